/*
 * Fills a list of friend rows from a list of QuickContent items, each row showing a portrait, a
 * name and a selected marker. notifyDataChanged swaps in the backing list, and getView inflates or
 * recycles a row, caching its child views in a ViewHolder kept on the row's tag.
 * setLikeCountAndName then writes the name and marker. The viewHodler field is shared between
 * these methods: getView sets it before calling setLikeCountAndName, which reads it, so that order
 * must hold.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.home.QuickContent;

import java.util.List;

public class FriendsAdapter extends BaseViewAdapter
{
    
    private Context context;
    private ViewHolder viewHodler;
    /**
     * Held by reference and null until the first notifyDataChanged; every element is cast to
     * QuickContent in getView.
     */
    private List<?> adapterList;
    
    public FriendsAdapter(Context context)
    {
        super(context);
        this.context = context;
    }
    
    @Override
    public void notifyDataChanged(List<?> arrsList)
    {
        adapterList = arrsList;
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount()
    {
        return adapterList != null ? adapterList.size() : 0;
    }
    
    @Override
    public Object getItem(int position)
    {
        // Returns the position itself rather than the list element, so callers of getItem receive
        // an Integer.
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
            convertView = getInflaterView(R.layout.friends_listitem);
            viewHodler = getViewHolder(convertView);
            convertView.setTag(viewHodler);
        }
        else
        {
            viewHodler = (ViewHolder) convertView.getTag();
        }
        
        // Rows at or past the list size are returned without rebinding, so they keep whatever the
        // recycled row last showed.
        if (position < adapterList.size())
        {
            QuickContent quickContent = (QuickContent) adapterList
                    .get(position);
            
            // TextUtils.isEmpty also treats null as empty. An empty cover falls back to the
            // bundled portrait, so a recycled row does not keep a previous friend's image;
            // otherwise the download manager fills imgPortrait with the cover requested with the
            // _150.jpg suffix.
            if (!TextUtils.isEmpty(quickContent.getCover()))
            {
                DownloadManager.getInstance().requestBitmap(
                        quickContent.getCover(), viewHodler.imgPortrait,
                        "_150.jpg");
            }
            else
            {
                viewHodler.imgPortrait
                        .setImageResource(R.drawable.icon_portrait_n_80);
            }
            setLikeCountAndName(quickContent);
        }
        return convertView;
    }
    
    private void setLikeCountAndName(QuickContent quickContent)
    {
        viewHodler.tvName.setText(quickContent.getName());
        if (!quickContent.isSelected())
        {
            // INVISIBLE rather than GONE, so the marker keeps its space in the layout whether or
            // not the row is selected.
            viewHodler.imgSelected.setVisibility(View.INVISIBLE);
        }else{
            viewHodler.imgSelected.setVisibility(View.VISIBLE);
        }
    }
    
    private ViewHolder getViewHolder(View convertView)
    {
        viewHodler = new ViewHolder();
        viewHodler.imgPortrait = (RoundAngleImageView) convertView
                .findViewById(R.id.imgPortrait);
        
        viewHodler.imgSelected = (ImageView) convertView
                .findViewById(R.id.imgSelected);
        viewHodler.tvName = (TextView) convertView.findViewById(R.id.tvName);
        return viewHodler;
    }
    
    class ViewHolder
    {
        private RoundAngleImageView imgPortrait;
        private TextView tvName;
        private ImageView imgSelected;
    }
}
