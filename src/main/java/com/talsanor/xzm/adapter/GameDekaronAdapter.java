package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.db.service.HomeChatService;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.MRoundImageLayout;
import com.talsanor.xzm.vo.GameActivitys;
import com.talsanor.xzm.vo.group.Game;

import java.util.List;

/**
 * Lists dekaron rows with an avatar group, title, unread PK badge, bracketed game name and time
 * since start. Tapping a row opens the PK group screen.
 */
public class GameDekaronAdapter extends BaseViewAdapter
{
    
    private Context context;
    private ViewHolder viewHodler;
    private List<?> gameActivitysList;
    
    public GameDekaronAdapter(Context context)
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
        // A null list yields zero rows.
        return gameActivitysList != null ? gameActivitysList.size() : 0;
    }
    
    @Override
    public Object getItem(int position)
    {
        // Requires a non-null list and a position in range.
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
            convertView = getInflaterView(R.layout.dekaron_game_list_item);
            viewHodler = getViewHolder(convertView);
            convertView.setTag(viewHodler);
        }
        else
        {
            viewHodler = (ViewHolder) convertView.getTag();
        }
        
        GameActivitys gameActivity = (GameActivitys) gameActivitysList.get(position);
        viewHodler.tvRoundAvatarView.setViewImage( gameActivity.getType(), gameActivity.getCover(),
                gameActivity.getUserList(),0);
        viewHodler.tvNameView.setText(gameActivity.getTitle());
        
        // The unread count is read again on every bind, so the badge reflects the store whenever
        // the row is redrawn.
        setGamePkNewCount(viewHodler.llPkNumLayout,viewHodler.tvPkNumView,gameActivity.getId());
       
        Game game = gameActivity.getGame();
        // A missing game or name hides the label. Otherwise a name such as "Chess" shows as
        // "[Chess]".
        if(game != null && game.getName()!= null){
            viewHodler.tvGameNameView.setText("["+game.getName()+"]");
            viewHodler.tvGameNameView.setVisibility(View.VISIBLE);
        }else{
            viewHodler.tvGameNameView.setVisibility(View.GONE);
        }
        
       
        // Elapsed time is measured against the clock at bind time, so the text changes only when
        // the row is rebound.
        viewHodler.tvTime.setText(Utils.getRecentlyTime(gameActivity.getStartTime(), System.currentTimeMillis(),context));
        
        if(gameActivity.getType() == 1){
            viewHodler.tagOffical.setVisibility(View.GONE);
        }else{
            viewHodler.tagOffical.setVisibility(View.GONE);
        }
        
        bindViewOnClickListener(viewHodler.rlDekaronLayout,gameActivity);
        
        return convertView;
    }
    
    private void setGamePkNewCount(LinearLayout llPkNewNumLayout,TextView tvPkNumView,long pID)
    {
        
        // A new HomeChatService is created for each row bind.
        HomeChatService homeChatService = new HomeChatService(context);
        int uCount = homeChatService.getSingleHomeChatUnCount(pID);
        // Only counts above 0 show the badge. Zero or negative hides it.
        if (uCount > 0)
        {
            // Converted to a String because setText(int) would treat the number as a resource id.
            // For example, 5 becomes "5".
            tvPkNumView.setText(uCount+"");
            llPkNewNumLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            llPkNewNumLayout.setVisibility(View.GONE);
        }
        
    }
    
    private void bindViewOnClickListener(View view,final GameActivitys gameAct)
    {
        // A missing row layout leaves the row without a click handler.
        if(view != null){
            view.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v)
                {
                    // getGame() must be non-null when clicked, or this throws. The title is passed
                    // as both of the last two arguments.
                    ListCommonMethod.getInstance().jumpToPKGroupActivity(context, gameAct.getId(), gameAct.getGame().getGroupID(), gameAct.getTitle(), gameAct.getTitle());
                }
            });
        }
    }
    
    private ViewHolder getViewHolder(View convertView)
    {
        // The holder is stored as the row's tag, so these lookups run once per inflated view.
        viewHodler = new ViewHolder();
        viewHodler.rlDekaronLayout = (RelativeLayout) convertView.findViewById(R.id.rl_dekaron_game_list);
        viewHodler.tvRoundAvatarView = (MRoundImageLayout) convertView.findViewById(R.id.iv_game_activitys_icon);
        viewHodler.tvNameView = (TextView) convertView.findViewById(R.id.tv_activity_name);
        viewHodler.tvContentView = (TextView) convertView.findViewById(R.id.tv_content);
        viewHodler.tvTime = (TextView) convertView.findViewById(R.id.tv_timeTxt);
        viewHodler.tvGameNameView = (TextView) convertView.findViewById(R.id.tv_game_name);
        viewHodler.llPkNumLayout = (LinearLayout) convertView.findViewById(R.id.pk_numLayout);
        viewHodler.tvPkNumView = (TextView) convertView.findViewById(R.id.tv_pk_numTxt);
        viewHodler.tagOffical = (ImageView) convertView.findViewById(R.id.tag_officals);
        return viewHodler;
    }
    
    final class ViewHolder
    {
        private RelativeLayout rlDekaronLayout;
        private MRoundImageLayout tvRoundAvatarView;
        private TextView tvNameView;
        private TextView tvContentView;
        private TextView tvGameNameView;
        private LinearLayout llPkNumLayout;
        private TextView tvPkNumView;
        private TextView tvTime;
        private ImageView tagOffical;
    }
}
