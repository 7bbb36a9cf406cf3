/*
 * Runs a four-page pager that embeds activity windows through a LocalActivityManager. The pages
 * are RecommendActivity, MessageCenterActivity, FirstPageGameActivity and QuickContactsActivity at
 * positions 0 to 3. Each page's decor view is created on first use and cached by position in
 * mListViews. destroyItem only detaches the view, so a page that scrolls back is re-added without
 * starting its activity again.
 */
package com.talsanor.xzm.adapter;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.talsanor.xzm.ui.home.FirstPageGameActivity;
import com.talsanor.xzm.ui.home.RecommendActivity;
import com.talsanor.xzm.ui.message.MessageCenterActivity;
import com.talsanor.xzm.ui.message.QuickContactsActivity;

import java.util.HashMap;
import java.util.Map;

public class MyViewPagerAdapter extends PagerAdapter{
	private Map<Integer, View> mListViews = new HashMap<Integer, View>();
	private LocalActivityManager manager;
	private Context context;
	public MyViewPagerAdapter(Context context, LocalActivityManager manager){
		this.context = context;
		this.manager = manager;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; the cached entry stays so instantiateItem can reuse it.
		container.removeView(mListViews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		switch (position) {
		case 0:
			if(mListViews.get(position) == null){
				Intent intent = new Intent(context, RecommendActivity.class);
				mListViews.put(position, getView(manager, "RecommendActivity", intent));
			}
			break;
		case 1:
			if(mListViews.get(position) == null){
				Intent private_intent = new Intent(context, MessageCenterActivity.class);
				// The manager id strings here ("PrivateChatMessage", "HomeActivity") differ from
				// the class names; any other code that looks these activities up in the manager
				// must use the same strings.
				mListViews.put(position, getView(manager,"PrivateChatMessage",private_intent));
			}
			break;
		case 2:
			if(mListViews.get(position) == null){
				Intent home_intent = new Intent(context, FirstPageGameActivity.class);
				mListViews.put(position, getView(manager, "HomeActivity", home_intent));
			}
			break;
		case 3:
			if(mListViews.get(position) == null){
				Intent contact_intent = new Intent(context,QuickContactsActivity.class);
				mListViews.put(position, getView(manager, "QuickContactsActivity", contact_intent));
			}
			break;
		}
		// The same cached view is added and returned, which is what isViewFromObject's identity
		// check expects.
		container.addView(mListViews.get(position));
		return mListViews.get(position);
	}

	@Override
	public int getCount() {
		// Fixed at four to match the switch cases; a larger count would reach positions with no
		// cached view.
		return 4;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0==arg1;
	}
	public View getView(LocalActivityManager manager, String id, Intent intent) {
		// startActivity returns the embedded activity's Window, whose decor view becomes the page.
		return manager.startActivity(id, intent).getDecorView();
	}
}
