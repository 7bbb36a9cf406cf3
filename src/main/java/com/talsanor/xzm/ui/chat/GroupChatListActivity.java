/*
 * Lists the group chats the user has joined so that one can be picked; the adapter is built in its
 * choice mode. Cached rows of category 33 are shown first, and the server is asked only when none
 * exist. Pull-to-refresh, or an isDeal flag found set in onResume, forces a fresh request. A
 * server answer replaces the list and rewrites the cache. Every outcome ends in a handler message
 * that hides the loading view, stops the refresh animation and redraws the adapter.
 */
package com.talsanor.xzm.ui.chat;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.vo.groupchat.GroupChat;
import com.talsanor.xzm.vo.groupchat.GroupChatResp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class GroupChatListActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Public and static so other screens can ask for a reload. onResume refetches once and clears
	 * it.
	 */
	public static boolean isDeal = false;
	private Context context;
	private CommonService commonService;
	private RelativeLayout backLayout;
	private TextView tvTitleView;
	private MyGroupChatAdapter groupChatAdapter;
	private List<GroupChat> groupChatList;
	private LinearLayout loadingLayout;
	private PullToRefreshListView mGroupChatListView;
	/**
	 * Set by a pull or by onResume. A true value makes a response replace the list and rewrite the
	 * cache instead of being appended.
	 */
	private boolean isRefresh = false;
	/**
	 * At 0 a response replaces the list and is written to the cache. Other values append the
	 * response without touching the cache.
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
		tvTitleView.setText(getString(R.string.choice_group_chat));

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

		groupChatAdapter = new MyGroupChatAdapter(context, GroupChatType.TYPE_OF_CHOICE_GROUP_CHAT_TYPE);
		mGroupChatListView.setAdapter(groupChatAdapter);

		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (isDeal) {
			isRefresh = true;
			loadData();
			isDeal = false;
		}
	}

	private void initData() {
		commonService = new CommonService(context);
		// All cached rows of category 33, each one a serialized GroupChat as written by
		// insertToDB.
		groupChatList = (List<GroupChat>) commonService.commonGetListData(33);
		if (groupChatList != null && groupChatList.size() > 0) {
			// Cached data is drawn without a network call. The server is asked only when the cache
			// is empty or a refresh is requested.
			mHandler.obtainMessage().sendToTarget();
		} else {
			loadData();
		}
	}

	private void loadData() {
		long talsanorId = 0;
		// Starting from an empty list means a failed first request still hands the adapter a list,
		// not null.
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
						// A null response leaves the list as it was, but the handler is still
						// notified below.
						if (group != null) {
							if (isRefresh || pageIndex == 0) {
								groupChatList = group.getGroups();
								insertToDB();
							} else {
								groupChatList.addAll(group.getGroups());
							}
						}
						mHandler.obtainMessage().sendToTarget();
					}
				});
	}
	
	private void insertToDB()
	{
		if(groupChatList != null)
		{
			// The whole category is wiped before inserting, so groups the server no longer returns
			// drop out of the cache. With group IDs 5 and 9 the new rows get keys 38 and 42.
			commonService.commonDeleteData(33);
			for(GroupChat groupChat:groupChatList)
			{
				commonService.commonInsertData(33, SerializeUtil.serializeObject(groupChat), 33L + groupChat.getGroup().getGroupID(), System.currentTimeMillis());
			}
		}
	}

	/**
	 * Created with the activity on the main thread, so the adapter and views are touched only
	 * there, whatever thread the request callback runs on.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadingLayout.setVisibility(View.GONE);
			mGroupChatListView.onRefreshComplete();
			groupChatAdapter.notifyDataChanged(groupChatList);
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout:
			finish();
			break;
		default:
			break;
		}
	}
}
