/*
 * Draws a page indicator that a ViewFlow drives through the FlowIndicator callbacks: setViewFlow
 * stores the flow and its page width, onScrolled and onSwitched update currentScroll, and onDraw
 * turns that scroll into the active dot's offset along the row. Measuring and drawing both read
 * the dot count from the flow, so before setViewFlow no dots are drawn and the view measures to
 * its padding plus one pixel in width.
 */
package com.talsanor.xzm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.talsanor.waddr.R;

/**
 * Row of dots under a ViewFlow, one per page, with the active dot following the scrolling. Dots
 * are filled or stroked circles (activeType / inactiveType, colours activeColor / inactiveColor,
 * size radius), or the activeDrawable / inactiveDrawable pictures when those are given. With
 * centered the row is centred; with fadeOut (ms) the dots fade away that long after the last
 * move.
 */
public class CircleFlowIndicator extends View implements ViewFlow.FlowIndicator {
	/**
	 * These match the ints of the activeType and inactiveType attributes; initPaint strokes only
	 * for 1, and any other value fills.
	 */
	private static final int STYLE_FILL = 0;
	private static final int STYLE_STROKE = 1;

	private float radius;
	private boolean centered;
	private int fadeOutTime;
	private final Paint paintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable activeDrawable;
	private Drawable inactiveDrawable;

	private ViewFlow viewFlow;
	/**
	 * currentScroll is the flow's horizontal scroll in pixels and flowWidth the width of one page;
	 * their ratio is how many pages the active dot has moved.
	 */
	private int currentScroll = 0;
	private int flowWidth = 0;

	/**
	 * Fades from opaque to invisible over 500 ms and keeps the faded state through setFillAfter,
	 * so the dots stay hidden until showAndScheduleFade clears the animation.
	 */
	private final Runnable fadeOut = new Runnable() {
		@Override
		public void run() {
			AlphaAnimation animation = new AlphaAnimation(1f, 0f);
			animation.setDuration(500);
			animation.setFillAfter(true);
			startAnimation(animation);
		}
	};

	public CircleFlowIndicator(Context context) {
		super(context);
		// Without attributes: a 4 dp radius, a filled opaque white active dot, stroked translucent
		// white inactive dots, no centring and no fading.
		radius = 4 * context.getResources().getDisplayMetrics().density;
		initPaint(paintActive, 0xFFFFFFFF, STYLE_FILL);
		initPaint(paintInactive, 0x44FFFFFF, STYLE_STROKE);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		initPaint(paintActive, a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF),
				a.getInt(R.styleable.CircleFlowIndicator_activeType, STYLE_FILL));
		initPaint(paintInactive, a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x44FFFFFF),
				a.getInt(R.styleable.CircleFlowIndicator_inactiveType, STYLE_STROKE));
		activeDrawable = a.getDrawable(R.styleable.CircleFlowIndicator_activeDrawable);
		inactiveDrawable = a.getDrawable(R.styleable.CircleFlowIndicator_inactiveDrawable);
		radius = a.getDimension(R.styleable.CircleFlowIndicator_radius,
				4 * context.getResources().getDisplayMetrics().density);
		centered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, false);
		fadeOutTime = a.getInt(R.styleable.CircleFlowIndicator_fadeOut, 0);
		a.recycle();
	}

	private void initPaint(Paint paint, int color, int style) {
		paint.setColor(color);
		paint.setStyle(style == STYLE_STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
		// The 1 px width only shows for stroked dots.
		paint.setStrokeWidth(1);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		// The page width is read again on each callback so the offset always uses the flow's
		// current page width.
		flowWidth = view.getChildWidth();
		requestLayout();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		currentScroll = h;
		flowWidth = viewFlow.getChildWidth();
		showAndScheduleFade();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		flowWidth = viewFlow.getChildWidth();
		// Snaps the scroll to the exact start of the page, e.g. position 2 with 320 px pages gives
		// 640, which puts the active dot on the third dot.
		currentScroll = position * flowWidth;
		requestLayout();
		invalidate();
	}

	private void showAndScheduleFade() {
		// Only when fadeOut is set: each scroll cancels a running fade and any pending one and
		// restarts the countdown, so the dots fade fadeOutTime ms after the last scroll.
		if (fadeOutTime > 0) {
			clearAnimation();
			removeCallbacks(fadeOut);
			postDelayed(fadeOut, fadeOutTime);
		}
	}

	private int getCount() {
		return viewFlow != null ? viewFlow.getViewsCount() : 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		// Dot centres lie 3 radii apart, leaving one radius of gap between dots; the row spans
		// count times 3r minus r, e.g. 5 dots of radius 4 give 60 - 4 = 56 px.
		float separation = 3 * radius;
		float left = getPaddingLeft();
		if (centered) {
			left += (getWidth() - getPaddingLeft() - getPaddingRight() - (count * separation - radius)) / 2f;
		}
		float cy = getPaddingTop() + radius;
		for (int i = 0; i < count; i++) {
			drawDot(canvas, inactiveDrawable, paintInactive, left + radius + i * separation, cy);
		}
		// E.g. a scroll of 480 with 320 px pages and radius 4 gives 480 * 12 / 320 = 18, halfway
		// between the second and third dots; a zero width avoids dividing by zero.
		float offset = flowWidth != 0 ? currentScroll * separation / flowWidth : 0;
		// Drawn after the inactive dots so it sits on top of them.
		drawDot(canvas, activeDrawable, paintActive, left + radius + offset, cy);
	}

	private void drawDot(Canvas canvas, Drawable drawable, Paint paint, float cx, float cy) {
		// A drawable fills the square of side 2r around the dot's centre; without one the paint
		// draws a circle.
		if (drawable != null) {
			drawable.setBounds((int) (cx - radius), (int) (cy - radius), (int) (cx + radius),
					(int) (cy + radius));
			drawable.draw(canvas);
		} else {
			canvas.drawCircle(cx, cy, radius, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// max(0, ...) keeps the width from going negative when there are no dots, and the extra
		// pixel leaves room for the stroke.
		int desiredWidth = (int) (getPaddingLeft() + getPaddingRight() + Math.max(0, count * 3 * radius - radius) + 1);
		int desiredHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
	}
}
