/*
 * Runs a two-page pager whose pages are the window decor views of activities started through a
 * LocalActivityManager. Page 0 is MessageCenterActivity and page 1 is QuickContactsActivity. Each
 * page's view is created on its first instantiateItem and cached in mListViews, so a later call
 * re-adds the same view without restarting the activity. destroyItem only detaches the view from
 * the container.
 */
package com.talsanor.xzm.adapter;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.talsanor.xzm.ui.message.MessageCenterActivity;
import com.talsanor.xzm.ui.message.QuickContactsActivity;

import java.util.HashMap;
import java.util.Map;

public class MessageViewPagerAdapter extends PagerAdapter {
	/**
	 * Cache keyed by page position; entries are added but never removed.
	 */
	private Map<Integer, View> mListViews = new HashMap<Integer, View>();
	private LocalActivityManager manager;
	private Context context;
	private int count = 2;

	public MessageViewPagerAdapter(Context context, LocalActivityManager manager) {
		this.context = context;
		this.manager = manager;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mListViews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		switch (position) {
		case 0:
			// The activity is started only when the position has no cached view; the string is its
			// id in the manager.
			if (mListViews.get(position) == null) {
				Intent intent = new Intent(context, MessageCenterActivity.class);
				mListViews.put(position, getView(manager, "MessageCenterActivity", intent));
			}
			break;
		case 1:
			if (mListViews.get(position) == null) {
				Intent intent = new Intent(context, QuickContactsActivity.class);
				mListViews.put(position, getView(manager, "QuickContactsActivity", intent));
			}
			break;
		}
		container.addView(mListViews.get(position));
		return mListViews.get(position);
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The page object returned by instantiateItem is the view itself, so identity comparison
		// is enough.
		return arg0 == arg1;
	}

	public View getView(LocalActivityManager manager, String id, Intent intent) {
		// startActivity returns the embedded activity's Window, and its decor view is the page
		// root.
		return manager.startActivity(id, intent).getDecorView();
	}

}
