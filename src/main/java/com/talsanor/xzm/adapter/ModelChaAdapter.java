/*
 * Lists game activities (GameActivitys) in rows that show an image built from the type, cover and
 * users, plus a title. Unfinished activities also get a joined count with remaining time, and each
 * row can show content text. Tapping a row opens the activity's PK group through ListCommonMethod.
 * Data arrives through notifyDataChanged or one of the two notifyData overloads. The serverDt
 * overload sets the reference time for the countdown, while the count overload stores a value that
 * this file does not read. Rows come from BaseViewAdapter.getInflaterView and are reused through a
 * ViewHolder kept in the tag.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.MRoundImageLayout;
import com.talsanor.xzm.vo.GameActivitys;

import java.util.List;

public class ModelChaAdapter extends BaseViewAdapter {
	private List<?> gameActivitysList;
	private ViewHolder viewHodler;
	private Context context;
	/**
	 * Zero means no server time was given, and getView then falls back to the device clock.
	 */
	private long serverDt;
	private int count;

	public ModelChaAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
		this.gameActivitysList = arrsList;
		notifyDataSetChanged();
	}

	/**
	 * Leaves serverDt as it was, so a server time set earlier still drives the countdown.
	 */
	public void notifyData(List<GameActivitys> arrList,int count) {
		this.gameActivitysList = arrList;
		this.count = count;
		notifyDataSetChanged();
	}

	public void notifyData(List<GameActivitys> arrList, long serverDt) {
		this.gameActivitysList = arrList;
		this.serverDt = serverDt;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return gameActivitysList != null ? gameActivitysList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this does not check for null, so a list must have been set first.
		return gameActivitysList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflaterView(R.layout.discover_game_list_item);
			viewHodler = getViewHolder(convertView);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) convertView.getTag();
		}
		// Lists passed to notifyDataChanged must hold GameActivitys, or this cast fails.
		GameActivitys gameAci = (GameActivitys) gameActivitysList.get(position);
		viewHodler.tvAvatarView.setViewImage(gameAci.getType(), gameAci.getCover(), gameAci.getUserList(), 1);
		viewHodler.tvNameView.setText(gameAci.getTitle());
		// getEnd() == 0 selects the running case, which shows the join count and the remaining
		// time from Utils.getOverTimeString2(now, endTime); otherwise the line is hidden.
		if(gameAci.getEnd() == 0){
			// With no server time, the device time is read on each bind and is not stored in
			// the field.
			long nowDt = serverDt;
			if(nowDt == 0){
				nowDt = System.currentTimeMillis();
			}
			String info = String.format("%d人参与,剩余%s", gameAci.getJoinCount(), Utils.getOverTimeString2(
					nowDt, gameAci.getEndTime()));
			viewHodler.tvPeopleView.setText(info);
			viewHodler.tvPeopleView.setVisibility(View.VISIBLE);
		}else{
			viewHodler.tvPeopleView.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(gameAci.getContent())) {
			// Removes literal "<br/>" markers; the pattern has no regex metacharacters, so
			// replaceAll matches it as plain text.
			viewHodler.tvContentView.setText(gameAci.getContent().replaceAll("<br/>", ""));
			viewHodler.tvContentView.setVisibility(View.VISIBLE);
		} else {
			// The text is cleared as well as hidden, so a recycled row shows no content from a
			// previous item.
			viewHodler.tvContentView.setText("");
			viewHodler.tvContentView.setVisibility(View.GONE);
		}
		// Both visibilities are set on every bind because holders are shared across recycled rows.
		viewHodler.rlGameStoreLayout.setVisibility(View.VISIBLE);
		viewHodler.insertText.setVisibility(View.GONE);
		// The listener is replaced on every bind, so a recycled row opens its current activity.
		bindGameActivitiesClickListener(viewHodler.rlGameStoreLayout, gameAci);
		return convertView;
	}

	/**
	 * 点击后跳转到活动所在的PK群组
	 */
	private void bindGameActivitiesClickListener(View view, 
			final GameActivitys gameAci) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (gameAci != null) {
					// Passes the activity id, the group id of its game, an empty string and the
					// title.
					ListCommonMethod.getInstance().jumpToPKGroupActivity(
							context, gameAci.getId(), 
							gameAci.getGame().getGroupID(), "", gameAci.getTitle());
				}
			}

		});

	}

	private ViewHolder getViewHolder(View convertView) {
		viewHodler = new ViewHolder();
		viewHodler.rlGameStoreLayout = (RelativeLayout) convertView.findViewById(R.id.rl_game_store_layout);
		viewHodler.tvAvatarView = (MRoundImageLayout) convertView.findViewById(R.id.iv_game_activitys_icon);
		viewHodler.tvNameView = (TextView) convertView.findViewById(R.id.tv_activity_name);
		viewHodler.tvPeopleView = (TextView) convertView.findViewById(R.id.tv_people_info);
		viewHodler.tvContentView = (TextView) convertView.findViewById(R.id.tv_content);
		viewHodler.insertText = (TextView) convertView.findViewById(R.id.insert_title);
		return viewHodler;
	}

	final class ViewHolder {
		private RelativeLayout rlGameStoreLayout;
		private MRoundImageLayout tvAvatarView;// 头像
		private TextView tvNameView;// 标题
		private TextView tvPeopleView;// 参与人数//剩余时间
		private TextView tvContentView; // 内容
		private  TextView insertText;
	}
}
