/*
 * Shows one category of notifications, chosen by the "type" intent extra, in a pull-to-refresh
 * list. Cached rows are shown first, then a background task fetches pages of 20 from the server
 * and posts a result code to NoticesHandler. On code 6 the handler reloads the cache and rebinds
 * the adapter. The fields isRefresh, onRefresh, moreData and pageIndex carry paging state between
 * the list callbacks and the task, and onPostExecute resets them. initView must run its steps in
 * order, because the header and adapter depend on the intent data.
 */
package com.talsanor.xzm.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.GroupNoticeAdapter;
import com.talsanor.xzm.adapter.JoinGroupAdapter;
import com.talsanor.xzm.adapter.NewFansAdapter;
import com.talsanor.xzm.adapter.NewMessageLikeAdapter;
import com.talsanor.xzm.adapter.NotifyDetailsAdapter;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.netwrok.api.impl.NoticeReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.ResultHandler;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.message.Notification;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示某一类型通知的详细列表
 */
public class SingleNotifyDetailsActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private LinearLayout curLoadingLayout;
	private RelativeLayout btnBack;
	private TextView tvTitle;
	private RelativeLayout noNotifyLayout;
	private PullToRefreshListView mListView;
	private DownloadTask downloadNoticesTask;
	private NoticesHandler noticesHandler;
	private ResultHandler resultHandler;
	private List<Notification> arrNoticesList;
	private NotifyDetailsAdapter notifyAdapter;
	private CommonService service;
	/**
	 * Set to 1 after the first download starts, so initView starts the network fetch at most once.
	 */
	private int first = 0;
	private boolean isRefresh = false;
	/**
	 * Is 1 while a refresh or load-more download runs, which makes onLoadMore ignore repeated
	 * last-item events.
	 */
	private int onRefresh = 0;
	private Context context;
	private NewMessageLikeAdapter newMessageLikeAdapter;
	private NewFansAdapter newFansAdapter;
	private GroupNoticeAdapter groupNoticeAdapter;
	private JoinGroupAdapter joinGroupAdapter;
	private long noticeID = 0;
	private int type = 0;
	private String typeName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notify_details);
		context = this;
		initView();
	}

	/**
	 * Intent data is read first because initHeaderView needs typeName and initListView picks the
	 * adapter from type. Cached rows are shown before any network call.
	 */
	public void initView() {
		initIntentData();
		initHandler();
		initHeaderView();
		initRetryVsLoadingView();
		initListView();
		service = new CommonService(context);
		getData();
		loadDataToView();
		if (Utils.isNetworkAvailable(context)) {
			if (first == 0) {
				// 下载通知列表
				startDownloadTask();
				first = 1;
			}
		}
	}

	private void initIntentData() {
		this.noticeID = getIntent().getLongExtra("noticeID", 0);
		this.type = getIntent().getIntExtra("type", 0);
		this.typeName = getIntent().getStringExtra("typeName");
		// pageIndex is inherited. Starting at 0 means the first download fetches the first page.
		pageIndex = 0;
	}

	private void getData() {
		// The result comes from the local store under key 27. It may be null when nothing is
		// cached.
		arrNoticesList = (List<Notification>) service.commonGetData(27);
	}

	private void loadDataToView() {
		if (arrNoticesList != null && arrNoticesList.size() > 0) {
			noNotifyLayout.setVisibility(View.GONE);
		} else {
			noNotifyLayout.setVisibility(View.VISIBLE);
		}
		mListView.setVisibility(View.VISIBLE);
		// 更新数据动态
		updateNoticeData();
	}

	/**
	 * 初始化Handler
	 */
	private void initHandler() {
		resultHandler = new ResultHandler();
		noticesHandler = new NoticesHandler();
	}

	/**
	 * 初始化header信息
	 */
	private void initHeaderView() {
		btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
		btnBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(typeName);
	}

	private void initRetryVsLoadingView() {
		curLoadingLayout = (LinearLayout) findViewById(R.id.current_loading_layout);
		// This runs before getData, so the list is still null here and the loading layout is shown
		// on every fresh start.
		if (arrNoticesList == null && first == 0) {
			curLoadingLayout.setVisibility(View.VISIBLE);
		}
		noNotifyLayout = (RelativeLayout) findViewById(R.id.no_available_layout);
	}

	private void initListView() {
		mListView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
		mListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setPullToRefreshOverScrollEnabled(false);
		mListView
				.setOnLastItemVisibleListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener() {

					public void onLastItemVisible() {
						onLoadMore();
					}
				});
		mListView
				.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						refreshData();
					}
				});
		mListView.setOnItemClickListener(this);
		// Only types 2, 3, 4 and 8 get an adapter. For any other type the list stays empty and
		// updateNoticeData skips the switch.
		switch (this.type) {
		case 2: // 新粉丝
			newFansAdapter = new NewFansAdapter(context);
			mListView.setAdapter(newFansAdapter);
			break;
		case 3: // 群公告
			groupNoticeAdapter = new GroupNoticeAdapter(context);
			mListView.setAdapter(groupNoticeAdapter);
			break;
		case 4: // 新赞
			newMessageLikeAdapter = new NewMessageLikeAdapter(context);
			mListView.setAdapter(newMessageLikeAdapter);
			break;
		case 8: // 加入群组
			joinGroupAdapter = new JoinGroupAdapter(context);
			mListView.setAdapter(joinGroupAdapter);
			break;

		}
	}

	/**
	 * 下载数据
	 */
	public void startDownloadTask() {
		// The list is passed into the request, so it must exist before the task runs.
		if (arrNoticesList == null) {
			arrNoticesList = new ArrayList<Notification>();
		}
		// Any running task is cancelled first, so only one download at a time updates the shared
		// paging fields.
		if (downloadNoticesTask != null) {
			downloadNoticesTask.cancel(true);
			downloadNoticesTask = null;
		}
		downloadNoticesTask = new DownloadNoticesTask();
		downloadNoticesTask.execute();
	}

	private void refreshData() {
		isRefresh = true;
		onRefresh = 1;
		// The paging state is reset so that this download fetches page 0 again and hides the
		// footer until the server reports more data.
		moreData = 0;
		pageIndex = 0;
		startDownloadTask();
	}

	public void cancelDownloadTask() {
		if (downloadNoticesTask != null) {
			downloadNoticesTask.cancel(true);
			downloadNoticesTask = null;
		}
	}

	/**
	 * 按通知类型更新列表信息
	 */
	private void updateNoticeData() {
		if (arrNoticesList != null) {
			switch (this.type) {
			case 2: // 通知类型是新粉丝
				newFansAdapter.notifyDataChanged(arrNoticesList);
				break;
			case 3: // 群公告
				groupNoticeAdapter.notifyDataChanged(arrNoticesList);
				break;
			case 4: // 新赞
				// Only entries whose own type is 4 are kept for the like adapter. For example, a
				// cached list with types 4, 2 and 4 gives two rows.
				List<Notification> likeNotice = new ArrayList<Notification>();
				if (arrNoticesList != null && arrNoticesList.size() > 0) {
					for (int i = 0; i < arrNoticesList.size(); i++) {
						if (arrNoticesList.get(i).getType() == 4) {
							likeNotice.add(arrNoticesList.get(i));
						}
					}
				}
				newMessageLikeAdapter.notifyDataChanged(likeNotice);
				break;
			case 8: // 加入群组
				joinGroupAdapter.notifyDataChanged(arrNoticesList);
				break;
			}
			// The loading indicator is hidden only when a list exists, cached or downloaded.
			curLoadingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout:// 返回按钮
			cancelDownloadTask();
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 加载更多
	public void onLoadMore() {
		// More is loaded only when the last response reported another page and no download is
		// running. For example, with moreData 1 and pageIndex 0, the next request asks for page 1.
		if (moreData == 1 && onRefresh == 0) {
			onRefresh = 1;
			pageIndex++;
			startDownloadTask();
		}
	}

	/**
	 * 下载通知数据
	 * 
	 */
	class DownloadNoticesTask extends DownloadTask {
		private NoticeReq noticeReq;

		BaseResult baseResult = null;
		private long prevID = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (noticeReq == null) {
				noticeReq = new NoticeReq();
			}

			// When paging, the last cached notice's ID becomes the cursor, so the server returns
			// entries after it.
			if (pageIndex != 0 && arrNoticesList != null
					&& arrNoticesList.size() > 0) {
				prevID = arrNoticesList.get(arrNoticesList.size() - 1)
						.getNoticeID();
			}
			// A page past the first is sent with the refresh flag on, like a pull-down refresh.
			if (!isRefresh) {
				if (pageIndex > 0) {
					isRefresh = true;
				}
			}
			baseResult = noticeReq.schSingleNotifyDetailsByType(context,
					arrNoticesList, noticeID, prevID, 20, isRefresh, pageIndex);
			if (baseResult != null) {
				// The server's "next" value is parsed as an integer, and 1 means another page
				// exists. A non-numeric value makes parseInt throw.
				moreData = Integer.parseInt(baseResult.getNext());
				resultHandler.sendResultHandler(baseResult.getResult(),
						noticesHandler, 0);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mListView != null) {
				mListView.onRefreshComplete();
				if (moreData == 1) {
					mListView.showFooterView();
				} else {
					mListView.hideFooterView();
				}
			}
			// Both flags are cleared here, even when the result was null, so later refreshes and
			// load-more calls are not blocked.
			onRefresh = 0;
			isRefresh = false;

		}
	}

	/**
	 * 处理通知下载结果
	 * 
	 */
	class NoticesHandler extends ResultHandler {

		@Override
		public void handleMessage(Message msg) {
			curLoadingLayout.setVisibility(View.GONE);
			// Code 6 means new data was stored, so the list is reloaded from the cache and
			// rebound.
			if (msg.what == 6) {
				getData();
				loadDataToView();
			} else if (msg.what == 8) {
				if (notifyAdapter != null) {
					notifyAdapter.notifyDataSetChanged();
				}
			} else if (msg.what == 1) {
				curLoadingLayout.setVisibility(View.GONE);
				if (arrNoticesList != null && arrNoticesList.size() > 0) {
					Toast.makeText(context, R.string.net_error,
							Toast.LENGTH_SHORT).show();
					noNotifyLayout.setVisibility(View.GONE);
				} else {
					noNotifyLayout.setVisibility(View.VISIBLE);
				}
				if (notifyAdapter != null) {
					notifyAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * 列表项点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (this.type) {
		case 2: // 新粉丝
			if(arrNoticesList != null && arrNoticesList.size() > 0) {
				// The pull-to-refresh list has a header row, so adapter positions are offset by
				// one. Position 1 maps to index 0.
				Notification noti = arrNoticesList.get(position - 1);
				ListCommonMethod.getInstance().jumpToUserInfoActivity(noti.getCustomer().getTalsanorID(), noti.getCustomer().getNickName(), noti.getCustomer().getAvatar(), context);
			}
			break;
		}
	}
}
