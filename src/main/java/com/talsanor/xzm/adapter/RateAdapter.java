/*
 * Renders a list of Score entries as rows from the rate_list_item layout, each showing a nickname,
 * the comment text, a relative time and optional experience and money rewards. Callers supply data
 * through notifyDataChanged with a list and a reference timestamp. For every row, that timestamp
 * rather than the device clock is passed to Utils.getRecentlyTime as the current moment. getView
 * inflates a row only when no recycled view is offered. It caches the row's child views in a
 * RateHolder stored as the view's tag, so reused rows skip the lookups.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.vo.Score;

import java.util.ArrayList;
import java.util.List;

/**
 * 评分列表适配器
 */
public class RateAdapter extends BaseViewAdapter {
    // 评分对象
    private List<Score> scoreList = new ArrayList<Score>();
    private Context context;
    /**
     * Holder for the row currently being bound; it is overwritten on every getView call and refers
     * to the current row only during that call.
     */
    private RateHolder rateView;
    /**
     * Reference time supplied with the data and used as the current moment when formatting each
     * row's age; it stays 0 until the two-argument notifyDataChanged runs.
     */
    private long serverDt;

    /**
     * 构造方法
     * 初始化适配器
     *
     * @param context 上下文
     */
    public RateAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 获取适配器内部个体数量
     *
     * @return 适配器内部个体数量
     */
    @Override
    public int getCount() {
        // A null list, such as one passed to notifyDataChanged, counts as empty instead of
        // failing.
        return scoreList != null ? scoreList.size() : 0;
    }

    /**
     * 获取适配器某一位置得个体
     *
     * @param position 位置
     * @return 适配器某一位置得个体
     */
    @Override
    public Score getItem(int position) {
        return scoreList.get(position);
    }

    /**
     * 获取适配器某一位置的ID
     *
     * @param position 位置
     * @return 获取适配器某一位置的ID
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取该适配器，将要填充的视图
     *
     * @param position    位置
     * @param convertView 当前视图
     * @param parent      父容器
     * @return 将要填充的视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //初始化容器和绑定容器
        if (convertView == null) {
            convertView = getInflaterView(R.layout.rate_list_item);
            // The holder is created once per inflated view and attached as its tag; the else
            // branch relies on every recycled view carrying such a tag.
            rateView = getLikeHolderView(convertView);
            convertView.setTag(rateView);
        } else {
            rateView = (RateHolder) convertView.getTag();
        }
        // For an index outside the list or a null entry, the row is returned with whatever content
        // the recycled view last held.
        if (scoreList != null && scoreList.size() > 0) {
            if (position < scoreList.size()) {
                Score score = scoreList.get(position);
                if (score == null)
                    return convertView;
                //绑定评论内容
                rateView.rateNickName.setText(score.getNickName());
                rateView.tvComment.setText(score.getContent());

                //评论时间显示
                rateView.tvTime.setText(Utils.getRecentlyTime(
                        score.getCreateDTLong(), serverDt, context));

                // 每条评论增加的经验
                if (score.getExperience() > 0) {
                    // Each reward view sets both text and visibility in both branches because a
                    // recycled row may keep the previous item's state; for example, experience 5
                    // shows "+5 " followed by the exp string, while 0 hides the view.
                    rateView.tvAddExp.setText("+" + score.getExperience() + " " + context.getString(R.string.exp));
                    rateView.tvAddExp.setVisibility(View.VISIBLE);
                } else {
                    rateView.tvAddExp.setText("");
                    rateView.tvAddExp.setVisibility(View.GONE);
                }
                if (score.getMoney() > 0) {
                    rateView.tvAddGold.setText("+" + score.getMoney() + " " + context.getString(R.string.money));
                    rateView.tvAddGold.setVisibility(View.VISIBLE);
                } else {
                    rateView.tvAddGold.setText("");
                    rateView.tvAddGold.setVisibility(View.GONE);
                }
                //判断是否是最后一个
                if (position != scoreList.size() - 1) {
                    // The divider is hidden only on the last row: with 3 scores, positions 0 and 1
                    // show it and position 2 does not.
                    rateView.tvLineCell.setVisibility(View.VISIBLE);
                } else
                    rateView.tvLineCell.setVisibility(View.GONE);


            }
        }


        return convertView;
    }

    //初始化容器
    private RateHolder getLikeHolderView(View convertView) {
        rateView = new RateHolder();
        rateView.rateNickName = (TextView) convertView.findViewById(R.id.tvName);
        rateView.rateCateName = (TextView) convertView.findViewById(R.id.tvNameTitle);
        rateView.tvTime = (TextView) convertView.findViewById(R.id.tv_timeTxt);
        rateView.tvComment = (TextView) convertView.findViewById(R.id.tvComment);
        rateView.tvAddExp = (TextView) convertView.findViewById(R.id.tvExpCount);
        rateView.tvAddGold = (TextView) convertView.findViewById(R.id.tvGoldCount);
        rateView.tvLineCell = (ImageView) convertView.findViewById(R.id.iv_line_cell);
        return rateView;

    }


    //填充数据集合
    public void notifyDataChanged(List<Score> scoreList, long serverDt) {

        // Keeps the caller's list object itself, so later changes to that list appear on the next
        // redraw.
        this.scoreList = scoreList;
        this.serverDt = serverDt;

        // Makes the list view call getCount and getView again with the new list and reference
        // time.
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataChanged(List<?> arrsList) {

    }

    //内部类,保存容器值
    class RateHolder {
        /**
         * Child views of one inflated row, looked up once in getLikeHolderView.
         */
        private TextView rateNickName, rateCateName;
        private TextView tvComment;
        private ImageView tvLineCell;

        private TextView tvTime;
        //评论增加的经验值
        private TextView tvAddExp, tvAddGold;

    }
}
