/*
 * Shows a user's groups as rows. A row can open with a category header whose title carries a count
 * taken from a parallel list of GroupStyle summaries. The constructor keeps the group list, the
 * style list, a context for strings and the activity used for inflation. getView binds one Group
 * at a time through a ViewHolder cached in the view tag. The Group's fields drive the header text,
 * the private badge, the cover bitmap and a singular or plural line of member and post counts.
 */
package com.talsanor.xzm.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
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
import com.talsanor.xzm.view.PinnedHeaderListView;
import com.talsanor.xzm.vo.GroupStyle;
import com.talsanor.xzm.vo.group.Group;

import java.util.ArrayList;
import java.util.List;

public class PersonGroupsAdapter extends BaseAdapter implements
        PinnedHeaderListView.PinnedHeaderAdapter {

    private List<Group> groupList;

    private String strTmp;
    /**
     * Holder of the row being bound; replaced on every getView call.
     */
    private ViewHolder viewHolder;
    private Context mContext;
    private ArrayList<GroupStyle> groupStyleList;
    /**
     * Group of the row being bound, reassigned on each call.
     */
    private Group group;
    private Activity act;

    /**
     * Only the two lists, the context and the activity are stored; the other arguments are not
     * kept.
     */
    public PersonGroupsAdapter(ArrayList<GroupStyle> groupStyleList, List<Group> groupLists,
                               Context context, String pageSrc, long activity_id,
                               Activity act, int size) {

        this.groupList = groupLists;
        mContext = context;

        this.groupStyleList = groupStyleList;
        this.act = act;

    }

    public int getCount() {
        if(groupList!=null){
            // One row per group. A header is not an extra item but a section shown at the top of a
            // group row whose isCategory flag is set.
            return groupList.size();
        }
        return 0;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            // Inflates with the activity's inflater and a null parent, so layout parameters on the
            // row's root element are not applied against the list.
            convertView = LayoutInflater.from(act).inflate(
                    R.layout.user_groups_list_item, null);

            viewHolder = new ViewHolder();
            viewHolder.psg_catejoindTxt = (TextView) convertView
                    .findViewById(R.id.psg_catejoindTxt);
            viewHolder.header_parent = (RelativeLayout) convertView
                    .findViewById(R.id.header_parent);
            viewHolder.joingroupLayout = (RelativeLayout) convertView
                    .findViewById(R.id.joingroupLayout);
            viewHolder.joingroupCity = (TextView) convertView
                    .findViewById(R.id.joingroupCity);
            viewHolder.joingroupName = (TextView) convertView
                    .findViewById(R.id.joingroupName);
            viewHolder.joingroupBgImg = (CustomerImageView) convertView
                    .findViewById(R.id.joingroupBgImg);
            viewHolder.selectGroupItemImg = (ImageView) convertView
                    .findViewById(R.id.selectGroupItemImg);
            viewHolder.interestGroupItemImg = (ImageView) convertView
                    .findViewById(R.id.interestGroupItemImg);
            viewHolder.privateGroupItemImg = (ImageView)convertView
                    .findViewById(R.id.privateGroupItemImg);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is printed and swallowed, and the row is returned with only
        // the fields set before the failure.
        try {
            if (groupList != null) {

                group = groupList.get(position);

                String categoryName = group.getCategoryName();

                // The private badge shows only when isPrivate is exactly 1.
                if (group.getIsPrivate()==1) {
                    viewHolder.privateGroupItemImg.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.privateGroupItemImg.setVisibility(View.GONE);
                }

                // isCategory 0 hides the header; any other value shows it, and the branches below
                // pick its title.
                if (group.getIsCategory()==0) {
                    viewHolder.header_parent.setVisibility(View.GONE);
                } else {

                    viewHolder.header_parent.setVisibility(View.VISIBLE);
                    if (group.getIsCreateGroups() == 1) {
                        // 我创建的头
                        if (groupStyleList != null && groupStyleList.size() > 0) {

                            // Created groups take their count from the size of the first style
                            // entry's item list: 4 items gives the created-groups label followed
                            // by "(4)". If that list is null, the header keeps its previous text.
                            GroupStyle gs = groupStyleList.get(0);
                            if (gs.getGroupItems() != null) {
                                String tmp = mContext
                                        .getString(R.string.mygroup_created)
                                        + "(" + gs.getGroupItems().size() + ")";
                                viewHolder.psg_catejoindTxt.setText(tmp);
                            }
                        }
                    } else {
                        // 私密群组
                        if (group.getIsCreateGroups() == 3) {
                            // Value 3 marks the private section. Its count comes from the first
                            // style whose isCreateGroup equals 3, using getGroupCount rather than
                            // a list size.
                            if (groupStyleList != null && groupStyleList.size() > 0) {
                                for (int i = 0; i < groupStyleList.size(); i++) {

                                    GroupStyle gs = groupStyleList.get(i);
                                    if (gs.getIsCreateGroup() == group.getIsCreateGroups()) {
                                        viewHolder.psg_catejoindTxt
                                                .setText(mContext
                                                        .getString(R.string.private_group)
                                                        + "(" + gs.getGroupCount() + ")");
                                        break;
                                    }
                                }
                            }
                        } else {
                            // 根据类型初始化相对应的数目
                            if(groupStyleList != null){
                                for (int i = 0; i < groupStyleList.size(); i++) {

                                    GroupStyle gs = groupStyleList.get(i);
                                    // Matches a style to the group by name, and TextUtils.equals
                                    // treats two nulls as equal. If no style matches, the header
                                    // keeps the text the reused view already had.
                                    if (TextUtils.equals(gs.getStyleName(), group.getCategoryName())) {
                                        viewHolder.psg_catejoindTxt.setText(categoryName
                                                + "(" + gs.getGroupCount() + ")");
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // Set visible here but hidden again a few lines below, so the select icon ends up
                // GONE on every bound row.
                viewHolder.selectGroupItemImg.setVisibility(View.VISIBLE);

                viewHolder.joingroupName.setText(group.getGroupName());
                String coverPhoto = group.getCoverPhoto();

                DownloadManager.getInstance().requestBitmap(coverPhoto,
                        viewHolder.joingroupBgImg, "150.jpg");

                viewHolder.interestGroupItemImg.setVisibility(View.VISIBLE);
                viewHolder.selectGroupItemImg.setVisibility(View.GONE);
                viewHolder.interestGroupItemImg
                        .setImageResource(R.drawable.icon_detail_arrow);

                // The four branches cover every combination of member count above 1 or not with
                // post count above 1 or not, so strTmp is always assigned before formatting. For 5
                // members and 1 post, members_post is chosen and formatted with (5, 1).
                if (group.getMemberCount() > 1 && group.getPhotoCount() > 1) {
                    strTmp = mContext.getString(R.string.members_posts);
                } else if (group.getMemberCount() > 1
                        && group.getPhotoCount() <= 1) {
                    strTmp = mContext.getString(R.string.members_post);
                } else if (group.getMemberCount() <= 1
                        && group.getPhotoCount() > 1) {
                    strTmp = mContext.getString(R.string.member_posts);
                } else if (group.getMemberCount() <= 1
                        && group.getPhotoCount() <= 1) {
                    strTmp = mContext.getString(R.string.member_post);
                }

                // Arguments go in the order member count then post count, so all four strings must
                // take them in that order.
                strTmp = String.format(strTmp, group.getMemberCount(),
                        group.getPhotoCount());

                viewHolder.joingroupCity.setText(strTmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    class ViewHolder {
        RelativeLayout header_parent;
        TextView psg_catejoindTxt;
        RelativeLayout joingroupLayout;

        TextView joingroupName;
        CustomerImageView joingroupBgImg;
        TextView joingroupCity;

        ImageView interestGroupItemImg;
        ImageView selectGroupItemImg;
        ImageView privateGroupItemImg;

    }

    /**
     * Returns 0 for every position, and configurePinnedHeader below leaves the header view
     * unchanged.
     */
    public int getPinnedHeaderState(int position) {
        return 0;
    }

    public void configurePinnedHeader(View header, int position,
                                      boolean change) {
    }

}
