/*
 * Binds a list of GameActivitys entries to rows showing an avatar composite, a title, a
 * participants-and-time line and the content text. notifyDataChanged replaces the backing list.
 * getView inflates or recycles a row through the ViewHolder kept on its tag and fills the fields.
 * It also rebinds the row's click listener, so a tap opens the PK group screen for that entry
 * through ListCommonMethod.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.MRoundImageLayout;
import com.talsanor.xzm.vo.GameActivitys;

import java.util.List;

public class GameActivitiesAdapter extends BaseViewAdapter
{
    
    private Context context;
    private ViewHolder viewHodler;
    /**
     * Held by reference and null until notifyDataChanged runs. getItem and getView index it
     * directly, while getCount treats null as empty.
     */
    private List<?> gameActivitysList;
    
    public GameActivitiesAdapter(Context context)
    {
        super(context);
        this.context = context;
    }
    
    @Override
    public void notifyDataChanged(List<?> arrsList)
    {
        gameActivitysList = arrsList;
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount()
    {
        return gameActivitysList != null ? gameActivitysList.size() : 0;
    }
    
    @Override
    public Object getItem(int position)
    {
        return gameActivitysList.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = getInflaterView(R.layout.discover_game_list_item);
            viewHodler = getViewHolder(convertView);
            convertView.setTag(viewHodler);
        }
        else
        {
            viewHodler = (ViewHolder) convertView.getTag();
        }
        
        GameActivitys gameAci = (GameActivitys) gameActivitysList.get(position);
        viewHodler.tvAvatarView.setViewImage( gameAci.getType(), gameAci.getCover(),
                gameAci.getUserList(),1);
        viewHodler.tvNameView.setText(gameAci.getTitle());
        
        // Reads as "N people joined, S hours left". For example, with joinCount 12 and a time
        // string of 5 from Utils.getRecentlyTime, the row shows 12人参与,剩余5小时.
        String info = String.format("%d人参与,剩余%s小时", gameAci.getJoinCount(), Utils.getRecentlyTime(gameAci.getStartTime(), gameAci.getEndTime(), context));
        
        viewHodler.tvPeopleView.setText(info);
        
        // Removes literal <br/> tags from the content. When there is no content it sets empty
        // text, so a recycled row does not show the previous entry's text.
        if (!TextUtils.isEmpty(gameAci.getContent()))
        {
            viewHodler.tvContentView.setText(gameAci.getContent().replaceAll(
                    "<br/>", ""));
        }
        else
        {
            viewHodler.tvContentView.setText("");
        }
        
        // The listener is set on every bind so that a recycled row navigates to the entry it now
        // shows, not the one it was created for.
        bindGameActivitiesClickListener(viewHodler.rlGameStoreLayout, gameAci);
        
        return convertView;
    }
    
   private void bindGameActivitiesClickListener(View view , final GameActivitys gameAci)
   {
       
       view.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v)
        {
            if(gameAci != null){
                
                // Opens the PK group screen with the activity id, the group id of its game, an
                // empty string and the title as arguments.
                ListCommonMethod.getInstance().jumpToPKGroupActivity(GameActivitiesAdapter.this.context, gameAci.getId(), gameAci.getGame().getGroupID(), "", gameAci.getTitle());
                
                
            }
            
        }
    });
       
   }
    
    
    private ViewHolder getViewHolder(View convertView)
    {
        viewHodler = new ViewHolder();
        viewHodler.rlGameStoreLayout = (RelativeLayout) convertView.findViewById(R.id.rl_game_store_layout);
        viewHodler.tvAvatarView = (MRoundImageLayout) convertView
                .findViewById(R.id.iv_game_activitys_icon);
        viewHodler.tvNameView = (TextView) convertView
                .findViewById(R.id.tv_activity_name);
        viewHodler.tvPeopleView = (TextView) convertView
                .findViewById(R.id.tv_people_info);
        viewHodler.tvContentView = (TextView) convertView
                .findViewById(R.id.tv_content);
        
        return viewHodler;
    }
    
    final class ViewHolder
    {
        private RelativeLayout rlGameStoreLayout;
        private MRoundImageLayout tvAvatarView;
        private TextView tvNameView;
        private TextView tvPeopleView;
        private TextView tvContentView;
    }
}
