/*
 * Pages three embedded activities in a pager: positions 0 and 1 host AtDetailsActivity with
 * different type extras, and position 2 hosts MessageCenterActivity. Each page's view is the decor
 * view of an activity started through the shared LocalActivityManager. That view is built on first
 * request and cached by position, so later visits reattach the same view instead of starting the
 * activity again.
 */
package com.talsanor.xzm.ui.group;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.talsanor.waddr.R;
import com.talsanor.xzm.ui.message.AtDetailsActivity;
import com.talsanor.xzm.ui.message.MessageCenterActivity;

import java.util.HashMap;
import java.util.Map;

public class MessagePagerAdapter extends PagerAdapter{

	private Context context;
	private LocalActivityManager manager;
	/**
	 * Fixed page count matching the three cases in instantiateItem.
	 */
	private int count = 3;
	
	/**
	 * Page views by position; entries are never removed, since destroyItem only detaches them from
	 * the container.
	 */
	private Map<Integer, View> list = new HashMap<Integer, View>();
	
	public MessagePagerAdapter(Context context,LocalActivityManager manager){
		this.context = context;
		this.manager = manager;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(list.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public int getCount() {
		return count ;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A cached view may still have a parent from an earlier attach, and addView fails on a
		// view that already has one, so it is detached first.
		container.removeView(list.get(position));
		switch (position) {
		case 0:
			if(list.get(position) == null){
				Intent ant_intent = new Intent(context, AtDetailsActivity.class);
				ant_intent.putExtra("type", 2);
				ant_intent.putExtra("typeName", context.getResources().getString(R.string.ant_message));
				View next_view = getView(manager, "AntMessage", ant_intent);
				list.put(position, next_view);
			}
			break;
		case 1:
			if(list.get(position) == null){
				Intent ant_intent = new Intent(context, AtDetailsActivity.class);
				ant_intent.putExtra("type", 5);
				ant_intent.putExtra("typeName", context.getResources().getString(R.string.system_message));
				View next_view = getView(manager, "SystemMessage", ant_intent);
				list.put(position, next_view);
			}
			break;
		case 2:
			if(list.get(position) == null){
				Intent private_intent = new Intent(context, MessageCenterActivity.class);
				View next_view = getView(manager, "PrivateChatMessage", private_intent);
				list.put(position, next_view);
			}
			break;
		default:
			break;
		}
		
		container.addView(list.get(position));
		
		
		return list.get(position);
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}
	
	public View getView(LocalActivityManager manager, String id, Intent intent)
	{
		// The id names the activity inside the manager; its window's decor view becomes the page
		// content.
		return manager.startActivity(id, intent).getDecorView();
	}
	
}
