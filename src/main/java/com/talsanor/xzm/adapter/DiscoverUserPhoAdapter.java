/*
 * Builds a grid of user photo cells, each showing a square cover photo, the user's avatar and the
 * user's name, with both images fetched through DownloadManager. notifyDataChanged replaces the
 * PhotoWall list, and its two-argument form also toggles a fixed count of nine cells. Tapping the
 * cover opens that user's profile through ListCommonMethod.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.vo.PhotoWall;

import java.util.List;

public class DiscoverUserPhoAdapter extends BaseViewAdapter {

	private List<?> list;
	private ViewHolder viewHolder;
	private RelativeLayout.LayoutParams params;

	private Context context;
	/**
	 * When true, getCount reports nine cells whatever the list size.
	 */
	private boolean isLimited = false;

	public DiscoverUserPhoAdapter(Context context) {
		super(context);

		this.context = context;
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
		list = arrsList;
		notifyDataSetChanged();
	}

	public void notifyDataChanged(List<?> arrsList, boolean isLimited) {
		list = arrsList;
		this.isLimited = isLimited;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives 0, limited gives 9, and otherwise the full size; a 4-item list with
		// the limit on yields 9 cells, of which getView binds only the first 4.
		return list == null ? 0 : !isLimited ? list.size() : 9;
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

			convertView = getInflaterView(R.layout.item_rec_userphoto);

			viewHolder = getViewHolder(convertView);

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Guards the extra cells the fixed count of nine can request; those are returned as
		// inflated or recycled, with no new data.
		if (position < list.size()) {

			final PhotoWall cusInfo = (PhotoWall) list.get(position);

			// An entry with no path skips the cover request, but the avatar and name below are
			// still set.
			if (cusInfo.getPath() != null) {
				DownloadManager.getInstance().requestBitmap(
						cusInfo.getPath().getPath(), viewHolder.ivUserCover,
						"230.jpg");
			}

			DownloadManager.getInstance().requestBitmap(

					cusInfo.getCusInfo().getAvatar(), viewHolder.ivUserAvatar,
					"_150.jpg");

			viewHolder.tvGameCateName.setText(cusInfo.getCusInfo().getName());

			// Rebound on every bind, so the recycled cover's listener refers to the current entry.
			bindPhotoClickListener(viewHolder.ivUserCover, cusInfo);
		}

		return convertView;
	}

	private void bindPhotoClickListener(View view, final PhotoWall cusInfo) {

		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Checked at click time; without user info the tap does nothing.
					if (cusInfo.getCusInfo() != null) {

						ListCommonMethod.getInstance().jumpToUserInfoActivity(
								cusInfo.getCusInfo().getTalsanorID(),
								cusInfo.getCusInfo().getName(),
								cusInfo.getCusInfo().getAvatar(), context);
					}
				}
			});
		}
	}

	public ViewHolder getViewHolder(View convertView) {

		viewHolder = new ViewHolder();

		viewHolder.ivUserCover = (ImageView) convertView
				.findViewById(R.id.iv_user_cover);
		viewHolder.ivUserAvatar = (ImageView) convertView
				.findViewById(R.id.iv_user_avatar);
		viewHolder.tvGameCateName = (TextView) convertView
				.findViewById(R.id.tv_game_cate_name);

		// The cover is a third of the screen minus padding: a 1080 px screen with getDip returning
		// 120 gives (1080 - 120) / 3 = 320 px square, and the name is capped at 160 px on a single
		// line.
		int padding = Utils.getDip(context, 40);
		int avata_grid = (Const.screenWidth - padding) / 3;
		params = new RelativeLayout.LayoutParams(avata_grid, avata_grid);
		viewHolder.ivUserCover.setLayoutParams(params);
		viewHolder.tvGameCateName.setMaxWidth(avata_grid / 2);
		viewHolder.tvGameCateName.setSingleLine();

		return viewHolder;
	}

	class ViewHolder {
		private ImageView ivUserCover;
		private ImageView ivUserAvatar;
		private TextView tvGameCateName;
	}
}
