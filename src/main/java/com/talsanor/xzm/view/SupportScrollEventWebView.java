package com.talsanor.xzm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView for one page of a photo pager: while its (zoomed) content can still scroll sideways it
 * keeps the drag, and once it reaches an edge it lets the pager take the swipe. A single tap is
 * reported to OnSingleTabListener.
 */
public class SupportScrollEventWebView extends WebView {
	private OnSingleTabListener onSingleTabListener;
	private GestureDetector gestureDetector;

	public SupportScrollEventWebView(Context context) {
		super(context);
		init(context);
	}

	public SupportScrollEventWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SupportScrollEventWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (onSingleTabListener != null) {
					onSingleTabListener.onTabListener();
					return true;
				}
				return false;
			}
		});
	}

	public void setOnSingleTabListener(OnSingleTabListener onSingleTabListener) {
		this.onSingleTabListener = onSingleTabListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		if (clampedX && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
	}

	public interface OnSingleTabListener {
		void onTabListener();
	}
}
