package com.talsanor.xzm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Panel for rating a photo post, laid over the photo screen and hidden until the share panel's
 * rate option opens it.
 */
public class AddRateView extends RelativeLayout {

	public AddRateView(Context context) {
		super(context);
	}

	public AddRateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AddRateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void openShareMorePanel() {
		setVisibility(View.VISIBLE);
		bringToFront();
	}
}
