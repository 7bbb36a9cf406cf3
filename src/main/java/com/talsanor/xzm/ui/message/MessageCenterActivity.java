/*
 * Lists private chats from HomeChatService below a header whose rows open phone binding,
 * @-mentions, friend requests and community tasks. Badge counts are kept in preferences:
 * requestNewCounts fetches them on a thread pool, saves them and broadcasts two actions that
 * HomeChatBroadcast turns into badge updates. A third action reloads the whole chat list through
 * initData. The receiver is registered in initView and onResume and dropped in onStop. Tapping a
 * chat opens PersonChatActivity unless delete mode, which a long press turns on, is active.
 */
package com.talsanor.xzm.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.PrivateChatAdapter;
import com.talsanor.xzm.chat.vo.PersonMsg;
import com.talsanor.xzm.chat.network.Commmons;
import com.talsanor.xzm.db.service.CustomerService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.netwrok.api.impl.NoticeReq;
import com.talsanor.xzm.db.service.HomeChatService;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.ui.person.PersonChatActivity;
import com.talsanor.xzm.ui.signin.BindingMobilePhoneActivity;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.PreferencesUtil;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.home.HomeChat;

import java.util.ArrayList;
import java.util.List;

/**私聊
 */
public class MessageCenterActivity extends BaseActivity implements View.OnClickListener{
	
