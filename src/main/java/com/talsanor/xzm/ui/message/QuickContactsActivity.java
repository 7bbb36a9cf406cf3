/*
 * Shows the contact list under a header row, with a side letter bar. A pool thread first reads
 * cached contacts from CommonService, and the handler shows them on the UI thread. Then a network
 * request fills a copy of the current list. When the result is "#200", the copy goes back to the
 * handler, which swaps it in and redraws. Any other outcome only ends loading and the refresh
 * state. A floating letter TextView is added to the window manager and must be removed through
 * removeDialogText, which onDestroy calls.
 */
package com.talsanor.xzm.ui.message;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.chat.network.Commmons;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.ui.chat.MyGroupChatActivity;
import com.talsanor.xzm.ui.signin.BindingMobilePhoneActivity;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.PushUtils;
import com.talsanor.xzm.view.SideBar;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.home.QuickContent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名称			: QuickContactsActivity
 * 类描述			: 联系人列表
 */
public class QuickContactsActivity extends BaseActivity implements
		View.OnClickListener {

	private PullToRefreshListView mGroupListView;// 群聊分组listView
	private QuickAdapter quickGroupAdapter;
	/**
	 * Assigned on pool threads and read by the handler on the UI thread. The network request
	 * fills a copy, which the handler puts in its place on the UI thread.
	 */
	private List<QuickContent> arrContentList = null;

	private Context context;
	private SideBar indexBar;
	/**
	 * Static, so it is shared across instances of this screen; removeDialogText nulls it together
	 * with mDialogText.
	 */
	private static WindowManager mWindowManager;
	public static TextView mDialogText;
	private LinearLayout loadingLayout;
	private CommonService service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_search);
		context = this;
		PushUtils.setTags(context);
		initView();
	}

	/**
	 * 方法名称	:initView 
	 * 功能描述	:初始化View
	 * return	void
	 */
	public void initView() {
		service = new CommonService(context);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
		loadingLayout.setVisibility(View.VISIBLE);
		mGroupListView = (PullToRefreshListView) findViewById(R.id.lv_group_users);
		mGroupListView.setPullToRefreshOverScrollEnabled(false);
		mGroupListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				queryAllJoinGroupAndUsers();
			}
		});
		mGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position counts two leading rows ahead of the first contact, so
				// position 2 maps to index 0 of arrContentList.
				int pos = position - 2;
				if (arrContentList != null && arrContentList.size() > 0) 
				{
					if(pos < arrContentList.size())
					{
						QuickContent qc = arrContentList.get(pos);
						ListCommonMethod.getInstance().jumpToUserInfoActivity(qc.getTalsanorID(),qc.getName(),qc.getCover() , context);
					}
				}
			}
		});
		// 添加顶部View进来
		addHeaderView();

		indexBar = (SideBar) findViewById(R.id.sideBar);
		indexBar.setVisibility(View.INVISIBLE);
		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		// The window service comes from the parent activity, so this screen expects to run with a
		// parent.
		mWindowManager = (WindowManager) getParent().getSystemService(
				Context.WINDOW_SERVICE);
		// The overlay takes neither touches nor focus, so the list under it still gets input.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		indexBar.setTextView(mDialogText);
		quickGroupAdapter = new QuickAdapter(context);
		mGroupListView.setAdapter(quickGroupAdapter);

		initData();
	}
	
	/**
	 *  数据缓存
	 */
	private void initData() {
		Commmons.getIntances().getThreadPool().submit(new Runnable() {
			
			@Override
			public void run() {
				
				// Reads cached contents of type 12 for the current user on the pool thread, before
				// any network request.
				arrContentList = (List<QuickContent>) service.commonGetData(12, Customer.talsanorId);
				
				if(arrContentList != null)
				{
					// An empty message has what 0 and no obj, so the handler shows the cached list
					// as it is; the network request follows in both branches.
					handler.obtainMessage().sendToTarget();
					queryAllJoinGroupAndUsers();
				}else{
					queryAllJoinGroupAndUsers();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 方法名称	:addHeaderView 
	 * 功能描述	:添加HeaderView
	 * return	void 
	 */
	private void addHeaderView() {
		View view = getLayoutInflater().inflate(
				R.layout.message_header_listitem, null);
		RelativeLayout rlContactsLayout = (RelativeLayout) view
				.findViewById(R.id.rl_contacts_layout);
		rlContactsLayout.setVisibility(View.VISIBLE);
		RelativeLayout rvMyGroups = (RelativeLayout) view
				.findViewById(R.id.rl_my_groups);
		rvMyGroups.setVisibility(View.GONE);
		rvMyGroups.setOnClickListener(this);
		rlContactsLayout.setOnClickListener(this);
		LinearLayout llBindPhoneLayout = (LinearLayout) view
				.findViewById(R.id.ll_bind_phone_layout);
		View tvBindLine = view.findViewById(R.id.iv_bind_phone_line);
		llBindPhoneLayout.setVisibility(View.GONE);
		tvBindLine.setVisibility(View.GONE);

		ImageView iv = (ImageView) view.findViewById(R.id.iv_contacts_icon);
		iv.setImageResource(R.drawable.icon_notifications_findfriends);

		TextView tvItemName2 = (TextView) view.findViewById(R.id.tv_item_name2);
		tvItemName2.setText(getString(R.string.phone_friend));
		mGroupListView.getRefreshableView().addHeaderView(view);
	}

	/**
	 * 方法名称	:queryAllJoinGroupAndUsers 
	 * 功能描述	:查询所有的好友，从网络获取
	 * return	void
	 */
	private void queryAllJoinGroupAndUsers() {
		// A missing list becomes an empty one, so the snapshot and its copy never start from null.
		if (arrContentList == null) {
			arrContentList = new ArrayList<QuickContent>();
		}
		final List<QuickContent> current = arrContentList;
		Commmons.getIntances().getThreadPool().submit(new Runnable() {

			@Override
			public void run() {
				CustomerReq customerReq = new CustomerReq();
				// The request fills a copy, so the list shown on screen stays untouched until the
				// handler replaces it on the UI thread.
				List<QuickContent> newList = new ArrayList<QuickContent>(current);
				
				BaseResult result = customerReq.getFfriendsList(context, 10000,
						newList);

				// Only a "#200" result updates the list; any other result only ends loading.
				if (result != null && "#200".equals(result.getResult())) {
					handler.obtainMessage(0, newList).sendToTarget();
				} else {
					handler.obtainMessage(1).sendToTarget();
				}
			}
		});
	}

	/**
	 * 
	 * 方法名称	:removeDialogText 
	 * 功能描述	:删除选中的显示
	 * return	void
	 */
	public static void removeDialogText() {
		try 
		{
			// Only the first call removes the overlay; later calls find mWindowManager null and do
			// nothing, and any exception from removeView is swallowed.
			if(mWindowManager != null)
			{
				mWindowManager.removeView(mDialogText);
				mDialogText = null;
				mWindowManager = null;
			}
			
		} catch (Exception e) {

		}
	}

	/**
	 *分组的处理
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				if (msg.obj != null) {
					// A what-0 message without obj keeps the current list, as on the cache path.
					arrContentList = (List<QuickContent>) msg.obj;
				}
				quickGroupAdapter.notifyDataChanged(arrContentList);
				// The index bar is attached to the list and shown only once data has arrived.
				indexBar.setListView(mGroupListView);
				indexBar.setVisibility(View.VISIBLE);
			}
			// Every message, success or not, hides the loading layout and ends the pull-to-refresh
			// state.
			loadingLayout.setVisibility(View.GONE);
			mGroupListView.onRefreshComplete();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		removeDialogText();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 转到群组列表
		case R.id.rl_my_groups:
			ListCommonMethod.getInstance().commonJump(context, MyGroupChatActivity.class);
			break;
		// 转到手机绑定
		case R.id.ll_bind_phone_layout:
			ListCommonMethod.getInstance().commonJump(getParent(), BindingMobilePhoneActivity.class);
			break;
		// 转到查看联系人
		case R.id.rl_contacts_layout:
			ListCommonMethod.getInstance().commonJump(context, AddContactsActivity.class);
			break;
		default:
			break;
		}

	}

}
