/*
 * Shows games as rows built from the group member row layout, each with a logo, a name and a
 * selected check. getView inflates or recycles a row and keeps a ViewHolder on its tag.
 * getViewHolder hides the arrow and member title once per inflated row, and each bind hides the
 * creator badge and likes count. notifyDataChanged replaces the backing list, which must hold Game
 * objects.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.group.Game;

import java.util.List;

public class GameAdapter extends BaseViewAdapter
{
    
    private ViewHolder viewHodler;
    private List<?> arrGameList;
    /**
     * Created from the constructor's context and used in getView to inflate rows.
     */
    private LayoutInflater mLayoutInflater = null;
    
    public GameAdapter(Context context)
    {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
    }
    
    @Override
    public void notifyDataChanged(List<?> arrsList)
    {
        this.arrGameList = arrsList;
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount()
    {
        return arrGameList != null ? arrGameList.size() : 0;
    }
    
    @Override
    public Object getItem(int position)
    {
        // Returns the position, not the Game at that position.
        return position;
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
            // Inflated with a null parent, so layout attributes on the root element of the XML are
            // not applied from here.
            convertView = mLayoutInflater.inflate(R.layout.item_group_member, null);
            viewHodler = getViewHolder(convertView);
            convertView.setTag(viewHodler);
        }
        else
        {
            viewHodler = (ViewHolder) convertView.getTag();
        }
        if(arrGameList != null){
            
            Game game = ((Game)arrGameList.get(position));
            // The logo is requested on every bind with an empty suffix argument.
            DownloadManager.getInstance().requestBitmap(game.getLogo(), viewHodler.imgPortrait,"");
            // A null or empty name collapses the name view with GONE. Otherwise the name is set
            // and the view is made visible again, which a recycled row needs if it was hidden
            // before.
            if(game.getName() != null && !"".equals(game.getName())){
                viewHodler.tvName.setText(game.getName());
                viewHodler.tvName.setVisibility(View.VISIBLE);
            }else{
                viewHodler.tvName.setVisibility(View.GONE);
            }
            if(game.isSelected()){
                viewHodler.imgChoice.setVisibility(View.VISIBLE);
            }else{
                viewHodler.imgChoice.setVisibility(View.GONE);
            }
            
            // The creator badge and likes count are hidden on every bind, since game rows never
            // show them.
            viewHodler.imgCreater.setVisibility(View.GONE);
            viewHodler.tvLikes.setVisibility(View.GONE);
            
            
        }
        
        return convertView;
    }
    
    private ViewHolder getViewHolder(View convertView)
    {
        viewHodler = new ViewHolder();
        viewHodler.memberListLayout = (RelativeLayout) convertView
                .findViewById(R.id.rl_memebers_list_layout);
        
        // Set once when the holder is built, so the background stays with the row through
        // recycling.
        viewHodler.memberListLayout
                .setBackgroundResource(R.drawable.pro_list_item);
        
        viewHodler.imgPortrait = (RoundAngleImageView) convertView
                .findViewById(R.id.imgPortrait);
        viewHodler.imgCreater = (ImageView) convertView
                .findViewById(R.id.imgCreater);
        viewHodler.imgChoice = (ImageView) convertView
                .findViewById(R.id.imgChoice);
        viewHodler.imgArrow = (ImageView) convertView
                .findViewById(R.id.imgArrow);
        
        // The arrow and member title are hidden at creation only. Nothing in getView turns them
        // back on, so recycled rows keep them hidden.
        viewHodler.imgArrow.setVisibility(View.GONE);
        
        viewHodler.tvMemeberTitle = (TextView) convertView
                .findViewById(R.id.tvMemberTitle);
        viewHodler.tvMemeberTitle.setVisibility(View.GONE);
        
        viewHodler.tvName = (TextView) convertView.findViewById(R.id.tvName);
        viewHodler.tvLikes = (TextView) convertView.findViewById(R.id.tvLikes);
        
        return viewHodler;
    }
    
    class ViewHolder
    {
        private RelativeLayout memberListLayout;
        private RoundAngleImageView imgPortrait;
        private ImageView imgCreater;
        private TextView tvName;
        private TextView tvLikes;
        private ImageView imgChoice;
        private ImageView imgArrow;
        private TextView tvMemeberTitle;
    }
    
}
