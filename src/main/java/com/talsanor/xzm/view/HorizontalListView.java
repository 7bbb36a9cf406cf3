/*
 * Creates one child view per adapter item, lays them side by side and scrolls the whole view with
 * scrollTo instead of moving the children. A GestureDetector fed from dispatchTouchEvent drives
 * dragging, flinging (a Scroller advanced in computeScroll) and taps, and every scroll position
 * passes through clampX, which keeps it between zero and the content width minus the view width.
 * Every item has a live view at once, and each adapter change rebuilds them all.
 */
package com.talsanor.xzm.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * List laid out from left to right that scrolls and flings sideways, for short rows of avatars or
 * emoji categories. Tapping a row reports it to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	private Scroller mScroller;
	private GestureDetector mGesture;
	/**
	 * Set once a drag turns out mostly horizontal and cleared on the next down;
	 * onInterceptTouchEvent returns it so children stop getting the moves of a drag.
	 */
	private boolean mScrolling = false;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuildChildren();
		}

		@Override
		public void onInvalidated() {
			rebuildChildren();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any running fling and resets the drag decision.
				mScroller.forceFinished(true);
				mScrolling = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Checked on each scroll step, so a gesture that starts vertical begins dragging
				// at its first mostly horizontal step; the parent is then told not to intercept,
				// so an enclosing scroller or pager does not take the drag.
				if (!mScrolling && Math.abs(distanceX) > Math.abs(distanceY)) {
					mScrolling = true;
					if (getParent() != null) {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
				if (mScrolling) {
					// distanceX is the previous x minus the current x, so moving the finger left
					// raises the scroll and shows rows further right.
					scrollTo(clampX(getScrollX() + (int) distanceX), 0);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The velocity is negated because a finger moving right must scroll toward zero;
				// the fling is bounded to 0..getMaxScrollX and advanced by computeScroll.
				mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, getMaxScrollX(), 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// The tap is shifted by the scroll into content coordinates, where the child
				// bounds lie; the child index equals the adapter position because rebuildChildren
				// adds one child per item in order.
				int x = (int) e.getX() + getScrollX();
				int y = (int) e.getY();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered so its changes no longer rebuild this list; the scroll
		// then goes back to the start.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		scrollTo(0, 0);
		rebuildChildren();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** Scrolls so that the row at position is at the left edge. */
	@Override
	public void setSelection(int position) {
		// Bounded by the child count; clampX stops at the end when a row near the end cannot reach
		// the left edge.
		if (position >= 0 && position < getChildCount()) {
			scrollTo(clampX(getChildAt(position).getLeft()), 0);
		}
	}

	/** Asks the adapter for every row again, handing back the old row views to reuse. */
	private void rebuildChildren() {
		int count = mAdapter != null ? mAdapter.getCount() : 0;
		// The old children are kept to be passed as convertView at the same positions; extra old
		// views are dropped and new positions beyond them get null.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		for (int i = 0; i < count; i++) {
			View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = generateDefaultLayoutParams();
			}
			// Adding without a layout request per child; a single requestLayout follows the loop.
			addViewInLayout(child, -1, params, true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		// Rows default to their own width and the full height.
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int totalWidth = 0;
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// Rows without a fixed width are measured unbounded and take their preferred width;
			// heights follow the list's height mode: fixed, unbounded, exact for match_parent
			// under an exact height, else at most the list's height.
			int childWidthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int childHeightSpec;
			if (lp.height >= 0) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			} else if (heightMode == MeasureSpec.UNSPECIFIED) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			} else if (lp.height == LayoutParams.MATCH_PARENT && heightMode == MeasureSpec.EXACTLY) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
			} else {
				childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
			}
			child.measure(childWidthSpec, childHeightSpec);
			totalWidth += child.getMeasuredWidth();
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// The width is the sum of row widths plus padding within the parent's limit; the height is
		// exact when given, else the tallest row plus padding.
		int width = resolveSize(totalWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = heightMode == MeasureSpec.EXACTLY ? heightSize
				: resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Rows sit edge to edge, top aligned; the scroll is clamped again afterwards in case
			// the content has shrunk.
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		scrollTo(clampX(getScrollX()), 0);
	}

	private int getMaxScrollX() {
		int contentWidth = getPaddingLeft() + getPaddingRight();
		for (int i = 0; i < getChildCount(); i++) {
			contentWidth += getChildAt(i).getMeasuredWidth();
		}
		// E.g. three 100 px rows without padding in a 250 px view give 50; content narrower than
		// the view gives 0, so nothing scrolls.
		return Math.max(0, contentWidth - getWidth());
	}

	private int clampX(int x) {
		return Math.max(0, Math.min(x, getMaxScrollX()));
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(clampX(mScroller.getCurrX()), 0);
			// Keeps computeScroll running each frame until the Scroller finishes.
			postInvalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event through normal dispatch first, and the gesture detector also sees
		// it even when a child consumed it, so dragging over clickable rows still scrolls.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mScrolling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Consumes every touch that reaches it so the later moves of the gesture keep arriving.
		return true;
	}
}
