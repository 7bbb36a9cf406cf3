/*
 * Shows a two-tab challenge list, in progress and ended, whose pages are hosted through a
 * LocalActivityManager. The manager is created in onCreate before the views are built and
 * destroyed in onDestroy. A horizontal navigation strip and a ViewPager stay in step both ways: a
 * tab click sets the current page, and a page change moves the strip's selection. The done button
 * in the header is disabled and hidden, which leaves back as the only header action.
 */
package com.talsanor.xzm.ui.pk;

import android.app.LocalActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.ChallengeViewPagerAdapter;
import com.talsanor.xzm.adapter.FriendsManagerSubSectionAdapter;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.view.CustomerViewPager;
import com.talsanor.xzm.view.NavigationHorizontalScrollView;
import com.talsanor.xzm.vo.group.Title;

import java.util.ArrayList;
import java.util.List;

/**
 * 挑战分组Activity
 */
public class DekaronGroupActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout btnBack;						// 返回上层界面
	private TextView tvTitle;									// 页头关键字
	private RelativeLayout inviteLayout;						// 最右边“确认”界面的按钮
	private CustomerViewPager mViewPager;					// PagerViewer	
	private NavigationHorizontalScrollView navHorScrollView;	// HorizontalScrollView	
	private ChallengeViewPagerAdapter myViewPagerAdapter;	// PagerViewer Adapter
	private FriendsManagerSubSectionAdapter subSectionAdapter;
	private TextView tvDone;									// 确认按钮 “确认”两个字
	/**
	 * Passed to the pager adapter, so it must exist before initPagerViewer runs; onCreate creates
	 * it before initView.
	 */
	private LocalActivityManager manager = null;				// Activity Manager
	private Context context;									// 上下文对象
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dekaron_group);
		initLocalActivityManager(savedInstanceState);
		context = this;
		initView();
	}
	
	/**
	 * 初始化Local Activity Manager
	 * @param savedInstanceState
	 */
	private void initLocalActivityManager(Bundle savedInstanceState) {
		// With singleMode true, the manager keeps at most one hosted activity resumed.
		// dispatchCreate hands it the saved state.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
	}
	
	/**
	 * 初始化视图
	 */
	private void initView() {
		btnBack = (RelativeLayout)findViewById(R.id.btnLayout);
		inviteLayout = ((RelativeLayout) findViewById(R.id.doneLayout));
		inviteLayout.setEnabled(false);
		btnBack.setOnClickListener(this);
		inviteLayout.setVisibility(View.INVISIBLE);
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvTitle.setText(getString(R.string.dekaron));
		navHorScrollView = (NavigationHorizontalScrollView)findViewById(R.id.horizontal_scrollview);
		List<Title> titleList = new ArrayList<Title>();
		// The list order gives navigation positions 0 and 1, which are used directly as pager page
		// indexes.
		titleList.add(new Title(0, getString(R.string.cha_underway)));
		titleList.add(new Title(1, getString(R.string.cha_ended)));
		subSectionAdapter = new FriendsManagerSubSectionAdapter(context, titleList);
		navHorScrollView.setAdapter(subSectionAdapter);
		initPagerViewer();
		navHorScrollView.setOnNavigationItemClickListener(new NavigationHorizontalScrollView.OnNavigationItemClickListener() {
			
			@Override
			public void click(int position) {
				mViewPager.setCurrentItem(position);
			}
		});
	}
	
	/**
	 * 初始化PagerViewer 
	 */
	private void initPagerViewer() {
		mViewPager = (CustomerViewPager) findViewById(R.id.viewpager);
		myViewPagerAdapter = new ChallengeViewPagerAdapter(context, manager);
		mViewPager.setAdapter(myViewPagerAdapter);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout:
			finish();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the hosted activities after this one; true tells them the parent is finishing.
		manager.dispatchDestroy(true);
	}
	
	/**
	 * PagerViewer 滚动监听 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			navHorScrollView.setSection(position);
			// Selecting page 1 sets the offscreen limit to 1, keeping one page on each side of the
			// current one alive.
			if (position == 1) {
				mViewPager.setOffscreenPageLimit(1);
			}
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	}

}
