/*
 * Shows the Title list handed to the constructor, one tab view per entry. notifyDataChanged does
 * not touch that list, so the constructor's list is the only one it ever shows.
 */
package com.talsanor.xzm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.vo.group.Title;

import java.util.List;

/**
 * Tabs of a navigation bar, one per Title given to the constructor, each showing the title's name.
 */
public class FriendsManagerSubSectionAdapter extends BaseViewAdapter {

	private List<Title> titleList;

	public FriendsManagerSubSectionAdapter(Context context, List<Title> titleList) {
		super(context);
		this.titleList = titleList;
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {

	}

	@Override
	public int getCount() {
		return titleList != null ? titleList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the position, not the Title.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The tab layout's root must be a TextView, because the whole view is cast to one
			// below.
			convertView = getInflaterView(R.layout.friends_navigation_item);
		}
		Title title = titleList.get(position);
		// A null entry leaves the reused view's earlier text in place.
		if (title != null) {
			((TextView) convertView).setText(title.getName());
		}
		return convertView;
	}

}