	private Context context;
	private ListView groupListView;
	private LinearLayout ll_loading_layout;
	private PrivateChatAdapter privateChatAdapter;
	/**
	 * Starts empty so the click handler's bounds check works before initData replaces it with the
	 * service's list.
	 */
	private List<HomeChat> homeChatList = new ArrayList<HomeChat>();
	private HomeChatBroadcast homeChatBroadcast;
	private HomeChatService homeChatService;
	private LinearLayout llBindPhoneLayout;
	private LinearLayout llNewToastLayout,llNewFriLayout;
	private TextView tvNewToastView, tvNewFriView;
	private View tvBindLine;
	private RelativeLayout rlAtMessageLayout,rlContactsLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.home);
		initView();
	}

	public void initView() {
		ll_loading_layout = (LinearLayout) findViewById(R.id.ll_loading_layout);
		ll_loading_layout.setVisibility(View.GONE);

		// initPersonListView must run before initData, because setNewToastCount uses header views
		// that addHeaderView looks up. Registering the receiver first lets the broadcasts from
		// initData's count request reach this screen.
		initPersonListView();
		registerReceiver();
		initData();
	}
	
	public void initData()
	{
		if(homeChatService==null)
		{
			homeChatService = new HomeChatService(context);
		}
		
		homeChatList = homeChatService.getAllHomeChatPrivateChatData(Customer.talsanorId, context);
		// Message 0 only updates the adapter when the list has rows; an empty list leaves the
		// adapter's earlier contents in place.
		homeChatHandler.sendEmptyMessage(0);
		setNewToastCount();
		// With onResume also calling requestNewCounts, a first start sends two count requests.
		requestNewCounts();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// onStop unregisters the receiver, so it is registered again here; the null check in
		// registerReceiver avoids a double registration on first start, when initView has already
		// done it.
		registerReceiver();
		initBindPhoneLayout();
		// Message 1 redraws the adapter with the data it already holds and does not reload the
		// chat list.
		homeChatHandler.obtainMessage(1).sendToTarget();
		setNewToastData();
		requestNewCounts();
	}

	/** Asks the server for the waiting friend requests and unread notices, which the badges show. */
	private void requestNewCounts() {
		Commmons.getIntances().getThreadPool().submit(new Runnable() {
			public void run() {
				BaseResult result = new NoticeReq().requestAtNewData(context, 0);
				// Only a "#200" result saves counts; a null or other result leaves the stored
				// counts and badges as they were.
				if (result != null && "#200".equals(result.getResult())) {
					PreferencesUtil.savePreferencesOfAtMeData(context, result.getUnreadCount());
					PreferencesUtil.savePreferencesOfNewRequestAddFriData(context, result.getRequestFriendsCount());
					// The worker thread touches no views; these broadcasts make the receiver,
					// which runs on the main thread, reread the saved counts.
					sendBroadcast(new Intent("com.talsanor.action.notifactionbroadcast"));
					sendBroadcast(new Intent("com.talsanor.action.sendnoticebroadcast"));
				}
			}
		});
	}

	// Instance state is deliberately not saved
	protected void onSaveInstanceState(Bundle outState) {
	}

	public void registerReceiver() {

		// A non-null receiver means one is already registered, so a second call does nothing.
		if (homeChatBroadcast == null) {

			homeChatBroadcast = new HomeChatBroadcast();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.talsanor.action.notifactionbroadcast");
			filter.addAction("com.talsanor.action.privatechatcountbroadcast");
			filter.addAction("com.talsanor.action.sendnoticebroadcast");
			registerReceiver(homeChatBroadcast, filter);
		}
	}

	public void unRegisterReceiver() {

		if (homeChatBroadcast != null) {
			// unregisterReceiver throws for a receiver that is not registered; setting the field
			// to null both prevents a second unregister and lets registerReceiver build a new one.
			unregisterReceiver(homeChatBroadcast);
			homeChatBroadcast = null;
		}
	}
	
	private void setNewToastCount()
	{
		// A count of 0 or less hides the badge; for example 3 shows the badge with the text "3".
		int unCount = PreferencesUtil.getPreferencesOfAtMeData(context);
		if(unCount>0)
		{
			llNewToastLayout.setVisibility(View.VISIBLE);
			tvNewToastView.setText(new StringBuilder().append(unCount).toString());
		}
		else
		{
			llNewToastLayout.setVisibility(View.GONE);
		}
	}
	
	private void setNewToastData() {
		// Same rule as the @ badge, but the text is also cleared when the badge is hidden.
		int newRequestCount = PreferencesUtil.getPreferencesOfNewRequestAddFriData(context);
		if(newRequestCount > 0) {
			llNewFriLayout.setVisibility(View.VISIBLE);
			tvNewFriView.setText(new StringBuilder().append(newRequestCount).toString());
		} else {
			llNewFriLayout.setVisibility(View.GONE);
			tvNewFriView.setText("");
			}
	}
	
	private void initPersonListView() {
		// 初始化群组chat
		groupListView = (ListView) findViewById(R.id.mygroupListView);
		
		// The header goes in before setAdapter, which older ListView versions require, and it
		// takes list position 0.
		addHeaderView();
		privateChatAdapter = new PrivateChatAdapter(context);
		groupListView.setAdapter(privateChatAdapter);
		// 设置群组中item的监听
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list has one header view at index 0, so subtract 1 to index homeChatList;
				// row 1 maps to entry 0, and the header opens nothing.
				position = position - 1;
				if (homeChatList != null && position >= 0 && position < homeChatList.size()) {
					// In delete mode a tap only leaves delete mode and opens no chat.
					if (!privateChatAdapter.getDeleteMode()) {
						HomeChat homeChat = homeChatList.get(position);
						PersonMsg msg = homeChat.getPersonMsg();
						Intent intent = new Intent(context,
								PersonChatActivity.class);
						intent.putExtra("key_userName", homeChat.getName());
						intent.putExtra("key_contentID", homeChat.getContentId());
						
						// If toTalsanorID is 0 the from id is passed, otherwise the to id; a null
						// PersonMsg passes no key_talsanorID extra.
						if(msg!=null&&msg.getToTalsanorID()==0)
						{
							intent.putExtra("key_talsanorID", msg.getFromTalsanorID());
						}
						else if(msg!=null)
						{
							intent.putExtra("key_talsanorID", msg.getToTalsanorID());
						}
						startActivity(intent);
					} else {
						privateChatAdapter.setDeleteMode(false);
					}

				}

			}
		});
		
		groupListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// A long press only turns on delete mode; returning true consumes the
						// touch so no click follows it.
						privateChatAdapter.setDeleteMode(true);
						return true;
					}
				});
	}
	
	private void addHeaderView(){
		
		View view = getLayoutInflater().inflate(R.layout.message_header_listitem, null);
		RelativeLayout rvNewFriends = (RelativeLayout) view.findViewById(R.id.rl_new_friends);
		rvNewFriends.setVisibility(View.VISIBLE);
		rvNewFriends.setOnClickListener(this);
		
		rlAtMessageLayout = (RelativeLayout) view.findViewById(R.id.rl_message_at_layout);
		rlAtMessageLayout.setVisibility(View.VISIBLE);
		
		rlContactsLayout = (RelativeLayout) view.findViewById(R.id.rl_contacts_layout);
		
		llBindPhoneLayout = (LinearLayout) view.findViewById(R.id.ll_bind_phone_layout);
		tvBindLine = view.findViewById(R.id.iv_bind_phone_line);
		
		llNewToastLayout = (LinearLayout) view.findViewById(R.id.ll_toast_new_layout);
		tvNewToastView = (TextView)view.findViewById(R.id.new_toast_num);
		
		llBindPhoneLayout.setOnClickListener(this);
		
		/**
		 * 事项
		 */
		ImageView iv1 = (ImageView)view.findViewById(R.id.iv_contacts_icon);
		// This row reuses the contacts row's views but shows the community task icon and label.
		iv1.setImageResource(R.drawable.icon_notifications_task);
		TextView tvItemName = (TextView)view.findViewById(R.id.tv_item_name2);
		tvItemName.setText(getString(R.string.community_task));
		llNewFriLayout = (LinearLayout) view.findViewById(R.id.ll_new_fri_layout);
		tvNewFriView = (TextView)view.findViewById(R.id.new_fri_num);
		
		llBindPhoneLayout.setOnClickListener(this);
		rlContactsLayout.setOnClickListener(this);
		rlAtMessageLayout.setOnClickListener(this);
		
		groupListView.addHeaderView(view);
		// The bind-row and badge updates need the views found above, so they run after the lookups
		// and before any count is fetched.
		initBindPhoneLayout();
		
		setNewToastData();
		
	}
	
	private void initBindPhoneLayout(){
		// The bind row and its divider are shown only while Customer.phoneNumber is empty after
		// initCustomer.
		CustomerService cusService = new CustomerService(context);
		cusService.initCustomer();
		if(!TextUtils.isEmpty(Customer.phoneNumber)){
			llBindPhoneLayout.setVisibility(View.GONE);
			tvBindLine.setVisibility(View.GONE);
		}else{
			llBindPhoneLayout.setVisibility(View.VISIBLE);
			tvBindLine.setVisibility(View.VISIBLE);
		}
	}
	
	// handler
	public Handler homeChatHandler = new Handler() {
		// Message 0 loads a newly read chat list into the adapter; message 1 only redraws what the
		// adapter already holds.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {

				if (homeChatList != null && homeChatList.size() > 0) {
					privateChatAdapter.notifyDataSetChanged(homeChatList);
					ll_loading_layout.setVisibility(View.GONE);
				}

			} else if (msg.what == 1) {
				if (privateChatAdapter != null) {
					privateChatAdapter.notifyDataSetChanged();
				}

			}

		}
	};

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("privateChatActivity", "onStop");
		// The receiver is dropped on stop, and onResume registers it again.
		unRegisterReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_bind_phone_layout:// 绑定手机
			ListCommonMethod.getInstance().commonJump(context,
					BindingMobilePhoneActivity.class);
			break;
		case R.id.rl_message_at_layout://查看@列表
			ListCommonMethod.getInstance().commonJump(context,
					AtDetailsActivity.class);
			break;
		case R.id.rl_new_friends://新的好友请求
			ListCommonMethod.getInstance().commonJump(context,
					RequestFollowActivity.class);
			break;
		case R.id.rl_contacts_layout://社区任务, the row addHeaderView labels community_task
			ListCommonMethod.getInstance().commonJump(context,
					DailyTaskMoreActivity.class);
			break;
		default:
			break;
		}

	}
	
	class HomeChatBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (action != null) {
				// Each action updates just its own part of the screen; the private chat count
				// action also starts a new count request through initData.
				if (action
						.equals("com.talsanor.action.notifactionbroadcast")) {
					setNewToastCount();
				} else if (action
						.equals("com.talsanor.action.privatechatcountbroadcast")) {
					initData();
				} else if(action.equals("com.talsanor.action.sendnoticebroadcast")){
					setNewToastData();
				}
			}
		}

	}

}
