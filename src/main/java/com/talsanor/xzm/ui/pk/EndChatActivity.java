/*
 * Shows four sections of GameActivitys rows, each with its own list, adapter and wrapping layout,
 * plus an empty hint and a loading indicator. On creation a pool task reads all four lists from
 * the local store with data type 0. If any list has rows it posts them for drawing, and in every
 * case it then starts a network request whose success rereads the store. Pull-to-refresh repeats
 * that request. Worker threads only assign the list fields, and every view change goes through
 * mHandler to showView on the main thread.
 */
package com.talsanor.xzm.ui.pk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.GameDekaronAdapter;
import com.talsanor.xzm.chat.network.Commmons;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.netwrok.api.impl.GameReq;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.view.LinearLayoutForListView;
import com.talsanor.xzm.vo.GameActivitys;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;

/**
 * PK赛已结束
 * 
 */
public class EndChatActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Pulling it calls refreshData; its spinner is stopped only by handler message 0.
	 */
	private PullToRefreshScrollView mTrackListView;
	/**
	 * Each wraps one section and is made visible only while its list holds at least one row.
	 */
	private LinearLayout layoutUserLaunch, layoutUserJoin,
			layoutFriendLauch, layoutOffical;
	private LinearLayoutForListView listUserLauch, listUserJoin,
			listFriendLaunch, listOfficial;

	private GameDekaronAdapter userLauchAdapter;
	private GameDekaronAdapter userJoinAdapter;
	private GameDekaronAdapter friendLauchAdapter;
	private GameDekaronAdapter officialAdapter;

	private LinearLayout loading;
	private RelativeLayout hintNull;
	private Context context;
	private CommonService service;
	/**
	 * Assigned by getCommonData on worker threads and read by showView on the main thread; each
	 * may be null when the store gives nothing back.
	 */
	private List<GameActivitys> userLauchList;
	private List<GameActivitys> userJoinList;
	private List<GameActivitys> friendLaunchList;
	private List<GameActivitys> officialList;
	private GameReq gameReq;
	private BaseResult result;
	/**
	 * Held so that unRegisterReceiver removes the same instance that was registered.
	 */
	private PKGroupRequestBroadcast pkGroupRequestBroadcast;

	/**
	 * Created on the main thread, so its messages run there and may touch views. 0 follows every
	 * network load and also ends the pull-to-refresh; 1 only draws rows read from the
	 * local store.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mTrackListView.onRefreshComplete();
				showView();
				break;
			case 1:
				showView();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pager_dekaron_underway);
		context = this;
		// Broadcasts to this receiver arrive on the main thread, which is busy running onCreate,
		// so initView has built the adapters before onReceive can touch them.
		registerReceiver();
		initView();
	}

	private void initView() {
		service = new CommonService(context);
		gameReq = new GameReq();
		layoutUserLaunch = (LinearLayout) findViewById(R.id.layout_user_launch);
		listUserLauch = (LinearLayoutForListView) findViewById(R.id.list_user_launch);
		userLauchAdapter = new GameDekaronAdapter(context);
		listUserLauch.setAdapter(userLauchAdapter, null);
		layoutUserJoin = (LinearLayout) findViewById(R.id.layout_user_join);
		listUserJoin = (LinearLayoutForListView) findViewById(R.id.list_user_join);
		userJoinAdapter = new GameDekaronAdapter(context);
		listUserJoin.setAdapter(userJoinAdapter, null);
		layoutFriendLauch = (LinearLayout) findViewById(R.id.layout_friend_launch);
		listFriendLaunch = (LinearLayoutForListView) findViewById(R.id.list_friend_launch);
		friendLauchAdapter = new GameDekaronAdapter(context);
		listFriendLaunch.setAdapter(friendLauchAdapter, null);
		layoutOffical = (LinearLayout) findViewById(R.id.layout_official_cha);
		listOfficial = (LinearLayoutForListView) findViewById(R.id.list_official_cha);
		officialAdapter = new GameDekaronAdapter(context);
		listOfficial.setAdapter(officialAdapter, null);
		hintNull = (RelativeLayout) findViewById(R.id.hint_null);
		loading = (LinearLayout) findViewById(R.id.loading);
		// Stays visible until the first showView call, whether that draws cached rows or the
		// network result.
		loading.setVisibility(View.VISIBLE);

		mTrackListView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		// Only a pull from the top triggers onRefresh.
		mTrackListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mTrackListView.setPullToRefreshOverScrollEnabled(false);
		mTrackListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						refreshData();
					}
				});

		// Runs last because its results are drawn into the views and adapters assigned above.
		initData();
	}

	/**
	 * Creates the receiver only once but registers it on every call, with a filter for the single
	 * action that onReceive checks.
	 */
	public void registerReceiver() {
		if (pkGroupRequestBroadcast == null) {
			pkGroupRequestBroadcast = new PKGroupRequestBroadcast();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talsanor.action.pkgroupchatmsgbroadcast");
		registerReceiver(pkGroupRequestBroadcast, filter);
	}

	/**
	 * Nulling the field makes a second call do nothing; unregistering the same instance twice
	 * would throw IllegalArgumentException.
	 */
	public void unRegisterReceiver() {
		if (pkGroupRequestBroadcast != null) {
			unregisterReceiver(pkGroupRequestBroadcast);
			pkGroupRequestBroadcast = null;
		}
	}

	/**
	 * Two outcomes: if at least one list has rows, message 1 draws them at once and the network
	 * refresh follows; if all four are null or empty, nothing is drawn and the loading indicator
	 * stays until refreshData sends message 0. Either way exactly one refreshData is started.
	 */
	private void initData() {
		Commmons.getIntances().submit(new Runnable() {
			@Override
			public void run() {
				getCommonData();
				if ((userLauchList == null || userLauchList.size() == 0)
						&& (userJoinList == null || userJoinList.size() == 0)
						&& (friendLaunchList == null || friendLaunchList
								.size() == 0)
						&& (officialList == null || officialList.size() == 0)) {
					refreshData();
				} else {
					mHandler.sendEmptyMessage(1);
					refreshData();
				}
			}
		});
	}

	/**
	 * Overwrites all four fields on every call, using keys 16 to 19 and data type 0;
	 * UnderwayChaActivity reads the same keys with data type 1.
	 */
	private void getCommonData() {
		int dataType = 0;
		// The cast checks only that the value is a List, so an element of another type would fail
		// only when an adapter reads it.
		userLauchList = (List<GameActivitys>) service.commonGetData(
				16, dataType);
		userJoinList = (List<GameActivitys>) service.commonGetData(
				17, dataType);
		friendLaunchList = (List<GameActivitys>) service.commonGetData(
				18, dataType);
		officialList = (List<GameActivitys>) service.commonGetData(
				19, dataType);
	}

	/**
	 * 2、网络
	 */
	private void refreshData() {
		// The network call runs on the shared thread pool, away from the main thread; its outcome
		// reaches the views only through mHandler.
		Commmons.getIntances().getThreadPool().submit(new Runnable() {
			@Override
			public void run() {
				// The last argument, 0, matches the data type used in getCommonData.
				result = gameReq.schSearchAllDekaron(context,
						20,
						0);
				// Only a "#200" result rereads the lists; otherwise the current lists are drawn
				// again and the refresh ends.
				if (result != null && result.getResult().equals("#200")) {
					getCommonData();
					mHandler.sendEmptyMessage(0);
				} else {
					mHandler.sendEmptyMessage(0);
				}
			}
		});
	}

	/**
	 * Runs only from mHandler on the main thread. A section is shown only when its list has rows:
	 * with officialList holding 3 rows and the others empty, only the official section is visible
	 * and the empty hint is hidden.
	 */
	private void showView() {
		if (userLauchList != null && userLauchList.size() > 0) {
			// Skipped for a null or empty list, so that adapter keeps its earlier rows while its
			// layout is hidden.
			userLauchAdapter.notifyDataChanged(userLauchList);
			layoutUserLaunch.setVisibility(View.VISIBLE);
		} else
			layoutUserLaunch.setVisibility(View.GONE);
		if (userJoinList != null && userJoinList.size() > 0) {
			userJoinAdapter.notifyDataChanged(userJoinList);
			layoutUserJoin.setVisibility(View.VISIBLE);
		} else
			layoutUserJoin.setVisibility(View.GONE);
		if (friendLaunchList != null && friendLaunchList.size() > 0) {
			friendLauchAdapter.notifyDataChanged(friendLaunchList);
			layoutFriendLauch.setVisibility(View.VISIBLE);
		} else
			layoutFriendLauch.setVisibility(View.GONE);
		if (officialList != null && officialList.size() > 0) {
			officialAdapter.notifyDataChanged(officialList);
			layoutOffical.setVisibility(View.VISIBLE);
		} else
			layoutOffical.setVisibility(View.GONE);

		// The hint appears only when all four lists are null or empty, the reverse of the four
		// section checks above.
		if ((userLauchList != null && userLauchList.size() != 0)
				|| (userJoinList != null && userJoinList.size() != 0)
				|| (friendLaunchList != null && friendLaunchList.size() != 0)
				|| (officialList != null && officialList.size() != 0)) {
			hintNull.setVisibility(View.GONE);
		} else {
			hintNull.setVisibility(View.VISIBLE);
		}
		// Hidden on every call, so the first draw ends the loading state whichever message caused
		// it.
		loading.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; Android reports a receiver that is still
		// registered when the activity is destroyed as leaked.
		unRegisterReceiver();
	}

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

	/**
	 * Redraws from the data the adapters already hold; it neither rereads the store nor calls the
	 * network.
	 */
	class PKGroupRequestBroadcast extends BroadcastReceiver {
		// 处理PKGroup消息的监听
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Repeats the filter's action check, so an intent with a null action is ignored.
			if (action != null
					&& action.equals("com.talsanor.action.pkgroupchatmsgbroadcast")) {// PK群聊
				userLauchAdapter.notifyDataSetChanged();
				userJoinAdapter.notifyDataSetChanged();
				friendLauchAdapter.notifyDataSetChanged();
				officialAdapter.notifyDataSetChanged();
			}
		}

	}

}
