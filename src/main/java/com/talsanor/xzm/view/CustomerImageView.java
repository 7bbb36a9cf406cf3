package com.talsanor.xzm.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for photos, covers and icons that react to taps: while pressed its picture is dimmed.
 */
public class CustomerImageView extends ImageView {
	private static final int PRESSED_COLOR = Color.argb(80, 0, 0, 0);

	public CustomerImageView(Context context) {
		super(context);
	}

	public CustomerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (isPressed()) {
			setColorFilter(PRESSED_COLOR);
		} else {
			clearColorFilter();
		}
	}
}
