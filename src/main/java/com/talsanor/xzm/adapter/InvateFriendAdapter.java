/*
 * Shows at most three avatars of invited friends, taken from the list handed to notifyDataChanged.
 * Each row view is inflated once and reused through the ShareHolder kept in its tag. An avatar is
 * requested through DownloadManager with the "_80.jpg" suffix, and the default portrait is shown
 * when the avatar is null or empty.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.group.PersonItem;

import java.util.List;

/**
 * 邀请好友头像的Adapter，最多显示3个
 */
public class InvateFriendAdapter extends BaseViewAdapter {

    private ShareHolder shareView;

    /**
     * Replaced as a whole by notifyDataChanged; getView casts its elements to PersonItem.
     */
    private List<?> arrFriendList;

    /**
     * 构造Adapter对象
     *
     * @param context
     */
    public InvateFriendAdapter(Context context) {
        super(context);
    }

    @Override
    public void notifyDataChanged(List<?> arrsList) {
        this.arrFriendList = arrsList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Caps the row count at three: a list of 5 gives 3 rows, a list of 2 gives 2, and a null
        // list gives 0.
        return (arrFriendList != null) ? (arrFriendList.size() > 3 ? 3 : arrFriendList
				.size()) : 0;
    }

    @Override
    public Object getItem(int position) {

        // Returns the element itself, so it expects notifyDataChanged to have supplied a list
        // first.
        return arrFriendList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflaterView(R.layout.include_invate_friend_avatar);
            shareView = getLikeHolderView(convertView);
            convertView.setTag(shareView);
        } else {
            shareView = (ShareHolder) convertView.getTag();
        }
        // Rows are only bound while a non-empty list exists and the position lies inside it.
        if (arrFriendList != null && arrFriendList.size() > 0
                && position < arrFriendList.size()) {
            PersonItem personItem = (PersonItem) arrFriendList.get(position);
            // A null element leaves the reused view showing whatever it last displayed.
            if (personItem != null) {
                if (personItem.getAvatar() != null
                        && !"".equals(personItem.getAvatar())) {
                    DownloadManager.getInstance().requestBitmap(personItem.getAvatar(),
                            shareView.ImgAvatar, "_80.jpg");
                } else {
                    shareView.ImgAvatar.setImageResource(R.drawable.icon_portrait_n_80);
                }
            }
        }
        return convertView;
    }

    /**
     * 头像视图
     *
     * @param convertView
     * @return
     */
    private ShareHolder getLikeHolderView(View convertView) {
        // Also stores the new holder in the shareView field, the same object getView then tags
        // onto the view.
        shareView = new ShareHolder();
        shareView.ImgAvatar = (RoundAngleImageView) convertView
                .findViewById(R.id.image_avatar);

        return shareView;
    }

    class ShareHolder {
        private RoundAngleImageView ImgAvatar;

        public ShareHolder() {
        }
    }
}
