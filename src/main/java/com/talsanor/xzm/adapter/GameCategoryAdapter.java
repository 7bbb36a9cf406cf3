/*
 * Fills adapter cells from a list of GameType objects, one cell per type, using the
 * item_hot_challenge layout. notifyDataChanged replaces the backing list. getView inflates or
 * recycles a cell, keeping a ViewHolder on its tag, then writes the type's name into the title.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.GameType;

import java.util.List;

public class GameCategoryAdapter extends BaseViewAdapter
{
    
    private Context context;
    private ViewHolder viewHodler;
    /**
     * Null until notifyDataChanged, and getCount reports 0 while it is. getItem and getView index
     * the list directly, so they rely on being called only for positions below that count.
     */
    private List<?> gameTypeList;
    
    public GameCategoryAdapter(Context context)
    {
        super(context);
        this.context = context;
    }
    
    @Override
    public void notifyDataChanged(List<?> arrsList)
    {
        gameTypeList = arrsList;
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount()
    {
        return gameTypeList != null ? gameTypeList.size() : 0;
    }
    
    @Override
    public Object getItem(int position)
    {
        return gameTypeList.get(position);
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
            // The cell's views are looked up once here; recycled cells reuse the holder stored on
            // their tag.
            convertView = getInflaterView(R.layout.item_hot_challenge);
            viewHodler = getViewHolder(convertView);
            convertView.setTag(viewHodler);
        }
        else
        {
            viewHodler = (ViewHolder) convertView.getTag();
        }
        
        // Elements must be GameType, or the cast fails.
        GameType gameType = (GameType) gameTypeList.get(position);
        viewHodler.tvGameTitleView.setText(gameType.getName());
        return convertView;
    }
    
    private ViewHolder getViewHolder(View convertView)
    {
        viewHodler = new ViewHolder();
        viewHodler.tvGameIconView = (RoundAngleImageView) convertView
                .findViewById(R.id.iv_game_icon);
        viewHodler.tvGameTitleView = (TextView) convertView
                .findViewById(R.id.tv_game_cate_name);
        viewHodler.grid_person_avatar = (GridView) convertView.findViewById(R.id.grid_person_avatar);
        return viewHodler;
    }
    
    final class ViewHolder
    {
        private RoundAngleImageView tvGameIconView;
        private TextView tvGameTitleView;
        private GridView grid_person_avatar;
    }
}
