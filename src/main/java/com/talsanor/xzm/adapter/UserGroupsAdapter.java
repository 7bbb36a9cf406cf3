/*
 * Lists groups as rows showing a cover image, the group name and a line with the member and post
 * counts. The list passed to the constructor is used as given, and the constructor keeps only the
 * list, context and activity. getView inflates the row and caches its views in a ViewHolder, then
 * clears both texts. It then binds the GroupItem at that position inside a try block. Any
 * exception there is printed, and the row keeps whatever was set before the failure.
 */
package com.talsanor.xzm.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.view.CustomerImageView;
import com.talsanor.xzm.vo.home.GroupItem;

import java.util.List;

public class UserGroupsAdapter extends BaseAdapter {

    private List<GroupItem> groupList;
    private String strTmp;
    private Context mContext;
    private ViewHolder viewHolder;
    private Activity act;
    private GroupItem gTrack;

    public UserGroupsAdapter(List<GroupItem> groups, Context context, String pageSrc, long groupId,
                             Activity activity, int hotRecentGroupItemCount) {
        this.groupList = groups;
        mContext = context;
        act = activity;
    }



    @Override
    public int getCount() {
        return groupList != null ? groupList.size() : 0;
    }


    @Override
    public Object getItem(int position) {
        // Returns the position rather than the GroupItem.
        return position;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the activity's inflater and no parent view.
            convertView = LayoutInflater.from(act).inflate(R.layout.user_groups_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.joingroupLayout = (RelativeLayout) convertView.findViewById(R.id.joingroupLayout);
            viewHolder.joingroupCity = (TextView) convertView.findViewById(R.id.joingroupCity);
            viewHolder.joingroupName = (TextView) convertView.findViewById(R.id.joingroupName);
            viewHolder.joingroupBgImg = (CustomerImageView) convertView.findViewById(R.id.joingroupBgImg);
            // Placeholder cover, set only once when the row view is created.
            viewHolder.joingroupBgImg.setImageResource(R.drawable.icon_cover_100);
            viewHolder.selectGroupItemImg = (ImageView) convertView.findViewById(R.id.selectGroupItemImg);
            viewHolder.interestGroupItemImg = (ImageView) convertView.findViewById(R.id.interestGroupItemImg);
            viewHolder.privateGroupItemImg = (ImageView) convertView.findViewById(R.id.privateGroupItemImg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            // Cleared first, so a recycled row shows no stale name or count if binding fails.
            viewHolder.joingroupName.setText("");
            viewHolder.joingroupCity.setText("");
            if (groupList != null) {
                gTrack = groupList.get(position);
                viewHolder.joingroupName.setText(gTrack.getGroupName());
                // Net effect is hidden: the image is made visible here and then hidden after the
                // cover request.
                viewHolder.selectGroupItemImg.setVisibility(View.VISIBLE);
                DownloadManager.getInstance().requestBitmap(gTrack.getCover(), viewHolder.joingroupBgImg, "80.jpg");//gTrack.getCover()是网络的url
                viewHolder.interestGroupItemImg.setVisibility(View.VISIBLE);
                viewHolder.selectGroupItemImg.setVisibility(View.GONE);

                viewHolder.interestGroupItemImg.setImageResource(R.drawable.icon_detail_arrow);
                // The four branches cover every mix of members and posts being above 1 or at most
                // 1, picking plural or singular strings. For example, 5 members and 1 post picks
                // members_post.
                if (gTrack.getMemberCount() > 1 && gTrack.getPhotoCount() > 1) {
                    strTmp = mContext.getString(R.string.members_posts);
                } else if (gTrack.getMemberCount() > 1 && gTrack.getPhotoCount() <= 1) {
                    strTmp = mContext.getString(R.string.members_post);
                } else if (gTrack.getMemberCount() <= 1 && gTrack.getPhotoCount() > 1) {
                    strTmp = mContext.getString(R.string.member_posts);
                } else if (gTrack.getMemberCount() <= 1 && gTrack.getPhotoCount() <= 1) {
                    strTmp = mContext.getString(R.string.member_post);
                }
                // Both counts are passed as format arguments, member count first, then photo
                // count.
                strTmp = String.format(strTmp, new Object[]{gTrack.getMemberCount(), gTrack.getPhotoCount()});
                viewHolder.joingroupCity.setText(strTmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        RelativeLayout joingroupLayout;
        TextView joingroupName;
        TextView joingroupCity;
        CustomerImageView joingroupBgImg;
        ImageView selectGroupItemImg;
        ImageView interestGroupItemImg;
        ImageView privateGroupItemImg;

    }
}
