package com.talsanor.xzm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Pull-to-refresh list whose adapter can describe a section header pinned at the top of the list
 * (PinnedHeaderAdapter).
 */
public class PinnedHeaderListView extends PullToRefreshListView {

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Adapter side of the pinned header.
	 */
	public interface PinnedHeaderAdapter {
		/** No header shown. */
		public static final int PINNED_HEADER_GONE = 0;
		/** The header is shown in place. */
		public static final int PINNED_HEADER_VISIBLE = 1;
		/** The header is being pushed up by the next section's header. */
		public static final int PINNED_HEADER_PUSHED_UP = 2;

		/**
		 * @return one of PINNED_HEADER_GONE, PINNED_HEADER_VISIBLE, PINNED_HEADER_PUSHED_UP for
		 *         the row at position
		 */
		int getPinnedHeaderState(int position);

		/**
		 * Fills header for the section of the row at position; change tells whether the section
		 * differs from the last one configured.
		 */
		void configurePinnedHeader(View header, int position, boolean change);
	}
}
