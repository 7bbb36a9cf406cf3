/*
 * Clickable text span that paints its text in one given color, does nothing on click, and leaves
 * touch handling to subclasses through onTouch.
 */
package com.talsanor.xzm.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;

/**
 * textview的话题点击
 * 
 */
public abstract class MyClickableSpan extends ClickableSpan {
	public int textColor;

	public MyClickableSpan(int textcolor) {
		textColor = textcolor;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Only the color is set, so the underline that ClickableSpan draws by default is not
		// applied.
		ds.setColor(textColor);
	}

	@Override
	public void onClick(View widget) {
	}

	public abstract void onTouch(View v, MotionEvent event);
}
