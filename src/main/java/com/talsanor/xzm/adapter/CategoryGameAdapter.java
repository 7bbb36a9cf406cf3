/*
 * Binds a numbered list of games. Each row shows a rank, an icon, a name, a text line and a
 * download button, and its views are cached in a ViewHolder stored as the row's tag.
 * notifyDataChanged replaces the backing list and refreshes the list, and getView then reads that
 * row's Game from it. The icon is loaded through Picasso when the game has a logo URL. The button
 * is handed to DownloadGameViewUtils together with the row's Game.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.DownloadGameViewUtils;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.group.Game;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CategoryGameAdapter extends BaseViewAdapter {
	/**
	 * Backing list of Game items. It stays null until notifyDataChanged is called, and until then
	 * getCount reports zero rows.
	 */
	private List<?> gameList = null;
	private ViewHolder viewHodler;
	private Game game;
	private Context context = null;

	public CategoryGameAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
		this.gameList = arrsList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return gameList != null ? gameList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return gameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflaterView(R.layout.category_game_listitem);
			viewHodler = getViewHolder(convertView);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) convertView.getTag();
		}
		if (gameList != null) {
			game = (Game) gameList.get(position);

			// The rank is one-based, so position 0 shows "1" and position 9 shows "10".
			viewHodler.tvNumber.setText(position + 1 + "");
			if (!TextUtils.isEmpty(game.getLogo())) {
				Picasso.with(context).load(game.getLogo()).into(viewHodler.ivGameIcon);
			} else {
				// Rows without a logo get the gray colour instead, so a recycled row does not keep
				// the previous game's icon.
				viewHodler.ivGameIcon.setImageResource(R.color.gray);
			}
			viewHodler.tvName.setText(game.getName());
			viewHodler.tvInfo.setText(game.getText());
		}

		// The row position is written onto the button's tag on every bind, because a recycled
		// holder would otherwise carry the position of the row it showed before.
		viewHodler.tvDownload.setTag(position);
		DownloadGameViewUtils.playOrDownload(context, game,viewHodler.tvDownload);
		return convertView;
	}

	/**
	 * Each child view is looked up once per inflated row; later binds reach these references
	 * through the row's tag.
	 */
	private ViewHolder getViewHolder(View convertView) {
		viewHodler = new ViewHolder();
		viewHodler.tvNumber = (TextView) convertView.findViewById(R.id.tvNumber);
		viewHodler.ivGameIcon = (RoundAngleImageView) convertView.findViewById(R.id.iv_game_activitys_icon);
		viewHodler.tvName = (TextView) convertView.findViewById(R.id.tvName);
		viewHodler.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
		viewHodler.tvDownload = (Button) convertView.findViewById(R.id.btn_download);
		return viewHodler;
	}
	class ViewHolder {
		private TextView tvNumber;
		private RoundAngleImageView ivGameIcon;
		private TextView tvName;
		private TextView tvInfo;
		private Button tvDownload;
	}
}
