/*
 * Supplies the cells of the bottom navigation bar, each showing an icon and, for the second and
 * fourth entries only, an unread-count badge. The entries are read once from HomeSubSectionUtils
 * in the constructor and are never replaced through notifyDataChanged; counts are changed in place
 * by setHomeSubSelection, which then asks for a redraw. Cell width comes from the screen width
 * kept in Const, so Const.initScreenDisplayMetrics has to run before the first getView.
 */
package com.talsanor.xzm.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.util.HomeSubSectionUtils;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.vo.HomeSubSection;

import java.util.List;

/**
 * @Description: 底部导航Adapter
 */
public class HomeSubSectionAdapter extends BaseViewAdapter {

    /**
     * Fixed entry list; getView and setHomeSubSelection cast each element to HomeSubSection.
     */
    private List<?> subSectionList;

    /**
     * Holder of the row most recently bound; reassigned on every getView call, so it only refers
     * to the current row during that call.
     */
    private SubHodler subHodler;

    public HomeSubSectionAdapter(Activity context) {
        super(context);
        subSectionList = HomeSubSectionUtils.getHomeSubSectionList();
        // Fills Const.screenWidth, which getView divides to size each cell.
        Const.initScreenDisplayMetrics(context);
        notifyDataSetChanged();
        setType(0);
    }

    /**
     * Left empty: the entries come from the constructor and unread counts arrive through
     * setHomeSubSelection instead.
     */
    @Override
    public void notifyDataChanged(List<?> arrsList) {

    }

    @Override
    public int getCount() {
        return (subSectionList != null) ? subSectionList.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself, not the HomeSubSection at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            subHodler = new SubHodler();
            convertView = getInflaterView(R.layout.scroll_navigation_item);
            // 当前页布局
            subHodler.subSectionLayout = (RelativeLayout) convertView
                    .findViewById(R.id.ll_item_layout);
            // 新消息提示布局
            subHodler.rlNewToastLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_new_tost_Layout);
            // 新消息提示文本
            subHodler.tvNewToastView = (TextView) convertView
                    .findViewById(R.id.tv_new_tost_num);
            // 当前页图标
            subHodler.ivItemIconView = (ImageView) convertView
                    .findViewById(R.id.iv_item_icon);

            // Each cell gets an equal share of the screen width, one share per entry of
            // titleResIdOn. With a 1080-pixel screen and 4 entries each cell is 270 pixels wide,
            // and integer division drops any remainder.
            int width =  Const.screenWidth
                    / HomeSubSectionUtils.titleResIdOn.length;
            LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(width,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            subHodler.subSectionLayout.setLayoutParams(subParams);
            convertView.setTag(subHodler);
        } else {
            subHodler = (SubHodler) convertView.getTag();
        }
        if (subSectionList != null) {
            // The icon is looked up in titleResId by position, so that array needs at least
            // getCount entries.
            HomeSubSection homeSubSection = (HomeSubSection) subSectionList
                    .get(position);
            // 设置图标
            subHodler.ivItemIconView
                    .setImageResource(HomeSubSectionUtils.titleResId[position]);
            // 设置是否有新消息--只有第二个和第四个设置提示
            if (position == 1 || position == 3) {
                // A count of zero or less clears the text and hides the badge; INVISIBLE keeps its
                // space in the layout.
                if (homeSubSection.getUnCount() > 0) {
                    subHodler.rlNewToastLayout.setVisibility(View.VISIBLE);
                    subHodler.tvNewToastView
                            .setText(homeSubSection.getUnCount() + "");
                } else {
                    subHodler.tvNewToastView.setText("");
                    subHodler.rlNewToastLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                // Positions other than 1 and 3 always hide the badge, so a recycled view never
                // carries a badge over from another cell.
                subHodler.rlNewToastLayout.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    /**
     * 用户设置未读消息推送
     *
     * @Params key 需要更新消息条数的item
     * @Params unCount 未读消息数量
     * @Return void
     */
    public void setHomeSubSelection(int key, int unCount) {
        // Counts are stored only when the list holds exactly four entries; key is an index from 0
        // to 3, and only keys 1 and 3 ever display a badge.
        if (subSectionList != null && subSectionList.size() == 4) {
            ((HomeSubSection) subSectionList.get(key)).setUnCount(unCount);
            notifyDataSetChanged();
        }
    }

    final class SubHodler {
        // 当前页图标布局
        RelativeLayout subSectionLayout;
        // 新消息提示布局
        LinearLayout rlNewToastLayout;
        // 新消息提示文本
        TextView tvNewToastView;
        // 当前页图标
        ImageView ivItemIconView;
    }

}
