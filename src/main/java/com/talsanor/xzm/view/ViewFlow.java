package com.talsanor.xzm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.talsanor.waddr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontally swiped pages (adverts, covers, emoji panels) built from an adapter. Each page is as
 * wide as the view; a swipe snaps to the next or previous page. Only the current page and up to
 * sidebuffer pages on each side are kept as views. A FlowIndicator follows the scrolling.
 */
public class ViewFlow extends AdapterView<Adapter> {
	private static final int SNAP_VELOCITY = 600;
	private static final int INVALID_SCREEN = -1;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	private Adapter mAdapter;
	private final List<View> mLoadedViews = new ArrayList<View>();
	/** Adapter position of the first loaded view. */
	private int mFirstPosition = 0;
	private int mCurrentAdapterIndex = 0;
	private int mSideBuffer = 2;
	private int mNextScreen = INVALID_SCREEN;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchState = TOUCH_STATE_REST;
	private float mLastMotionX;
	private int mTouchSlop;
	private int mMaximumVelocity;
	private boolean mTouched = false;

	private FlowIndicator mIndicator;

	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reloadViews();
		}

		@Override
		public void onInvalidated() {
			reloadViews();
		}
	};

	public ViewFlow(Context context) {
		super(context);
		init(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
		mSideBuffer = Math.max(1, a.getInt(R.styleable.ViewFlow_sidebuffer, 2));
		a.recycle();
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		mCurrentAdapterIndex = 0;
		reloadViews();
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		mIndicator.setViewFlow(this);
	}

	/** Number of pages the adapter holds. */
	public int getViewsCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	/** Width of one page. */
	public int getChildWidth() {
		return getWidth();
	}

	/** True while a finger is down on the pages. */
	public boolean isTouched() {
		return mTouched;
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrentAdapterIndex;
	}

	@Override
	public View getSelectedView() {
		int index = mCurrentAdapterIndex - mFirstPosition;
		return index >= 0 && index < mLoadedViews.size() ? mLoadedViews.get(index) : null;
	}

	/** Shows the page at position at once. */
	@Override
	public void setSelection(int position) {
		if (mAdapter == null || getViewsCount() == 0) {
			return;
		}
		mNextScreen = INVALID_SCREEN;
		mScroller.forceFinished(true);
		position = Math.max(0, Math.min(position, getViewsCount() - 1));
		loadAround(position, false);
		scrollTo((position - mFirstPosition) * getChildWidth(), 0);
		viewSwitched();
	}

	/** Scrolls smoothly to the page at adapter position whichScreen. */
	public void snapToScreen(int whichScreen) {
		int count = getViewsCount();
		if (count == 0 || getChildWidth() == 0) {
			return;
		}
		whichScreen = Math.max(0, Math.min(whichScreen, count - 1));
		int index = whichScreen - mFirstPosition;
		if (index < 0 || index >= mLoadedViews.size()) {
			setSelection(whichScreen);
			return;
		}
		mNextScreen = whichScreen;
		int newX = index * getChildWidth();
		int delta = newX - getScrollX();
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	private void snapToDestination() {
		int width = getChildWidth();
		if (width == 0) {
			return;
		}
		snapToScreen(mFirstPosition + (getScrollX() + width / 2) / width);
	}

	/** Drops every loaded view and loads the pages around the current one again. */
	private void reloadViews() {
		mLoadedViews.clear();
		removeAllViewsInLayout();
		int count = getViewsCount();
		if (count == 0) {
			mCurrentAdapterIndex = 0;
			requestLayout();
			viewSwitched();
			return;
		}
		if (mCurrentAdapterIndex >= count) {
			mCurrentAdapterIndex = 0;
		}
		setSelection(mCurrentAdapterIndex);
	}

	/**
	 * Keeps views for position - sidebuffer .. position + sidebuffer, reusing the ones already
	 * loaded for those positions.
	 */
	private void loadAround(int position, boolean keepScroll) {
		int count = getViewsCount();
		int first = Math.max(0, position - mSideBuffer);
		int last = Math.min(count - 1, position + mSideBuffer);
		List<View> views = new ArrayList<View>();
		for (int p = first; p <= last; p++) {
			int old = p - mFirstPosition;
			if (old >= 0 && old < mLoadedViews.size()) {
				views.add(mLoadedViews.get(old));
			} else {
				views.add(mAdapter.getView(p, null, this));
			}
		}
		int shift = (mFirstPosition - first) * getChildWidth();
		removeAllViewsInLayout();
		mLoadedViews.clear();
		for (View child : views) {
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
			mLoadedViews.add(child);
		}
		mFirstPosition = first;
		mCurrentAdapterIndex = position;
		if (keepScroll) {
			scrollTo(getScrollX() + shift, 0);
		}
		requestLayout();
		invalidate();
	}

	private void viewSwitched() {
		if (mIndicator != null) {
			mIndicator.onSwitched(getSelectedView(), mCurrentAdapterIndex);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (View child : mLoadedViews) {
			int childHeightSpec = heightMode == MeasureSpec.EXACTLY ? heightMeasureSpec
					: getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height);
			child.measure(childWidthSpec, childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : maxHeight;
		if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
		if (heightMode != MeasureSpec.EXACTLY) {
			int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			for (View child : mLoadedViews) {
				child.measure(childWidthSpec, exactHeight);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		for (View child : mLoadedViews) {
			int childWidth = child.getMeasuredWidth();
			child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
			childLeft += childWidth;
		}
		if (changed && mScroller.isFinished() && mTouchState == TOUCH_STATE_REST) {
			scrollTo((mCurrentAdapterIndex - mFirstPosition) * (r - l), 0);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextScreen != INVALID_SCREEN) {
			int next = mNextScreen;
			mNextScreen = INVALID_SCREEN;
			loadAround(next, true);
			viewSwitched();
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			int offset = mFirstPosition * getChildWidth();
			mIndicator.onScrolled(h + offset, v, oldh + offset, oldv);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mTouchState = TOUCH_STATE_SCROLLING;
				mLastMotionX = ev.getX();
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouched = false;
			mTouchState = TOUCH_STATE_REST;
			break;
		default:
			break;
		}
		return mTouchState == TOUCH_STATE_SCROLLING;
	}

	private void touchDown(MotionEvent ev) {
		mTouched = true;
		CustomerViewPager.isTouchGallery = true;
		mLastMotionX = ev.getX();
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
			mTouchState = TOUCH_STATE_SCROLLING;
		} else {
			mTouchState = TOUCH_STATE_REST;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			float x = ev.getX();
			int deltaX = (int) (mLastMotionX - x);
			if (mTouchState != TOUCH_STATE_SCROLLING && Math.abs(deltaX) > mTouchSlop) {
				mTouchState = TOUCH_STATE_SCROLLING;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				mLastMotionX = x;
				int maxX = Math.max(0, (mLoadedViews.size() - 1) * getChildWidth());
				int newX = Math.max(0, Math.min(maxX, getScrollX() + deltaX));
				scrollTo(newX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int velocityX = (int) mVelocityTracker.getXVelocity();
				if (velocityX > SNAP_VELOCITY && mCurrentAdapterIndex > 0) {
					snapToScreen(mCurrentAdapterIndex - 1);
				} else if (velocityX < -SNAP_VELOCITY && mCurrentAdapterIndex < getViewsCount() - 1) {
					snapToScreen(mCurrentAdapterIndex + 1);
				} else {
					snapToDestination();
				}
			} else {
				View selected = getSelectedView();
				if (selected != null) {
					performItemClick(selected, mCurrentAdapterIndex, mAdapter.getItemId(mCurrentAdapterIndex));
				}
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
				snapToDestination();
			}
			mTouched = false;
			mTouchState = TOUCH_STATE_REST;
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * Page indicator driven by a ViewFlow.
	 */
	public interface FlowIndicator {
		void setViewFlow(ViewFlow view);

		/** The flow scrolled; h is the offset from the first page, in pixels. */
		void onScrolled(int h, int v, int oldh, int oldv);

		/** The flow settled on the page at position. */
		void onSwitched(View view, int position);
	}
}
