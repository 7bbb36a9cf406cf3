/*
 * Message centre screen with three tabs whose pages are child activities hosted by a
 * LocalActivityManager and shown in a CustomerViewPager through MessagePagerAdapter. Tab buttons
 * and swipes are kept in step: a click updates the tab highlight and moves the pager, and a swipe
 * calls the same highlight method from onPageSelected. The host forwards create, resume and stop
 * to the manager. On resume it also calls onResume by reflection on the child registered as
 * "PrivateChatActivity".
 */
package com.talsanor.xzm.ui;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.ui.group.MessagePagerAdapter;
import com.talsanor.xzm.view.CustomerViewPager;

import java.lang.reflect.Method;

public class MessageActivity extends BaseActivity implements View.OnClickListener {
	private LocalActivityManager manager;
	private Button btnTabAnt ,btnTabSystem,btnTabPersonChat;
	private CustomerViewPager mViewPager;
	private ImageView ivAntLine,ivSystemLine,ivPersonChatLine;
	private final int TAB_ANT_DIS = 0;
	private final int TAB_SYSTEM_DIS =1;
	private final int TAB_PCHAT_DIS= 2;
	private Context context;
	// title view 
	private TextView titleView;
	private RelativeLayout leftLayout; 

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager must exist and have received create before setContentView and initView,
		// because the pager adapter built in initPagerViewer takes it.
		initManager(savedInstanceState);
		setContentView(R.layout.message_activity);
		context = this;
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Forwards resume to the hosted children first; the private chat child then gets a direct
		// reflective onResume call.
		if (manager != null) 
			manager.dispatchResume();
		dispatch("onResume");
	}
	
	
	/**
	 * 初始化管理器
	 * @param savedInstanceState
	 */
	private void initManager(final Bundle savedInstanceState) {
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
	}

	/**
	 * 初始化View
	 */
	public void initView() {
		context.sendBroadcast(new Intent("com.talsanor.action.newdatabroadcast"));
		leftLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		leftLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.message_center));
		titleView.setVisibility(View.VISIBLE);
		ivAntLine = (ImageView) findViewById(R.id.iv_ant_line);
		ivAntLine.setVisibility(View.VISIBLE);
		btnTabAnt = (Button)findViewById(R.id.btn_tab_ant);
		btnTabSystem = (Button)findViewById(R.id.btn_tab_system_msg);

		btnTabPersonChat = (Button)findViewById(R.id.btn_tab_person_chat);
		ivSystemLine = (ImageView) findViewById(R.id.iv_system_msg_line);
		ivSystemLine.setVisibility(View.INVISIBLE);
		ivPersonChatLine = (ImageView) findViewById(R.id.iv_person_chat_line);
		ivPersonChatLine.setVisibility(View.INVISIBLE);
		// The first tab starts selected with its underline visible and the other two hidden,
		// matching pager position 0.
		btnTabAnt.setSelected(true);
		btnTabAnt.setOnClickListener(this);
		btnTabSystem.setOnClickListener(this);

		btnTabPersonChat.setOnClickListener(this);
		initPagerViewer();
	}
	
	/**
	 * 派发方法
	 * @param methodName
	 */
	private void dispatch(String methodName) {  
        try {	
        	// Null until a child with that id has been started, in which case nothing is called.
        	Activity act = manager.getActivity("PrivateChatActivity");
        	if(act != null){
        		Log.v("child Class",""+String.valueOf(act.getClass()));
        		// getDeclaredMethod finds only a no-argument method declared in the child's own
        		// class, not an inherited one; if none is found or the call fails, the exception
        		// is caught and its stack trace printed.
        		Method method = act.getClass().getDeclaredMethod(methodName);
        		method.invoke(act);
        	}
        } catch (Exception e) {  
            e.printStackTrace();
        }
    } 
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
	// 初始化mainviewpager
	private void initPagerViewer() {
		mViewPager = (CustomerViewPager) findViewById(R.id.group_container);
		mViewPager.setAdapter(new MessagePagerAdapter(context, manager));
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	    if (manager!=null) 
	    	manager.dispatchStop();             
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	@Override
	public void onClick(android.view.View v) {
		switch (v.getId()) {
		   
		case R.id.btnLayout:
			finish();
			break;
			
		case R.id.btn_tab_ant:
			tabAntBtn();
			// The highlight is set before the pager moves; setCurrentItem then fires
			// onPageSelected, which applies the same highlight again.
			mViewPager.setCurrentItem(TAB_ANT_DIS);
			break;
			
		case R.id.btn_tab_system_msg:
			tabSystemBtn();
			mViewPager.setCurrentItem(TAB_SYSTEM_DIS);
			break;
			
		case R.id.btn_tab_person_chat:
			tabPrivateChatBtn();
			mViewPager.setCurrentItem(TAB_PCHAT_DIS);
			break;
			
		default:
			break;
		}
	}

	/**
	 * 
	 * 私聊列表选项卡切换
	 */
	private void tabPrivateChatBtn() {
		// Each tab method selects exactly one button and shows exactly one underline, so all three
		// must change together if a tab is added.
		btnTabSystem.setSelected(false);
		btnTabAnt.setSelected(false);
		btnTabPersonChat.setSelected(true);
		ivAntLine.setVisibility(View.INVISIBLE);
		ivSystemLine.setVisibility(View.INVISIBLE);
		ivPersonChatLine.setVisibility(View.VISIBLE);
	}

	/**
	 * 系统消息列表选项卡切换
	 */
	private void tabSystemBtn() {
		btnTabSystem.setSelected(true);
		btnTabAnt.setSelected(false);
		btnTabPersonChat.setSelected(false);
		ivAntLine.setVisibility(View.INVISIBLE);
		ivSystemLine.setVisibility(View.VISIBLE);
		ivPersonChatLine.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 到达列表选项卡切换
	 */
	private void tabAntBtn() {
		btnTabAnt.setSelected(true);
		btnTabSystem.setSelected(false);
		btnTabPersonChat.setSelected(false);
		ivAntLine.setVisibility(View.VISIBLE);
		ivSystemLine.setVisibility(View.INVISIBLE);
		ivPersonChatLine.setVisibility(View.INVISIBLE);
	}
	
	
	// pageViewer 滑动事件
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// Once scrolling stops, pages up to three positions from the current one are kept
				// alive instead of being destroyed.
				mViewPager.setOffscreenPageLimit(3);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		/**
		 * Keeps the tab highlight in step when the user swipes between pages.
		 */
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case TAB_ANT_DIS:
				tabAntBtn();
				break;
				
			case TAB_SYSTEM_DIS:
				tabSystemBtn();
				break;
				
			case TAB_PCHAT_DIS:
				tabPrivateChatBtn();
				break;
			}
			
		}
	}
}
