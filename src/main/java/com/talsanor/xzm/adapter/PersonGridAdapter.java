/*
 * Binds up to six Image entries into a grid of rounded thumbnails, and the type passed at
 * construction decides between the avatar layout and the group-cover layout. The constructor
 * prepares two label drawables once. notifyDataChanged swaps in a new list and refreshes. getView
 * reuses cells through a ShareHolder stored as the view tag, then uses type to pick which image
 * view is shown and whether the like or recommend label appears. Each bound cell requests its
 * bitmap from the shared DownloadManager instance.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.message.Image;

import java.util.List;

public class PersonGridAdapter extends BaseViewAdapter  {

    /**
     * Backing list, held as List<?> and cast to Image for each cell, so every element must be an
     * Image or null.
     */
    private  List<?> arrLikesList;
    /**
     * Holder of the cell currently being bound; getView overwrites it on every call.
     */
    private ShareHolder shareView;
    private Context context;
    /**
     * Chooses the branch in getView: 4 gives an avatar with a label, 3 or 12 give a group cover,
     * and any other value gives a plain avatar.
     */
    private int type;
    private int drawableWidth;
    private Drawable drawableLike;
    private Drawable drawableRec;

    public PersonGridAdapter(Context context,List<Image> arrsList,int type) {
        super(context);
        this.context = context;
        this.arrLikesList = arrsList;
        this.type = type;
        // setCompoundDrawables draws with each drawable's own bounds, so the bounds are set here;
        // both icons become squares whose side is the text_size2 dimension.
        drawableWidth = context.getResources().getDimensionPixelSize(R.dimen.text_size2);
        drawableLike = context.getResources().getDrawable(R.drawable.feed_btn_like_on);
        drawableLike.setBounds(0, 0, drawableWidth ,drawableWidth);
        drawableRec = context.getResources().getDrawable(R.drawable.feed_btn_recommend);
        drawableRec.setBounds(0, 0, drawableWidth ,drawableWidth);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataChanged(List<?> arrsList) {
        this.arrLikesList = arrsList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(arrLikesList!=null){
            // Caps the grid at six cells: a list of 10 yields 6 and a list of 4 yields 4, so
            // positions passed to getView stay below six.
            return arrLikesList.size()>6 ? 6 : arrLikesList.size() ;
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the list element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A newly inflated cell gets a fresh holder stored as its tag, and a recycled cell reuses
        // that tag, so findViewById runs once per inflated cell.
        if (convertView == null) {
            convertView = getInflaterView(R.layout.list_item_notice_grid_avatar);
            shareView = getLikeHolderView(convertView);
            convertView.setTag(shareView);
        } else {
            shareView = (ShareHolder) convertView.getTag();
        }
        Image image = (Image) arrLikesList.get(position);
        // A null element leaves the recycled cell showing whatever it displayed before.
        if(image!=null){
            String path = image.getPath();
            int declare = image.getDeclare();

            if(type == 4){
                // avatar with a like / recommend label
                DownloadManager.getInstance().requestBitmap(path, shareView.imgAvatar, "_50.jpg");
                shareView.imgGroupCover.setVisibility(View.GONE);
                shareView.imgAvatar.setVisibility(View.VISIBLE);
                shareView.tvInfo.setVisibility(View.VISIBLE);
                // Only declare values 0 and -2 change the label; any other value keeps the text
                // and icon the reused view already had.
                if(declare==0){
                    shareView.tvInfo.setText(context.getResources().getString(R.string.zhan));
                    shareView.tvInfo.setCompoundDrawables(drawableLike,null,null,null);
                }else if(declare==-2){
                    shareView.tvInfo.setCompoundDrawables(drawableRec,null,null,null);
                    shareView.tvInfo.setText(context.getResources().getString(R.string.recommend));
                }

            }else if(type == 3 || type == 12){
                // group cover instead of avatar
                DownloadManager.getInstance().requestBitmap(path, shareView.imgGroupCover, "80.jpg");
                shareView.imgGroupCover.setVisibility(View.VISIBLE);
                shareView.imgAvatar.setVisibility(View.GONE);
                shareView.tvInfo.setVisibility(View.GONE);

            }else{
                DownloadManager.getInstance().requestBitmap(path, shareView.imgAvatar, "_50.jpg");
                shareView.imgGroupCover.setVisibility(View.GONE);
                shareView.imgAvatar.setVisibility(View.VISIBLE);
                shareView.tvInfo.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Looks up the three views of one cell, assigns the new holder to the shared shareView field
     * and returns it.
     */
    private ShareHolder getLikeHolderView(View listview_item_share ) {
        shareView = new ShareHolder();
        shareView.imgAvatar = (RoundAngleImageView) listview_item_share.findViewById(R.id.image_avatar);
        shareView.imgGroupCover = (RoundAngleImageView) listview_item_share.findViewById(R.id.image_group_cover);
        shareView.tvInfo = (TextView) listview_item_share.findViewById(R.id.tv_info);
        return shareView;
    }

    class ShareHolder {
        private RoundAngleImageView imgAvatar;
        private RoundAngleImageView imgGroupCover;
        private TextView tvInfo;
        private ImageView imgCover;
    }

}
