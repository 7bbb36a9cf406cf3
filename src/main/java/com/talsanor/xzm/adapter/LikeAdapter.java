/*
 * Shows at most eight avatars of users who liked or shared an item, each with a small icon for the
 * action taken. Avatars are loaded through Picasso with the "_50.jpg" suffix using the application
 * context. Tapping an avatar opens that user's profile through ListCommonMethod using the context
 * given to the constructor.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talsanor.waddr.R;
import com.talsanor.waddr.UIApplication;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.Like;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LikeAdapter extends BaseViewAdapter {

    private ShareHolder shareView;
    /**
     * Used only when a tap opens a profile; image loading uses UIApplication.context instead.
     */
    private Context context;

    private List<?> arrLikesList;

    /**
     * 构造Adapter对象
     *
     * @param context
     */
    public LikeAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void notifyDataChanged(List<?> arrsList) {
        this.arrLikesList = arrsList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Caps the row count at eight: a list of 12 gives 8 rows, a list of 3 gives 3, and a null
        // list gives 0.
        return (arrLikesList != null) ? (arrLikesList.size() > 8 ? 8 : arrLikesList
				.size()) : 0;
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself, not the Like at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflaterView(R.layout.include_like_image_avatar);
            shareView = getLikeHolderView(convertView);
            convertView.setTag(shareView);
        } else {
            shareView = (ShareHolder) convertView.getTag();
        }
        // Only emptiness is checked here; the position stays in range because getCount never
        // exceeds the list size.
        if (arrLikesList != null && arrLikesList.size() > 0) {
            Like like = (Like) arrLikesList.get(position);
            if (like != null) {

                if (!TextUtils.isEmpty(like.getAvatar())) {
                    Picasso.with(UIApplication.context).load(like.getAvatar()+"_50.jpg").into(shareView.ImgAvatar);
                } else {
                    // Cancelling a pending load keeps an earlier item's avatar from landing on
                    // this recycled view after the default portrait is set.
                    Picasso.with(UIApplication.context).cancelRequest(shareView.ImgAvatar);
                    shareView.ImgAvatar.setImageResource(R.drawable.icon_portrait_n_60);
                }

                // 分享
                if (like.getActionType() == -2) {
                    shareView.tvInfo.setImageResource(R.drawable.group_icon_zhuanfa);

                } else { // 点赞
                    // Any action type other than -2 gets the like icon.
                    shareView.tvInfo.setImageResource(R.drawable.group_icon_zan);
                }
                // The listener is replaced on each bind, so a recycled avatar always opens the
                // profile of the item it currently shows.
                bindLikeCustomerClickListener(shareView.ImgAvatar, like.getTalsanorID());
            }
        }
        return convertView;
    }

    /**
     * 绑定点赞者客户信息点击事件
     *
     * @param view
     * @param userId
     */
    private void bindLikeCustomerClickListener(View view, final int userId) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the user ID is passed; name and avatar are given as empty strings.
                ListCommonMethod.getInstance().jumpToUserInfoActivity(userId, "", "", context);
            }
        });
    }

    /**
     * 点赞者头像视图
     *
     * @param convertView
     * @return
     */
    private ShareHolder getLikeHolderView(View convertView) {
        shareView = new ShareHolder();
        shareView.ImgAvatar = (RoundAngleImageView) convertView
                .findViewById(R.id.image_avatar);
        shareView.tvInfo = (ImageView) convertView.findViewById(R.id.tv_info);
        return shareView;
    }

    class ShareHolder {
        private RoundAngleImageView ImgAvatar;
        private ImageView tvInfo;
    }
}
