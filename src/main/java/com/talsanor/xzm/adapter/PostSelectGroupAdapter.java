/*
 * Lists groups a post can be sent to, with a selected or unselected check on each.
 * notifyDataChanged supplies the list by replacing it and refreshing, and until then getCount
 * reports zero. getView binds each Group through a ViewHolder kept in the view tag. It chooses the
 * check icon from isSelected, loads the cover or a gray fill, and builds a line of member and post
 * counts.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.CustomerImageView;
import com.talsanor.xzm.view.PinnedHeaderListView;
import com.talsanor.xzm.vo.group.Group;

import java.util.List;

public class PostSelectGroupAdapter extends BaseViewAdapter implements
        PinnedHeaderListView.PinnedHeaderAdapter {

    /**
     * Elements are cast to Group in getView.
     */
    private List<?> groupList;

    private ViewHolder viewHolder;

    private Context mContext;

    private Group gTrack;

    private String strTmp;

    public PostSelectGroupAdapter(Context context) {
        super(context);

        mContext = context;
    }

    /**
     * Stores the list as passed and triggers a refresh.
     */
    public void notifyDataChanged(List<?> groupLists) {
        this.groupList = groupLists;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (groupList != null) {
            return groupList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            convertView = getInflaterView(R.layout.postselectgroup_listitem);

            viewHolder = new ViewHolder();

            viewHolder.joingroupLayout = (RelativeLayout) convertView
                    .findViewById(R.id.joingroupLayout);
            viewHolder.joingroupCity = (TextView) convertView
                    .findViewById(R.id.joingroupCity);

            viewHolder.joingroupName = (TextView) convertView
                    .findViewById(R.id.joingroupName);

            viewHolder.joingroupBgImg = (CustomerImageView) convertView
                    .findViewById(R.id.joingroupBgImg);
            // Placeholder cover set once at inflation; later binding replaces it with either the
            // downloaded bitmap or the gray color.
            viewHolder.joingroupBgImg.setImageResource(R.drawable.icon_cover_100);

            viewHolder.selectGroupItemImg = (ImageView) convertView
                    .findViewById(R.id.selectGroupItemImg);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Binding errors are printed and swallowed, so a row can come back partly bound.
        try {
            if (groupList != null) {

                gTrack = (Group) groupList.get(position);

                viewHolder.selectGroupItemImg.setVisibility(View.VISIBLE);

                // The check icon is set from isSelected on every bind, so a recycled row shows the
                // selection of the group now bound to it.
                if (gTrack.isSelected()) {
                    viewHolder.selectGroupItemImg
                            .setImageResource(R.drawable.icon_settings_selected);
                } else {
                    viewHolder.selectGroupItemImg
                            .setImageResource(R.drawable.icon_settings_unselected);
                }

                String coverurl = gTrack.getCover();
                // A null or empty cover URL shows the lighter_gray color resource instead of
                // requesting a bitmap.
                if (coverurl!=null && !"".equals(coverurl)) {
                    DownloadManager.getInstance().requestBitmap(
                            coverurl, viewHolder.joingroupBgImg,
                            "80.jpg");

                }else{
                    viewHolder.joingroupBgImg.setImageResource(R.color.lighter_gray);
                }

                viewHolder.joingroupName.setText(gTrack.getgName());

                // Picks singular or plural wording for members and posts; together the four
                // conditions cover every pair of counts.
                if (gTrack.getMemberCount() > 1 && gTrack.getPhotoCount() > 1) {
                    strTmp = mContext.getString(R.string.members_posts);
                } else if (gTrack.getMemberCount() > 1
                        && gTrack.getPhotoCount() <= 1) {
                    strTmp = mContext.getString(R.string.members_post);
                } else if (gTrack.getMemberCount() <= 1
                        && gTrack.getPhotoCount() > 1) {
                    strTmp = mContext.getString(R.string.member_posts);
                } else if (gTrack.getMemberCount() <= 1
                        && gTrack.getPhotoCount() <= 1) {
                    strTmp = mContext.getString(R.string.member_post);
                }

                // With zero posts the choice above is discarded and only the member count is
                // shown: 3 members and 0 posts formats the member string with 3. 3 members and 2
                // posts uses members_posts with (3, 2).
                if (gTrack.getPhotoCount() == 0) {
                    strTmp = String.format(
                            mContext.getString(R.string.member),
                            gTrack.getMemberCount());
                } else {
                    strTmp = String.format(strTmp, gTrack.getMemberCount(),
                            gTrack.getPhotoCount());
                }

                viewHolder.joingroupCity.setText(strTmp);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Returns 0 for every position, and configurePinnedHeader leaves the header untouched.
     */
    public int getPinnedHeaderState(int position) {
        return 0;
    }

    public void configurePinnedHeader(View header, int position,
                                      boolean change) {
    }

    class ViewHolder {
        RelativeLayout joingroupLayout;
        TextView joingroupName;
        CustomerImageView joingroupBgImg;
        TextView joingroupCity;
        ImageView selectGroupItemImg;
    }

}
