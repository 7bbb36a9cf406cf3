/*
 * Shows group timeline posts as list rows, each bound from a GroupTimeLine in the list handed to
 * notifyDataChanged. getView first hides the row's post layout. It shows the layout again only
 * after a non-null entry that is not a group notice has been bound, so skipped entries leave an
 * empty row. The type passed to the constructor sets the presentation: 0 shows the text body, 1
 * turns several texts white, and other values hide the body. Holders are built once per inflated
 * view and kept in a shared field that the bind helpers write through.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.CustomerImageView;
import com.talsanor.xzm.vo.group.Content;
import com.talsanor.xzm.vo.group.GroupTimeLine;

import java.util.List;

public class TimeLineAdapter extends BaseViewAdapter {

    /**
     * Set only by notifyDataChanged. getCount reports 0 while it is null.
     */
    private List<?> arrList;
    /**
     * Presentation mode; it is read by setTextColor and by the body branch of
     * setGroupOthersItemPart2.
     */
    private int type = 0;
    private GroupTimeLine timeLine;
    private Context context;
    private String sharePhoto;

    /**
     * groupId is accepted but not stored.
     */
    public TimeLineAdapter(Context context, long groupId, int type) {
        super(context);
        this.type = type;
        this.context = context;
        // Title shown for posts that have no title of their own.
        sharePhoto = context.getResources().getString(R.string.share_photo);

    }

    /**
     * Posts of this type are not bound, so their row is hidden.
     */
    private final int TYPE_GROUPNOTICE = 3;

    @Override
    public int getCount() {
        return arrList != null ? arrList.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself, not the post. getView reads arrList directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataChanged(List<?> arrsList) {
        this.arrList = arrsList;
        this.notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            convertView = getInflaterView(R.layout.timeline_item_post);
            interestStreamHolder = getInterestStreamHolder(convertView);
            // A fresh row starts visible, but getView hides it again before binding any entry.
            interestStreamHolder.timeLineItemLayout2.setVisibility(View.VISIBLE);
            convertView.setTag(interestStreamHolder);
        } else {
            interestStreamHolder = (InterestStreamHolder) convertView.getTag();
        }

        // A missing timeline entry leaves the row unbound and hidden.
        if (position < arrList.size()) {
            timeLine = (GroupTimeLine) arrList.get(position);
            // Hidden before binding, so a recycled view cannot keep showing an earlier post for an
            // entry that is skipped below.
            interestStreamHolder.timeLineItemLayout2.setVisibility(View.GONE);
            if (timeLine == null)
                return convertView;

            if (timeLine.getContent().getPostType() != TYPE_GROUPNOTICE) {

                setGroupOthersItemPart2(timeLine, position);

                interestStreamHolder.timeLineItemLayout2.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    private void setGroupOthersItemPart2(GroupTimeLine timeLine, int position) {


        Content content = timeLine.getContent();
        // Without customer info, the name keeps whatever text the recycled view already held.
        if (timeLine.getCustomerInfo() != null)
            interestStreamHolder.tvUserName.setText(timeLine.getCustomerInfo().getName());

        interestStreamHolder.tvTime.setText(timeLine.getShowTime());

        if (content.getCommentCount() > 0) {
            interestStreamHolder.tvCommentCount.setText(String.valueOf(content.getCommentCount()));
            interestStreamHolder.tvCommentCount.setVisibility(View.VISIBLE);
        } else {
            interestStreamHolder.tvCommentCount.setVisibility(View.GONE);
        }


        String title = content.getTitle();
        // A null or empty title falls back to the share-photo text, so the title line is always
        // visible.
        if (title != null && !"".equals(title)) {
            interestStreamHolder.tvContentTitle.setText(title);
            interestStreamHolder.tvContentTitle.setVisibility(View.VISIBLE);
        } else {
            interestStreamHolder.tvContentTitle.setText(sharePhoto);
            interestStreamHolder.tvContentTitle.setVisibility(View.VISIBLE);
        }

        if (content.getIsDigest() == 1) {
            interestStreamHolder.tvHotViewIcon.setVisibility(View.VISIBLE);
        } else
            interestStreamHolder.tvHotViewIcon.setVisibility(View.GONE);


        int scores = content.getScores();
        // A score of 12 shows as 12 followed by the rate string. Zero or a negative score clears
        // and hides the label.
        if (scores > 0) {
            interestStreamHolder.tvRateCount.setText(scores + context.getString(R.string.rate));
            interestStreamHolder.tvRateCount.setVisibility(View.VISIBLE);
        } else {
            interestStreamHolder.tvRateCount.setText("");
            interestStreamHolder.tvRateCount.setVisibility(View.GONE);
        }


        if (type == 0) {
            String description = content.getTextContent();
            if(description!=null&&!"".equals(description)){
                // replaceAll treats its pattern as a regex, but this pattern has no special
                // characters, so each literal <br/> is removed. For example, a<br/>b becomes ab.
                description = description.replaceAll("<br/>","");
                interestStreamHolder.tvContent.setText(description);
                interestStreamHolder.tvContent.setVisibility(View.VISIBLE);
            }
            else{
                interestStreamHolder.tvContent.setText(description);
                interestStreamHolder.tvContent.setVisibility(View.VISIBLE);
            }
        } else
            interestStreamHolder.tvContent.setVisibility(View.GONE);


        // Post images are always hidden. This adapter never loads an image into them.
        interestStreamHolder.imgTimeLine.setVisibility(View.GONE);
        interestStreamHolder.imgFrameView.setVisibility(View.GONE);
    }


    private InterestStreamHolder interestStreamHolder;

    private InterestStreamHolder getInterestStreamHolder(View convertView) {
        // An OutOfMemoryError during lookup is printed, and the holder is still returned, possibly
        // only partly filled.
        try {
            interestStreamHolder = new InterestStreamHolder();
            interestStreamHolder.timeLineItemLayout2 = (View) convertView.findViewById(R.id.time_line_layout2);
            initTimeLineItem2(interestStreamHolder.timeLineItemLayout2);
        } catch (OutOfMemoryError e) {

            e.printStackTrace();
        }

        return interestStreamHolder;
    }


    /**
     * Looks up views inside the post layout rather than the whole row, so the post layout must
     * already be set on the holder.
     */
    private void initTimeLineItem2(View convertView) {
        interestStreamHolder.tvUserName = (TextView) convertView.findViewById(R.id.iv_name);
        setTextColor(interestStreamHolder.tvUserName);
        interestStreamHolder.tvContentTitle = (TextView) convertView.findViewById(R.id.tv_title);
        setTextColor(interestStreamHolder.tvContentTitle);
        interestStreamHolder.tvGroupName = (TextView) convertView.findViewById(R.id.groupName);
        // LinkMovementMethod lets clickable spans in the group name respond to taps.
        interestStreamHolder.tvGroupName.setMovementMethod(LinkMovementMethod.getInstance());

        interestStreamHolder.imgTimeLine = (CustomerImageView) convertView.findViewById(R.id.timeline_img);
        interestStreamHolder.imgFrameView = (ImageView) convertView.findViewById(R.id.timeline_img_frame);
        interestStreamHolder.imgFrameView.setBackgroundResource(R.drawable.bg_portait_frame);
        interestStreamHolder.imgTimeLine.setBackgroundColor(context.getResources().getColor(R.color.lighter_gray));

        interestStreamHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
        setTextColor(interestStreamHolder.tvContent);

        interestStreamHolder.tvCommentCount = (TextView) convertView.findViewById(R.id.iv_comment_count);
        setTextColor(interestStreamHolder.tvCommentCount);
        interestStreamHolder.tvTime = (TextView) convertView.findViewById(R.id.iv_time);
        setTextColor(interestStreamHolder.tvTime);
        interestStreamHolder.tvHotViewIcon = (ImageView) convertView.findViewById(R.id.iv_post_hot);
        interestStreamHolder.tvRateCount = (TextView) convertView.findViewById(R.id.tvRateCount);
    }

    /**
     * Only type 1 changes the color. Other types keep the colors from the layout.
     */
    private void setTextColor(TextView tvText) {
        if (type == 1) {
            tvText.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    class InterestStreamHolder {
        TextView tvUserName;
        TextView tvContentTitle;
        TextView tvContent;
        TextView tvGroupName;
        CustomerImageView imgTimeLine;
        ImageView imgFrameView;

        TextView tvCommentCount;
        TextView tvTime;
        ImageView tvHotViewIcon;
        TextView tvRateCount;


        View timeLineItemLayout2;

    }

}
