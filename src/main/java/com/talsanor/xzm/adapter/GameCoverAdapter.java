/*
 * Shows a set of image thumbnails and opens a photo viewer on tap. notifyData stores two lists:
 * imageInfo, of Path items, drives the count and the square thumbnails, while photoList is handed
 * with the tapped position to ListCommonMethod's post content photo screen. Each bind recycles a
 * row through its ViewHolder, requests the square bitmap and rebinds the click listener on the
 * album frame.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.vo.Photo;
import com.talsanor.xzm.vo.group.Path;

import java.util.List;

public class GameCoverAdapter extends BaseViewAdapter
{
    private Context context;
    private LayoutInflater inflater = null;
    private ViewHolder holder;
    private List<?> imageInfo;
    private List<Photo> photoList;
    
    public GameCoverAdapter(Context context)
    {
        super(context);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }
    
    /**
     * The tapped position indexes imageInfo and is passed as-is with photoList, so the two lists
     * are expected to line up item for item.
     */
    public void notifyData(List<?> imageInfo,List<Photo> photos)
    {
        this.imageInfo = imageInfo;
        this.photoList = photos;
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount()
    {
        return imageInfo != null ? imageInfo.size() : 0;
    }
    
    @Override
    public Object getItem(int position)
    {
        return imageInfo.get(position);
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
            convertView = inflater.inflate(R.layout.item_image_fill, null);
            holder = getViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Elements of imageInfo must be Path. The thumbnail is requested as a square image with an
        // empty suffix argument.
        Path path = (Path) imageInfo.get(position);
        DownloadManager.getInstance().requestSquareBitmap(path.getPath(),
                holder.imageView,"");
         
        // Rebound on every bind with the current position, so a recycled row opens the photo it
        // now shows.
        bindAlbumLayoutListener(holder.flAlbumLayout,position);
        
        return convertView;
    }
    
    @Override
    public void notifyDataChanged(List<?> arrsList)
    {
        
    }
    
    
    private void bindAlbumLayoutListener(FrameLayout view,final int position)
    {
        view.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                // Taps do nothing while photoList is null or empty. Otherwise the viewer opens at
                // this position, with 1 as the final argument.
                if(photoList!=null&&photoList.size()>0){
                    
                    ListCommonMethod.getInstance().jumpToPostContentPhotoActivity(context, 
                            photoList, position, 1);
                }
            }
        });
    }
   
    private ViewHolder getViewHolder(View convertView)
    {
        holder = new ViewHolder();
        holder.imageView = (ImageView) convertView.findViewById(R.id.item_album);
        holder.flAlbumLayout = (FrameLayout) convertView.findViewById(R.id.fl_album_layout);
        return holder;
    }
    
    class ViewHolder
    {
        ImageView imageView;
        FrameLayout flAlbumLayout;
    }
}
