package com.talsanor.xzm.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list and grid adapters: inflates row layouts and takes new data through
 * notifyDataChanged. Adapters that are built without a context inflate their rows themselves.
 */
public abstract class BaseViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/** Kind of navigation the adapter feeds: 0 the home tabs, 1 the group sections. */
	private int type;

	public BaseViewAdapter() {
	}

	public BaseViewAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Subclasses keep the list and refresh from it.
	 */
	public void notifyDataChanged(List<?> arrsList) {
		notifyDataSetChanged();
	}

	public View getInflaterView(int layoutId) {
		return inflater.inflate(layoutId, null);
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
