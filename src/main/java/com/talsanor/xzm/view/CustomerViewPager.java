package com.talsanor.xzm.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off, and that leaves swipes to a gallery (ViewFlow)
 * inside its pages while one is being touched.
 */
public class CustomerViewPager extends ViewPager {
	/**
	 * Set by a ViewFlow when a finger goes down on it; the screens clear it when their list stops
	 * scrolling.
	 */
	public static boolean isTouchGallery = false;

	private boolean scrollable = true;

	public CustomerViewPager(Context context) {
		super(context);
	}

	public CustomerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!scrollable || isTouchGallery) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!scrollable) {
			return false;
		}
		return super.onTouchEvent(ev);
	}
}
