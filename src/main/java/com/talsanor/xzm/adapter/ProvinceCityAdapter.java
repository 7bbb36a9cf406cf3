/*
 * A list adapter that shows one row per SpinnerCityItem, setting the row's text to the item's
 * name. Rows are reused through a ViewHolder kept in each view's tag. notifyDataChanged swaps in a
 * new list and redraws.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.vo.SpinnerCityItem;

import java.util.List;

/**
 * One row per province, city or area, showing its name. getItem returns the SpinnerCityItem.
 */
public class ProvinceCityAdapter extends BaseViewAdapter {

	/**
	 * This is typed List<?> so notifyDataChanged can accept any list, but getView casts each
	 * element to SpinnerCityItem, so every list must hold that type.
	 */
	private List<?> list;
	private ViewHolder viewHolder;

	public ProvinceCityAdapter(Context context, List<SpinnerCityItem> list) {
		super(context);
		this.list = list;
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
		this.list = arrsList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list instead of failing.
		return list != null ? list.size() : 0;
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
		// Only a new row is inflated and given a holder. A recycled row brings its holder back
		// through its tag, which avoids another findViewById.
		if (convertView == null) {
			convertView = getInflaterView(R.layout.province_city_list_item);
			viewHolder = new ViewHolder();
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.item_province);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SpinnerCityItem item = (SpinnerCityItem) list.get(position);
		viewHolder.tvName.setText(item.getName());
		return convertView;
	}

	class ViewHolder {
		private TextView tvName;
	}
}
