/*
 * Shows two pages in a CustomerViewPager whose child activities run inside a LocalActivityManager,
 * with a horizontal strip kept in step with the pager. Tapping a strip item moves the pager.
 * Selecting a page stores its position in the static currentMsgPostion, highlights the strip
 * section, and calls onResume on that page's child by reflection. The manager must be created and
 * given dispatchCreate before initPagerViewer hands it to the adapter, and it is destroyed in
 * onDestroy.
 */
package com.talsanor.xzm.ui.message;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.FriendsManagerSubSectionAdapter;
import com.talsanor.xzm.adapter.MessageViewPagerAdapter;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.view.CustomerViewPager;
import com.talsanor.xzm.view.NavigationHorizontalScrollView;
import com.talsanor.xzm.vo.group.Title;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MessageManagerActivity extends BaseActivity {
	
	private Context context;
	private NavigationHorizontalScrollView navHorScrollView;
	private CustomerViewPager mViewPager;
	private MessageViewPagerAdapter myViewPagerAdapter;
	private FriendsManagerSubSectionAdapter subSectionAdapter;
    public  final static int MESSAGE_POSITION_TAG = 0;
    /**
     * dispatch compares the page position against these tags, so a position of 1 matches neither
     * tag and no child is resumed for it.
     */
    public  final static int FRIREQUEST_POSITION_TAG = 2;
    /**
     * Static, so the last selected position is kept across instances of this activity; it starts
     * at 0, which is the message page.
     */
    public static int currentMsgPostion = 0;
    private LocalActivityManager manager = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_manager);
		// Must run before initView, because initPagerViewer passes manager to the adapter.
		initLocalActivityManager(savedInstanceState);
		context = this;
		initView();
	}
	
	private void initLocalActivityManager(Bundle savedInstanceState)
	{
		// The second argument puts LocalActivityManager in single mode, in which only one child
		// activity is resumed at a time.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		dispatch("onResume");
	}
	
	private void initView(){
		navHorScrollView = (NavigationHorizontalScrollView)findViewById(R.id.horizontal_scrollview);
		
		List<Title> titleList = new ArrayList<Title>();
		titleList.add(new Title(MESSAGE_POSITION_TAG, this.getString(R.string.message_center)));
		titleList.add(new Title(FRIREQUEST_POSITION_TAG, this.getString(R.string.friends)));
		
		subSectionAdapter = new FriendsManagerSubSectionAdapter(context, titleList);
		navHorScrollView.setAdapter(subSectionAdapter);
		initPagerViewer();
		
		navHorScrollView.setOnNavigationItemClickListener(new NavigationHorizontalScrollView.OnNavigationItemClickListener() {
			
			@Override
			public void click(int postion) {
				mViewPager.setCurrentItem(postion);
			}
		});
	}
	
	private void initPagerViewer(){
		
		mViewPager = (CustomerViewPager)findViewById(R.id.viewpager);
		
		myViewPagerAdapter = new MessageViewPagerAdapter(context, manager);
		mViewPager.setAdapter(myViewPagerAdapter);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		// Keeps up to two pages on each side of the current one alive instead of rebuilding them.
		mViewPager.setOffscreenPageLimit(2);
	}
	
	private void dispatch(String methodName){
		Activity childActivity = null;
		try {
			
			switch (currentMsgPostion) {
			case MESSAGE_POSITION_TAG:
				// getActivity returns null when no child was started under this id, and then no
				// method is called.
				childActivity = manager.getActivity("MessageCenterActivity");
				break;
			case FRIREQUEST_POSITION_TAG:
				childActivity = manager.getActivity("QuickContactsActivity");
				break;
			default:
				break;
			}

			if (childActivity != null) {
				Log.v("child Class",
						childActivity.getClass() + "-----" + currentMsgPostion);
				// getDeclaredMethod finds only a no-argument method declared on the child's own
				// class; if there is none, NoSuchMethodException is caught below and only a stack
				// trace is printed.
				Method resumeMethod = childActivity.getClass()
						.getDeclaredMethod(methodName);
				resumeMethod.invoke(childActivity);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing true tells the manager its child activities are finishing along with this one.
		manager.dispatchDestroy(true);
	}
	
public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		
		@Override
		public void onPageSelected(int position) {
			currentMsgPostion = position;
			navHorScrollView.setSection(position);
			dispatch("onResume");
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	}
}
