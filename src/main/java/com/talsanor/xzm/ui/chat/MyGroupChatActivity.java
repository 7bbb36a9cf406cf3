/*
 * Shows the group chats the user has joined, with a create button that opens a person picker.
 * Cached rows of category 33 are drawn first. The server is queried when the cache is empty, on
 * pull-to-refresh, when isDeal is found set in onResume, or after any activity result with
 * RESULT_OK. A server answer replaces the list and rewrites the cache through insertToDB. Every
 * request outcome posts to mHandler, which updates the views on the main thread.
 */
package com.talsanor.xzm.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.MyGroupChatAdapter;
import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.network.exception.ILoveGameException;
import com.talsanor.xzm.network.newapi.impl.GroupChatReq;
import com.talsanor.xzm.network.newapi.impl.RequestCallback;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.vo.groupchat.GroupChat;
import com.talsanor.xzm.vo.groupchat.GroupChatResp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyGroupChatActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * GroupChatInfoActivity sets this after the user leaves a group. onResume then refetches once
	 * and clears it.
	 */
	public static boolean isDeal = false;
	private Context context;
	private CommonService commonService;
	private RelativeLayout backLayout, createLayout;
	private TextView tvTitleView;
	private ImageView ivMoreView;
	private MyGroupChatAdapter groupChatAdapter;
	private List<GroupChat> groupChatList;
	private LinearLayout loadingLayout;
	private PullToRefreshListView mGroupChatListView;
	/**
	 * Set by a pull, by onResume or by a returned result. A true value makes a response replace
	 * the list rather than be appended.
	 */
	private boolean isRefresh = false;
	/**
	 * At 0 a response replaces the list and is written to the cache. Other values append the
	 * response and leave the cache alone.
	 */
	private int pageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		setContentView(R.layout.activity_my_group_chat);
		initView();
	}

	private void initView() {

		backLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		backLayout.setOnClickListener(this);
		tvTitleView = (TextView) findViewById(R.id.tvTitle);
		tvTitleView.setText(getString(R.string.my_group_chat));
		ivMoreView = (ImageView) findViewById(R.id.iv_more_icon);
		ivMoreView.setImageResource(R.drawable.btn_creategroup);
		createLayout = (RelativeLayout) findViewById(R.id.moreLayout);
		createLayout.setVisibility(View.VISIBLE);
		createLayout.setOnClickListener(this);

		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
		loadingLayout.setVisibility(View.VISIBLE);

		mGroupChatListView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
		mGroupChatListView.setPullToRefreshOverScrollEnabled(false);
		mGroupChatListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isRefresh = true;
						loadData();
					}
				});

		groupChatAdapter = new MyGroupChatAdapter(context,
				GroupChatType.TYPE_OF_VIEW_GROUP_CHAT_TYPE);
		mGroupChatListView.setAdapter(groupChatAdapter);

		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The flag is cleared right after the request starts, so one resume triggers one reload.
		if (isDeal) {
			isRefresh = true;
			loadData();
			isDeal = false;
		}
	}

	private void initData() {
		commonService = new CommonService(context);
		// Reads every cached category 33 row, one serialized GroupChat per joined group.
		groupChatList = (List<GroupChat>) commonService
				.commonGetListData(33);
		if (groupChatList != null && groupChatList.size() > 0) {
			// Cached data is drawn right away with no server call.
			mHandler.obtainMessage().sendToTarget();
		} else {
			loadData();
		}
	}

	private void loadData() {
		long talsanorId = 0;
		// An empty list keeps the adapter from receiving null if the first request fails.
		if (groupChatList == null) {
			groupChatList = new ArrayList<GroupChat>();
		}
		GroupChatReq.getJoinGroupChats(talsanorId, 20,
				new RequestCallback<GroupChatResp>() {

					@Override
					public void onException(
							ILoveGameException iLoveGameException) {
						Logs.d("onException:", "-----");
						mHandler.obtainMessage().sendToTarget();
					}

					@Override
					public void done(GroupChatResp group) {
						Logs.d("done:", "-----" + (group != null ? group.getGroups().size() : 0));
						if (group != null) {
							// When isRefresh is set or pageIndex is 0, the response replaces the
							// list and rewrites the cache. Otherwise it is appended and the cache
							// is left as it was.
							if (isRefresh || pageIndex == 0) {
								groupChatList = group.getGroups();
								insertToDB();
							} else {
								groupChatList.addAll(group.getGroups());
							}
						}
						// Also posted for a null response, so the loading view and the refresh
						// spinner never stay up.
						mHandler.obtainMessage().sendToTarget();
					}
				});
	}

	/**
	 * All category 33 rows are wiped first, then one row per group is stored with key 33 plus its
	 * group ID. GroupChatInfoActivity reads and updates rows under that key.
	 * Two loads (the first fetch and onResume's reload) answer on their own threads; one writes at
	 * a time, so their wipes and inserts don't interleave into a group stored twice.
	 */
	private synchronized void insertToDB() {
		if (groupChatList != null) {
			commonService.commonDeleteData(33);
			for (GroupChat groupChat : groupChatList) {
				commonService.commonInsertData(33,
						SerializeUtil.serializeObject(groupChat),
						33L + groupChat.getGroup().getGroupID(),
						System.currentTimeMillis());
			}
		}
	}

	/**
	 * Created with the activity on the main thread, so the redraw runs there even when the request
	 * callback does not.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadingLayout.setVisibility(View.GONE);
			mGroupChatListView.onRefreshComplete();
			// The adapter always receives the current list reference, which loadData may have
			// swapped for a new one.
			groupChatAdapter.notifyDataChanged(groupChatList);
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout:
			finish();
			break;
		case R.id.moreLayout:
			ListCommonMethod.getInstance().jumpToChoicePersonActivity(context,
					0, 0L, 101);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any request code counts. initData redraws from the cache, or starts a request itself
		// when the cache is empty, and then loadData asks the server. An empty cache therefore
		// leads to two requests.
		if (resultCode == RESULT_OK) {
			isRefresh = true;
			initData();
			loadData();
		}
	}

}
