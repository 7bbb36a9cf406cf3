/*
 * Shows the members of one group in a pull-to-refresh list, loading them from the local database
 * first and downloading from the server only when the cache is empty, on pull-to-refresh, or when
 * the last row scrolls into view. Download tasks run one at a time. Each task pages through the
 * server list using the last cached member's ID as a cursor. It reports its outcome as a numeric
 * code to MembersHandler. The handler toasts errors or rereads the database and redraws. The
 * shared pageIndex, moreData and isRefresh fields control whether another page may be requested.
 */
package com.talsanor.xzm.ui.group;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.MemberAdapter;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.netwrok.api.impl.GroupReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.ResultHandler;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.vo.home.PersonItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 小型圈成员
 * 
 */
public class GroupMembersActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ArrayList<PersonItem> arrMemberList;

	/** 上下文 */
	private Context context;
	/** 正在加载数据的布局 */
	private LinearLayout loadDataLayout;
	/** 空白布局 */
	private RelativeLayout noMemberLayout;
	/** 返回按钮 */
	private RelativeLayout btnBack;
	/** 成员列表 */
	private PullToRefreshListView mTrackListView;
	private final int MSG_ARG_UPDATE_OK = 4;

	/** 标题 */
	private TextView titleView;
	/** 适配器 */
	private MemberAdapter membersAdapter;
	private PersonItem personItem;

	private ResultHandler resultHandler;
	private GroupReq groupReq;
	private DownloadTask downloadMembersTask;
	private MembersHandler membersHandler;
	/** 是否为了重新刷新列表 */
	private boolean isRefresh = false;
	/** 圈ID */
	private long groupId = 0;
	/** 成员数量 */
	private int memberCount = 0;
	private CommonService service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_common);
		// The context, service and groupId must all be set before initView, because initView
		// immediately queries the database by groupId.
		context = this;
		service = new CommonService(context);
		initTopView();
		initView();
	}

	/**
	 * The list, the more-pages flag and the count all come from the same service key 11 with this
	 * groupId, so they describe the same cached set.
	 */
	private void getDBData() {
		arrMemberList = (ArrayList<PersonItem>) service
				.commonGetData(11, groupId);
		moreData = service.getNext(11, groupId);
		memberCount = service.getCount(11, groupId);
	}

	private void initTopView() {
		// With no "groupId" extra the ID is 0, and every query and request then runs against group
		// 0.
		groupId = this.getIntent().getLongExtra("groupId", 0);
	}

	public void initView() {
		resultHandler = new ResultHandler();
		membersHandler = new MembersHandler();
		((LinearLayout) this.findViewById(R.id.member_page_header))
				.setVisibility(View.GONE);
		btnBack = (RelativeLayout) this.findViewById(R.id.btnLayout);
		btnBack.setOnClickListener(this);
		titleView = (TextView) this.findViewById(R.id.tvTitle);
		titleView.setText(this.getString(R.string.loading));
		mTrackListView = (PullToRefreshListView) this
				.findViewById(R.id.mTrackListView);
		mTrackListView.hideFooterView();
		mTrackListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mTrackListView.setPullToRefreshOverScrollEnabled(false);
		mTrackListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// Load-more is not started during a pull-to-refresh, so the two requests
						// do not compete for pageIndex.
						if (!mTrackListView.isRefreshing())
							onLoadMore();
					}
				});

		mTrackListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshData();
			}
		});

		loadDataLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
		noMemberLayout = (RelativeLayout) findViewById(R.id.no_available_layout);
		mTrackListView.setOnItemClickListener(this);
		membersAdapter = new MemberAdapter(this);
		mTrackListView.setAdapter(membersAdapter);

		getDBData();
		// Cached members are shown at once without a network call; only an empty or missing cache
		// triggers the first download.
		if (arrMemberList == null || arrMemberList.size() == 0) {
			startDownloadTask();
		} else {
			updateView();
		}
	}

	public void refreshData() {
		// Resetting pageIndex to 0 makes the task skip the cursor and start from the first page.
		// Setting moreData to 0 hides the footer until new data says otherwise.
		pageIndex = 0;
		isRefresh = true;
		moreData = 0;
		startDownloadTask();// 异步处理加载数据
	}

	public void startDownloadTask() {
		// Any running task is cancelled first, so at most one download is active and a stale page
		// cannot overwrite a newer one.
		cancelDownloadTask();
		downloadMembersTask = new DownloadMembersTask();
		downloadMembersTask.execute();
	}

	/**
	 * 取消下载任务
	 */
	public void cancelDownloadTask() {
		if (downloadMembersTask != null) {
			downloadMembersTask.cancel(true);
			downloadMembersTask = null;
		}
	}

	/**
	 * 更新页面
	 */
	private void updateView() {
		String tmp = getResources().getString(R.string.member);
		// The member string is a format pattern filled with memberCount, so a count of 12 is
		// inserted where the pattern's placeholder sits.
		titleView.setText(String.format(tmp, memberCount));
		loadDataLayout.setVisibility(View.GONE);
		mTrackListView.setVisibility(View.VISIBLE);
		// The adapter receives the list reread from the database, not the in-memory copy built by
		// the task.
		if (membersAdapter != null) {
			membersAdapter.notifyDataChanged(arrMemberList);
		}

		// 显示暂无成员页面
		if (arrMemberList.size() > 0)
			noMemberLayout.setVisibility(View.GONE);
		else
			noMemberLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of the data, so tapping position 3 opens arrMemberList
		// index 2. Position 0 and positions past the end are ignored.
		int pos = position - 1;
		if (pos >= 0 && pos < arrMemberList.size()) {
			personItem = arrMemberList.get(pos);
			if (personItem != null) {
				jump2UserInfoActivity(personItem);
			}
		}
	}

	/**
	 * 跳转到用户信息
	 * 
	 * @param personItem
	 */
	private void jump2UserInfoActivity(PersonItem personItem) {
		// A member whose ID is 0 cannot be opened.
		if (personItem == null || personItem.getTalsanorID() == 0)
			return;
		ListCommonMethod.getInstance().jumpToUserInfoActivity(
				personItem.getTalsanorID(), personItem.getNickname(),
				personItem.getAvatar(), context);
	}

	/**
	 * 异步获取小型圈成员列表
	 * 
	 */
	class DownloadMembersTask extends DownloadTask {
		BaseResult result = null;
		long memberId = 0;

		@Override
		protected Void doInBackground(Void... arg0) {
			if (groupReq == null) {
				groupReq = new GroupReq();
			}
			// On page 0 the request gets an empty list and memberId 0. On later pages it gets a
			// copy of the current members and the last member's ID, so page 2 continues after the
			// final cached entry.
			ArrayList<PersonItem> copy = new ArrayList<PersonItem>();
			if (arrMemberList != null && arrMemberList.size() > 0
					&& pageIndex != 0) {
				memberId = arrMemberList.get(arrMemberList.size() - 1)
						.getTalsanorID();
				copy.addAll(arrMemberList);
			}
			// isRefresh is held true for a paging request, so onLoadMore ignores further scroll
			// events until onPostExecute clears it.
			if (!isRefresh && pageIndex > 0) {
				isRefresh = true;
			}
			result = groupReq.schAllGroupMemebersByPage(copy, memberId,
					groupId, pageIndex, 20, context);
			if (result != null) {
				// The result code is handed to membersHandler, whose codes decide whether to
				// toast, hide views or reload from the database.
				resultHandler.sendResultHandler(result.getResult(),
						membersHandler, 0);
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mTrackListView != null) {
				mTrackListView.onRefreshComplete();
				// The footer stays visible only while moreData is 1, signalling that another page
				// can be requested.
				if (moreData == 1) {
					mTrackListView.showFooterView();
				} else {
					mTrackListView.hideFooterView();
				}
			}
			isRefresh = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout:
			// The running download is cancelled before the screen closes, so its result is not
			// delivered to a finished activity.
			cancelDownloadTask();
			System.gc();
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelDownloadTask();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		cancelDownloadTask();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (membersAdapter != null) {
			membersAdapter.notifyDataSetChanged();
		}
	}

	public void onRefresh() {
		refreshData();
	}

	public void onLoadMore() {
		// A load-more advances pageIndex only when more pages exist and no request is in progress.
		// For example, page 1 becomes 2 exactly once per completed request.
		if (moreData == 1 && !isRefresh) {
			pageIndex++;
			isRefresh = true;
			startDownloadTask();
		}
	}

	class MembersHandler extends ResultHandler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Code 1 keeps an already filled list visible and toasts the network error; with no
			// members the list is hidden instead.
			if (msg.what == 1) {

				if (arrMemberList != null && arrMemberList.size() > 0) {
					mTrackListView.setVisibility(View.VISIBLE);
					Toasts.toastMessage(
							GroupMembersActivity.this
									.getString(R.string.net_error),
							GroupMembersActivity.this.context);
				} else {
					mTrackListView.setVisibility(View.GONE);
				}

				loadDataLayout.setVisibility(View.GONE);
			} else if (msg.what == 2) {
				Toasts.toastMessage(GroupMembersActivity.this
						.getString(R.string.no_data_return), context);
				loadDataLayout.setVisibility(View.GONE);
				mTrackListView.setVisibility(View.VISIBLE);
			} else if (msg.what == MSG_ARG_UPDATE_OK) {// 请求数据成功
				Toasts.toastMessage(GroupMembersActivity.this
						.getString(R.string.update_success), context);
			} else if (msg.what == 6) {
				// Code 6 rereads list, count and moreData from the database before redrawing,
				// which is how downloaded members reach the screen.
				getDBData();
				updateView();
			} else if (msg.what == 8) {
				if (membersAdapter != null) {
					membersAdapter.notifyDataSetChanged();
				}
			} else if (msg.what == 10) {
				Toasts.toastMessage(GroupMembersActivity.this
						.getString(R.string.request_error), context);
			}

		}
	}
}
