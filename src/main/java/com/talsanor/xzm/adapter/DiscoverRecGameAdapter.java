/*
 * Lists recommended games, and each row shows a Picasso-loaded logo, the name, a recommendation
 * count, a description and a play-or-download button set up by DownloadGameViewUtils. Data arrives
 * through notifyDataChanged; the two-argument overload also toggles a cap of three rows. Tapping a
 * row opens the game's group manager screen, or shows a toast when the game has no group ID.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.DownloadGameViewUtils;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.UserInfoUtils;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.group.Game;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DiscoverRecGameAdapter extends BaseViewAdapter {

	private List<?> listGame;
	private ViewHolder viewHolder;
	private boolean isLimited = false;
	private Context context;

	public DiscoverRecGameAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
		listGame = arrsList;
		notifyDataSetChanged();
	}

	public void notifyDataChanged(List<?> arrsList, boolean isLimited) {
		listGame = arrsList;
		this.isLimited = isLimited;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Starts at the cap of 3. A null list gives 0, a list shorter than 3 gives its own size,
		// and otherwise the cap applies only when limited. Example: 5 games give 3 when limited
		// and 5 when not, and 2 games give 2 either way, so every position maps to a real item.
		int count = 3;
		if (listGame == null) {
			return 0;
		} else if (listGame.size() < 3) {
			count = listGame.size();
		} else if (!isLimited) {
			count = listGame.size();
		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		return listGame.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = getInflaterView(R.layout.item_discover_recgame);
			// Inflated once per new row; the holder kept as the tag lets recycled rows skip the
			// findViewById lookups.
			viewHolder = getViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final Game game = (Game) listGame.get(position);

		// Only a non-empty logo is loaded, and Picasso resizes it to 200 x 200 before display.
		if (!TextUtils.isEmpty(game.getLogo())) {
			Picasso.with(context).load(game.getLogo()).resize(200, 200)
					.into(viewHolder.ivRecGameIcon);
		}
		viewHolder.tvRecGameName.setText(game.getName());
		// The count is joined to a fixed suffix before the call, so the text passed is never
		// empty, even for a count of 0.
		UserInfoUtils.setNotEmptyText(game.getRecommendCount() + "推荐",
				viewHolder.tvSocial);
		UserInfoUtils.setNotEmptyText(game.getContent(), viewHolder.tvDetails);

		DownloadGameViewUtils.playOrDownload(context, game, viewHolder.download, 1);
		bindRecGameClickListener(viewHolder.layout, game);

		return convertView;
	}

	private void bindRecGameClickListener(View vieww, final Game game) {

		vieww.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A group ID of 0 marks a game with no group, and the toast takes the place of
				// navigation.
				if (game.getGroupID() != 0) {
					ListCommonMethod.getInstance()
							.jumpToGroupManagerActivity(context,
									game.getGroupID(), "", 0);
				} else {
					Toasts.toastMessage("该小组不存在", context);
				}
			}
		});
	}

	/**
	 * Assigns the viewHolder field as well as returning it; getView stores the returned value.
	 */
	private ViewHolder getViewHolder(View v) {
		viewHolder = new ViewHolder();

		viewHolder.ivRecGameIcon = (RoundAngleImageView) v
				.findViewById(R.id.iv_recgame_icon);
		viewHolder.tvRecGameName = (TextView) v
				.findViewById(R.id.tv_recgame_name);
		viewHolder.layout = (RelativeLayout) v
				.findViewById(R.id.ll_game_layout);
		viewHolder.tvSocial = (TextView) v.findViewById(R.id.tv_social);
		viewHolder.tvDetails = (TextView) v.findViewById(R.id.tv_details);
		viewHolder.download = (Button) v.findViewById(R.id.download);

		return viewHolder;
	}

	class ViewHolder {
		private RoundAngleImageView ivRecGameIcon;
		private TextView tvRecGameName;
		private Button download;
		private TextView tvSocial;
		private TextView tvDetails;
		private RelativeLayout layout;
	}

}
