package com.talsanor.xzm.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Vertical LinearLayout that shows every row of an adapter, for short lists inside a scrolling
 * page. The rows are built again whenever the adapter's data changes.
 */
public class LinearLayoutForListView extends LinearLayout {
	private BaseAdapter adapter;
	private OnClickListener onClickListener;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindLinearLayout();
		}

		@Override
		public void onInvalidated() {
			bindLinearLayout();
		}
	};

	public LinearLayoutForListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * @param onClickListener
	 *            set on every row when not null
	 */
	public void setAdapter(BaseAdapter adapter, OnClickListener onClickListener) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		this.onClickListener = onClickListener;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		bindLinearLayout();
	}

	private void bindLinearLayout() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View v = adapter.getView(i, null, this);
			if (onClickListener != null) {
				v.setOnClickListener(onClickListener);
			}
			addView(v);
		}
	}
}
