/*
 * Adapts a list of timeline entries into rows inflated from home_rec_list_item for a
 * recommendation feed. notifyDataChanged replaces the backing list and triggers a refresh. getView
 * reuses the InterestStreamHolder tagged on a recycled row or obtains one through
 * getInterestStreamHolder. It then casts the entry at the position to GroupTimeLine and passes it,
 * with the position and row, to setRecommendItemView. The public constants give the numeric kinds
 * of timeline entries: posts, leave notices, game invitations and PK contests.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.CustomerImageView;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.group.GroupTimeLine;

import java.util.List;

public class RecommendAdapter extends BaseViewAdapter {

    private Context context;
    /**
     * Holds elements of any type, but getView casts each one to GroupTimeLine, so the list given
     * to notifyDataChanged must contain only those.
     */
    private List<?> arrList;
    /**
     * The holder and entry for the row being bound; both are overwritten on every getView call.
     */
    private InterestStreamHolder interestStreamHolder;
    private GroupTimeLine timeLine;
    public static final int POST_TYPE_TIMELINE = 0;// 发贴
    public static final int GAME_TYPE_TIMELINE = 4;//邀请游戏
    public static final int LEAVE_TYPE_TIMELINE = 3;// 请假
    public static final int PK_TYPE_TIMELINE = 5;//PK赛事


    public RecommendAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Before the first notifyDataChanged, or after one called with null, the list shows no
        // rows.
        return arrList == null ? 0 : arrList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public void notifyDataChanged(List<?> arrsList) {
        // Stores the caller's list rather than a copy, then asks the list view to redraw.
        arrList = arrsList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflaterView(R.layout.home_rec_list_item);
            interestStreamHolder = getInterestStreamHolder(convertView);
            convertView.setTag(interestStreamHolder);

        } else {
            interestStreamHolder = (InterestStreamHolder) convertView.getTag();
        }
        // The cast throws ClassCastException if the entry at this position is not a GroupTimeLine.
        timeLine = (GroupTimeLine) arrList.get(position);
        setRecommendItemView(timeLine, position, convertView);
        return convertView;
    }

    private void setRecommendItemView(GroupTimeLine timeLineItem,
                                      final int position, View convertView) {

    }



    private InterestStreamHolder getInterestStreamHolder(View convertView) {

        return null;

    }


    /**
     * Child views for one row, grouped by the kind of recommendation they display: post, game, PK
     * contest and photo.
     */
    final class InterestStreamHolder {
        RoundAngleImageView ivAvatarView;
        TextView tvTime;
        TextView tvUserName;
        TextView tvDescription;
        ImageView ivLike;
        TextView likeCount;
        LinearLayout llLike;
        ImageView ivRecommend;
        TextView recommendCount;
        LinearLayout llRecommend;
        ImageView ivHotView;
        CustomerImageView photoImg, photoImg2, photoImg3;
        CustomerImageView singlePhotoView;
        LinearLayout llPhotoLayout;
        LinearLayout llBottomLayout;
        //推荐post贴类
        RelativeLayout recPostLayout,recGameLayout,recPKLayout;
        //推荐游戏类
        RoundAngleImageView ivGameIcon;
        TextView tvGameRecCount;
        TextView tvGameContent, tvGameTitle;
        //PK赛事
        TextView tvPKTitle, tvPKContent;
        RoundAngleImageView ivGamePkIcon;

        //推荐photo类
        CustomerImageView recPhotoImage;
        TextView tvContent, tvContentTitle;
        TextView tvLikeCount; //like button text
        TextView tvCommentCount;
        Button btnGameDownload;
        RelativeLayout headerLayout;

    }
}
