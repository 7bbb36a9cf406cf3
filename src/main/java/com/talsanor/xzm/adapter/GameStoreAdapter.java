/*
 * Binds a list of GameStore entries to list rows. The caller hands in a new list through
 * notifyDataChanged, and getCount reports its size, or 0 while no list has been set. getView
 * inflates a row or reuses a recycled one, caching the row's three child views in a ViewHolder
 * kept as the row's tag. It then loads the icon with Picasso and fills in the gold and
 * remaining-count text.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.GameStore;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 游戏商店列表
 * */
public class GameStoreAdapter extends BaseViewAdapter {

	/**
	 * Every element must be a GameStore, because getView casts it. The list stays null until
	 * notifyDataChanged is first called.
	 */
	private List<?> gameStoreList;
	
	private ViewHolder viewHodler;
	
	private Context context;
	
	public GameStoreAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
		this.gameStoreList = arrsList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return gameStoreList != null?gameStoreList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return gameStoreList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and tagged with its holder once; a recycled row reuses the tagged
		// holder, so findViewById runs only once per inflated row.
		if(convertView == null) {
			convertView = this.getInflaterView(R.layout.game_store_list_item);
			viewHodler = this.getViewHolder(convertView);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) convertView.getTag();
		}
		
		if(gameStoreList != null) {
			GameStore gameStore = (GameStore)gameStoreList.get(position);
			Picasso.with(context).load(gameStore.getLogo()).into(viewHodler.tvGameIconView);
			// A gold value of 50 shows as "50 金币".
			viewHodler.tvGoldCountView.setText(gameStore.getGold()+" 金币");
			viewHodler.tvRemainCountView.setText("剩余数量："+gameStore.getCount());
		}
		
		return convertView;
	}
	
	private ViewHolder getViewHolder(View convertView) {
		viewHodler = new ViewHolder();
		//游戏icon
		viewHodler.tvGameIconView = (RoundAngleImageView) convertView.findViewById(R.id.iv_game_user_avatar);
		//金币数量
		viewHodler.tvGoldCountView = (TextView) convertView.findViewById(R.id.tv_gold_count);
		//剩余数量
		viewHodler.tvRemainCountView = (TextView) convertView.findViewById(R.id.tv_remain_count);
		return viewHodler;
	}
	
	final class ViewHolder {
		//游戏icon
		private RoundAngleImageView tvGameIconView;
		//金币数量
		private TextView tvGoldCountView;
		//剩余数量
		private TextView tvRemainCountView;
	}
}
