/*
 * Shows a list of Game entries as rows with a logo and a name, and opens a game's challenge screen
 * when the row's header area is tapped. Data arrives through notifyDataChanged, which replaces the
 * list and redraws. getView reuses the ViewHolder tagged on a recycled row, or inflates
 * games_listitem and builds a new holder. It then loads the logo with Picasso, falling back to a
 * bundled default icon when the game has no logo URL.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.group.Game;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 推荐游戏-列表适配器
 */
public class RecommendGameAdapter extends BaseViewAdapter {
    /**
     * Created once from the constructor's context and used for every row inflation.
     */
    private LayoutInflater mLayoutInflater = null; // 窗口管理

    /**
     * Elements are cast to Game in getView, so only Game objects may be stored here.
     */
    private List<?> arrGameList;// 展示的数据

    private ViewHolder viewHodler;
    private Context context;

    public RecommendGameAdapter(Context context) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * 动态更新列表数据
     *
     * @param arrList
     */
    @Override
    public void notifyDataChanged(List<?> arrList) {
        arrGameList = arrList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return arrGameList != null ? arrGameList.size() : 0;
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
            convertView = mLayoutInflater.inflate(
                    R.layout.games_listitem, null);
            viewHodler = getViewHolder(convertView);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHolder) convertView.getTag();
        }
        if (arrGameList != null) {
            final Game game = (Game) arrGameList.get(position);
            // A null or empty logo sets the default icon directly; otherwise Picasso loads the URL
            // into the same image view, replacing whatever image a recycled row held.
            if (!TextUtils.isEmpty(game.getLogo())) {
                Picasso.with(context)
                        .load(game.getLogo())
                        .into(viewHodler.imgPortrait);
            } else {
                viewHodler.imgPortrait
                        .setImageResource(R.drawable.icon_game_default);
            }
            if (!TextUtils.isEmpty(game.getName())) {
                viewHodler.tvName.setText(game.getName());
                viewHodler.tvName.setVisibility(View.VISIBLE);
            } else {
                // A missing name hides the label; the VISIBLE call in the other branch restores it
                // when a row that had been hidden later receives a named game.
                viewHodler.tvName.setVisibility(View.GONE);
            }

            //游戏item跳转到游戏详情
            itemJumpActivity(viewHodler.headerLayout, game);

        }
        return convertView;
    }
    //点击headerLayout区域，触发游戏item点击事件
    private void itemJumpActivity(RelativeLayout view, final Game game) {
        // A new listener is set on every bind, replacing the one for the game this recycled row
        // showed before, so a tap refers to the game currently displayed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到另一页面
                // 需要传入游戏id
                ListCommonMethod.getInstance().jumpToChallengeGameActivity(context, game.getGameID(), game);
            }
        });
    }

    private ViewHolder getViewHolder(View convertView) {
        // Looks up the three child views once per inflated row; getView then reuses them through
        // the view's tag.
        viewHodler = new ViewHolder();
        viewHodler.imgPortrait = (RoundAngleImageView) convertView
                .findViewById(R.id.imgPortrait);
        viewHodler.tvName = (TextView) convertView.findViewById(R.id.tvName);
        viewHodler.headerLayout = (RelativeLayout) convertView.findViewById(R.id.headerLayout);
        return viewHodler;
    }

    class ViewHolder {
        private RoundAngleImageView imgPortrait;
        private TextView tvName;
        private RelativeLayout headerLayout;
    }
}
