/*
 * Shows customer avatars in a grid whose row count is fixed at construction instead of taken from
 * the list. The type argument picks the avatar size once per inflated row: type 0 splits
 * parentWidth into three columns, and any other type uses a small fixed size. Each bind asks
 * DownloadManager for the avatar with the "_80.jpg" suffix.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.CustomerInfo;

import java.util.List;

public class DiscoverHotGridAdapter extends BaseViewAdapter {

	private List<?> list;
	private ViewHolder viewHolder;
	private Context context;
	private int parentWidth;
	/**
	 * Row count reported whenever a list is set; getView calls list.get(position) for each row, so
	 * the list must hold at least this many items.
	 */
	private int count;
	private int type;
	private RelativeLayout.LayoutParams params;

	/**
	 * @param context
	 * @param parentWidth
	 *            ,类型不同控件的宽度不同
	 */
	public DiscoverHotGridAdapter(Context context, int parentWidth, int count,
			int type) {
		super(context);

		this.context = context;
		this.parentWidth = parentWidth;
		this.count = count;
		this.type = type;
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
		list = arrsList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Ignores list.size(): any non-null list yields count rows.
		return list != null ? count : 0;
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
			convertView = getInflaterView(R.layout.item_hotcha_grid);
			getViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CustomerInfo cusInfo = (CustomerInfo) list.get(position);
		DownloadManager.getInstance().requestBitmap(cusInfo.getAvatar(),
				viewHolder.avata, "_80.jpg");

		return convertView;
	}

	private ViewHolder getViewHolder(View convertView) {
		viewHolder = new ViewHolder();

		viewHolder.avata = (RoundAngleImageView) convertView.findViewById(R.id.avatar);

		// Type 0 example: with parentWidth 960 and getDip returning 105, each avatar is (960 -
		// 105) / 3 = 285 px square.
		if (type == 0) {
			int padding = Utils.getDip(context, 35);
			int avata_grid = (parentWidth - padding) / 3;
			params = new RelativeLayout.LayoutParams(avata_grid, avata_grid);
		} else {
			int avata_grid = Utils.getDip(context, 14);
			params = new RelativeLayout.LayoutParams(avata_grid, avata_grid);
		}
		viewHolder.avata.setLayoutParams(params);

		return viewHolder;
	}

	class ViewHolder {
		private RoundAngleImageView avata;
	}
}
