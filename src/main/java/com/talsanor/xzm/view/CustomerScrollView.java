/*
 * Remembers where each touch went down and, on every move, compares the horizontal and vertical
 * distance from that point. When the horizontal distance is larger it declines to intercept so the
 * child keeps the gesture; otherwise ScrollView's own interception decides.
 */
package com.talsanor.xzm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that takes over only vertical drags, so sideways swipes stay with the child (for
 * example an advert ViewFlow).
 */
public class CustomerScrollView extends ScrollView {
	private float downX;
	private float downY;

	public CustomerScrollView(Context context) {
		super(context);
	}

	public CustomerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomerScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A tie goes to ScrollView's own decision.
			if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
				return false;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
