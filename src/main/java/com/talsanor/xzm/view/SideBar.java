/*
 * The strip is split into SECTIONS.length equal cells, and a touch's y position picks a cell.
 * choose holds the highlighted cell between touch events, and onDraw paints each label centred in
 * its cell, with the chosen one coloured and bold. Without setListView and setTextView, touches
 * only change the highlight.
 */
package com.talsanor.xzm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Letter index beside a contacts list: touching or dragging over a letter shows it in the given
 * TextView and moves the list to the first row of that letter (through the adapter's
 * SectionIndexer). The top entry ('!') goes to the start of the list.
 */
public class SideBar extends View {
	/**
	 * 28 entries. Entry 0 is drawn as TOP_LABEL, while the char itself is what goes to
	 * getPositionForSection.
	 */
	private static final char[] SECTIONS = { '!', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I',
			'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
			'#' };
	private static final String TOP_LABEL = "\u2191";

	private PullToRefreshListView listView;
	private TextView mDialogText;
	private Paint paint;
	/**
	 * -1 means no touch is in progress, so onDraw highlights nothing.
	 */
	private int choose = -1;

	public SideBar(Context context) {
		super(context);
		init();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(PullToRefreshListView listView) {
		this.listView = listView;
	}

	public void setTextView(TextView mDialogText) {
		this.mDialogText = mDialogText;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: height 560, y 100 gives 100/560*28 = 5, which is 'E'. The clamps keep drags
		// above or below the strip on the first or last entry.
		int index = (int) (event.getY() / getHeight() * SECTIONS.length);
		if (index < 0) {
			index = 0;
		} else if (index >= SECTIONS.length) {
			index = SECTIONS.length - 1;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			setBackgroundColor(Color.argb(60, 0, 0, 0));
			// The list only jumps when the finger enters a new cell, not on every move event.
			if (index != choose) {
				choose = index;
				showSection(index);
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			if (mDialogText != null) {
				mDialogText.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		default:
			break;
		}
		// Always consumes the event so the strip keeps getting the gesture's MOVE and UP events.
		return true;
	}

	private void showSection(int index) {
		if (mDialogText != null) {
			mDialogText.setVisibility(View.VISIBLE);
			mDialogText.setText(index == 0 ? TOP_LABEL : String.valueOf(SECTIONS[index]));
		}
		if (listView == null) {
			return;
		}
		ListView list = listView.getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		// The refreshable list can wrap the adapter, for example to add header views, so it is
		// unwrapped to reach its SectionIndexer.
		if (adapter instanceof WrapperListAdapter) {
			adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof SectionIndexer) {
			int position = ((SectionIndexer) adapter).getPositionForSection(SECTIONS[index]);
			// -1 from the indexer means no row for that letter, so the list stays where it is.
			if (position != -1) {
				list.setSelection(position);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		float cell = (float) getHeight() / SECTIONS.length;
		// The text size is capped at 80% of both the cell height and the strip width, so labels
		// fit either way.
		paint.setTextSize(Math.min(cell * 0.8f, width * 0.8f));
		for (int i = 0; i < SECTIONS.length; i++) {
			paint.setColor(i == choose ? Color.rgb(0x33, 0x99, 0xFF) : Color.rgb(0x66, 0x66, 0x66));
			paint.setFakeBoldText(i == choose);
			String label = i == 0 ? TOP_LABEL : String.valueOf(SECTIONS[i]);
			// This y is the baseline. Since ascent is negative, subtracting half of (descent +
			// ascent) centres the glyph on the cell's middle.
			float y = cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(label, width / 2f, y, paint);
		}
	}
}
