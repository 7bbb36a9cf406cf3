/*
 * Backs a list of hot challenges in which each row shows a GameActivitys title and a square cover
 * drawn by MRoundImageLayout from the activity's type, cover, user list and the pressedType given
 * at construction. Callers push data through one of the notifyDataChanged overloads, which replace
 * the list and redraw; the two-argument form also switches a fixed limit of three rows. getView
 * reuses rows through the ViewHolder kept as the view tag and sets a click listener on each row
 * that opens the PK group screen for that activity.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.MRoundImageLayout;
import com.talsanor.xzm.vo.GameActivitys;

import java.util.List;

public class DiscoverHotChaAdapter extends BaseViewAdapter {

	private List<?> list;
	private ViewHolder viewHolder;
	/**
	 * When true, getCount reports exactly three rows whatever the list size; only the two-argument
	 * notifyDataChanged sets it.
	 */
	private boolean isLimited = false;
	private int width;
	private Context context;
	
	/**
	 * Passed unchanged to MRoundImageLayout.setViewImage on every bind.
	 */
	private int pressedType = 0;

	public DiscoverHotChaAdapter(Context context, int pressedType) {
		super(context);
		this.context = context;
		this.pressedType = pressedType;
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
		list = arrsList;
		notifyDataSetChanged();
	}

	public void notifyDataChanged(List<?> arrsList, boolean isLimitd) {
		list = arrsList;
		this.isLimited = isLimitd;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives 0, otherwise the full size, or a fixed 3 when limited; with a one-item
		// list and the limit on, the view asks for three rows and getView leaves rows 1 and 2
		// unbound.
		return list == null ? 0 : !isLimited ? list.size() : 3;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = getInflaterView(R.layout.item_hot_challenge);
			// The return value is ignored because getViewHolder also stores the new holder in the
			// viewHolder field, which the next line tags onto the view.
			getViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Rows past the end of the list, which the limit of 3 can request, keep whatever the
		// reused view already showed.
		if (position < list.size()) {

			final GameActivitys gameActivity = (GameActivitys) list.get(position);

			if (!TextUtils.isEmpty(gameActivity.getTitle())) {
				// Strips literal <br/> tags, so a title "A<br/>B" shows as "AB".
				viewHolder.tvName
						.setText(gameActivity.getTitle().replaceAll("<br/>", ""));
			} else {
				viewHolder.tvName.setText("");
			}

			viewHolder.ivGameIcon.setViewImage(gameActivity.getType(), gameActivity.getCover(),
					gameActivity.getUserList(), pressedType);
			
			// Set on every bind, so a recycled view's listener is replaced and points at the
			// activity it now shows.
			bindPKClickListener(viewHolder.ivGameIcon, gameActivity);

		}
		return convertView;
	}
	
	private void bindPKClickListener(View pkView, final GameActivitys gameActivity) {
		// A null view or activity leaves the view without a new listener.
		if (pkView != null && gameActivity != null) {
			
			pkView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					ListCommonMethod.getInstance().jumpToPKGroupActivity(context, gameActivity.getId(),
							gameActivity.getGame().getGroupID(), gameActivity.getGame().getName(),
							gameActivity.getTitle());
				}
			});
		}
	}

	private ViewHolder getViewHolder(View convertView) {
		viewHolder = new ViewHolder();

		viewHolder.ivGameIcon = (MRoundImageLayout) convertView
				.findViewById(R.id.iv_game_icon);
		viewHolder.tvName = (TextView) convertView
				.findViewById(R.id.tv_game_cate_name);

		// Three equal columns: with a 1080 px screen and getDip returning 120, width is (1080 -
		// 120) / 3 = 320 px, used for both sides of the icon and for the title's maximum width.
		int padding = Utils.getDip(context, 40);
		width = (Const.screenWidth - padding) / 3;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
		viewHolder.ivGameIcon.setLayoutParams(params);
		viewHolder.tvName.setMaxWidth(width);

		return viewHolder;
	}

	class ViewHolder {
		private MRoundImageLayout ivGameIcon;
		private TextView tvName;
	}

}
