package com.talsanor.xzm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout around the comment box that tells whether the soft keyboard is open, from how its
 * height changes.
 */
public class MRelativeLayout extends RelativeLayout {
	/** First layout: nothing known about the keyboard yet. */
	public static final int KEYBOARD_STATE_INIT = -1;
	/** The layout got shorter: the keyboard opened. */
	public static final int KEYBOARD_STATE_SHOW = -2;
	/** The layout got taller: the keyboard closed. */
	public static final int KEYBOARD_STATE_HIDE = -3;

	private onKeyboardChangeListener mListener;

	public MRelativeLayout(Context context) {
		super(context);
	}

	public MRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setKeyboardChangeListener(onKeyboardChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener == null) {
			return;
		}
		if (oldh == 0) {
			mListener.onKeyBoardStateChange(KEYBOARD_STATE_INIT);
		} else if (h < oldh) {
			mListener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
		} else if (h > oldh) {
			mListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
		}
	}

	public interface onKeyboardChangeListener {
		void onKeyBoardStateChange(int flag);
	}
}
