package com.talsanor.xzm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that shows all of its rows at full height, for grids placed inside a scrolling page.
 */
public class CustomerGridView extends GridView {

	public CustomerGridView(Context context) {
		super(context);
	}

	public CustomerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomerGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
