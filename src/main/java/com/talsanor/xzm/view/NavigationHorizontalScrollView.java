package com.talsanor.xzm.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.talsanor.waddr.R;

/**
 * Row of section tabs built from an adapter. A tapped tab becomes the selected one (its views get
 * the selected state) and is reported to the listener; setSection selects a tab from outside, for
 * example when a pager page changes. Adapters of type 1 (group sections) give every tab the width
 * R.dimen.navigation_item_width and scroll; the others share the width equally.
 */
public class NavigationHorizontalScrollView extends HorizontalScrollView {
	private LinearLayout container;
	private BaseViewAdapter adapter;
	private OnNavigationItemClickListener listener;
	private int section = 0;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindItems();
		}

		@Override
		public void onInvalidated() {
			bindItems();
		}
	};

	public NavigationHorizontalScrollView(Context context) {
		super(context);
		init(context);
	}

	public NavigationHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NavigationHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(BaseViewAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		bindItems();
	}

	public void setOnNavigationItemClickListener(OnNavigationItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Marks the tab at position as selected and scrolls it into view.
	 */
	public void setSection(int position) {
		section = position;
		int count = container.getChildCount();
		for (int i = 0; i < count; i++) {
			container.getChildAt(i).setSelected(i == position);
		}
		if (position >= 0 && position < count) {
			final View child = container.getChildAt(position);
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
				}
			});
		}
	}

	private void bindItems() {
		container.removeAllViews();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View item = adapter.getView(i, null, container);
			LinearLayout.LayoutParams params;
			if (adapter.getType() == 1) {
				params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(
						R.dimen.navigation_item_width), ViewGroup.LayoutParams.MATCH_PARENT);
			} else {
				params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
			}
			final int position = i;
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setSection(position);
					if (listener != null) {
						listener.click(position);
					}
				}
			});
			container.addView(item, params);
		}
		setSection(section);
	}

	public interface OnNavigationItemClickListener {
		void click(int position);
	}
}
