/*
 * Home recommendation screen: a pull-to-refresh timeline whose header holds an advertisement
 * carousel, a challenge count, a community-task count and an empty-data layout. initData reads
 * cached posts and header counts from CommonService, and loadDataToView shows them. A
 * DownloadTracksTask requests pages through GroupReq and hands the result code to ResultHandler
 * with tracksHandler as the target. TracksHandler reacts to message codes, and codes 6 and 458
 * re-read the cache and redraw. isRefresh, moreData and pageIndex are shared by the pull listener,
 * the last-item listener and the task to control paging. A receiver registered in onCreate and
 * removed in onDestroy triggers refreshes and header updates.
 */
package com.talsanor.xzm.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.AdvertiseAdapter;
import com.talsanor.xzm.adapter.HomeTimeLineAdapter;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.db.service.HomeChatService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.network.exception.ILoveGameException;
import com.talsanor.xzm.network.newapi.impl.RequestCallback;
import com.talsanor.xzm.netwrok.api.impl.ClutteredReq;
import com.talsanor.xzm.netwrok.api.impl.GroupReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.ui.message.DailyTaskMoreActivity;
import com.talsanor.xzm.ui.pk.DekaronGroupActivity;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.PushUtils;
import com.talsanor.xzm.util.ResultHandler;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.view.CircleFlowIndicator;
import com.talsanor.xzm.view.CustomerViewPager;
import com.talsanor.xzm.view.ViewFlow;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.SinglePostInfo;
import com.talsanor.xzm.vo.home.AdvertiseListResp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class RecommendActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnLastItemVisibleListener, AbsListView.OnScrollListener {
	private Context context;
	private RelativeLayout nothing;// 无数据布局
	private HomeTimeLineAdapter mAdapter;
	private PullToRefreshListView mTrackListView;
	private List<SinglePostInfo> arrTimeLineList;// 推荐界面数据源
	private BaseResult result = null;
	private boolean isRefresh = false;// 是否刷新
	private CommonService cmmonServer;
	private RecommendBroadcast recommendBroadcast;
	private ResultHandler resultHandler;
	private TracksHandler tracksHandler;

	private DownloadTask downloadTracksTask;
	private GroupReq groupParse;

	/**
	 * 0 until initData first runs, so only the first initData starts a download; later calls from
	 * TracksHandler just reload the cache.
	 */
	private int frist = 0;// 第一次加载
	/**
	 * Set from broadcast extras and passed to the adapter with the list on every redraw; it stays
	 * 0 until a broadcast sets it.
	 */
	private int failureState = 0;

	private LinearLayout pkLayout;// PK区域布局
	
	private HomeChatService homeChatService;

	/**
	 * Paging cursors taken from the last "#200" response and sent with the next request; both are
	 * reset to 0 whenever pageIndex is 0.
	 */
	private long lastEditRecommendID;
	private long lastFriendRecommendID;

	private ViewFlow mViewFlow;// 广告工具
	private TextView tvPKTitle;
	private AdvertiseAdapter advertiseAdapter;

	private RelativeLayout discoverLayout;
	private CircleFlowIndicator circleFlowIndicator;

	private LinearLayout loadingLayout;
	private TextView pkNewCount;
	private TextView communityTask;// 社区任务数量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_recommend);
		Const.initScreenDisplayMetrics(this);
		PushUtils.initPush(context);
		initView();// 初始化布局
		registerReceiver();// 注册広播
	}

	/**
	 * 注册广播
	 */
	public void registerReceiver() {
		// The null check means a second call does not register twice; unRegisterReceiver clears
		// the field so a later call can register again.
		if (recommendBroadcast == null) {
			recommendBroadcast = new RecommendBroadcast();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.talsanor.action.pkgroupchatmsgbroadcast");
			filter.addAction("com.talsanor.action.updaterecommendbroadcast");
			filter.addAction("com.talsanor.action.refreshDatabroadcast");
			registerReceiver(recommendBroadcast, filter);
		}
	}

	/**
	 * 解注册广播
	 */
	public void unRegisterReceiver() {
		if (recommendBroadcast != null) {
			unregisterReceiver(recommendBroadcast);
			recommendBroadcast = null;
		}
	}

	/**
	 * 初始化
	 */
	public void initView() {
		pageIndex = 0;
		cmmonServer = new CommonService(context);
		tracksHandler = new TracksHandler();
		resultHandler = new ResultHandler();
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
		// Hidden at start; TracksHandler shows it only when message 1 arrives with no cached
		// posts.
		loadingLayout.setVisibility(View.GONE);
		mTrackListView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
		mTrackListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mTrackListView.setVisibility(View.GONE);
		mTrackListView.setPullToRefreshOverScrollEnabled(false);
		mTrackListView.hideFooterView();
		mAdapter = new HomeTimeLineAdapter(getParent());
		// Must run before setAdapter and before initData: updateAllData writes tvPKTitle and
		// communityTask, and loadDataToView uses nothing, all of which are created in the header.
		addHeaderView();
		mTrackListView.setAdapter(mAdapter);
		mTrackListView.setOnLastItemVisibleListener(this);
		mTrackListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshData();
			}
		});
		mTrackListView.setOnScrollListener(this);
		// initData starts the first download because frist is still 0, and loadDataToView then
		// shows the cached rows while the download runs.
		this.initData();
		loadDataToView();
	}

	private void initData() {
		arrTimeLineList = (List<SinglePostInfo>) cmmonServer.commonGetData(31, 0L);
		int liveCount = cmmonServer.getCount(31);
		// The count and next values stored for the same key feed the header as the challenge count
		// and the task count.
		int taskCount = cmmonServer.getNext(31);
		updateAllData(liveCount,taskCount);
		if (frist == 0) {
			isRefresh = true;
			startDownloadTask();
			frist = 1;
		}
	}

	private void loadDataToView() {
		mTrackListView.setVisibility(View.VISIBLE);
		// The fade-out animation plays only if the loading layout was visible, so later redraws do
		// not replay it.
		if (loadingLayout.getVisibility() == View.VISIBLE) {
			loadingLayout.setVisibility(View.GONE);
			loadingLayout.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.transition_out));
		}
		// A null or empty list shows the empty layout inside the header instead of passing rows to
		// the adapter.
		if (arrTimeLineList != null && arrTimeLineList.size() > 0) {
			nothing.setVisibility(View.GONE);
			mAdapter.notifyDataChanged(arrTimeLineList, failureState);
		} else {
			nothing.setVisibility(View.VISIBLE);
		}
		setHeaderPkNewCount();
	}

	/**
	 * 添加Header信息布局
	 */
	private void addHeaderView() {
		View headerView = getLayoutInflater().inflate(
				R.layout.recommend_header_activity, null);
		nothing = (RelativeLayout) headerView
				.findViewById(R.id.ll_no_data_layout);
		mViewFlow = (ViewFlow) headerView.findViewById(R.id.viewflow); // 找到viewFlow
		pkLayout = (LinearLayout) headerView.findViewById(R.id.rl_pk_layout);
		pkLayout.setOnClickListener(this);
		LinearLayout taskLayout = (LinearLayout) headerView
				.findViewById(R.id.rl_message_task_layout);
		taskLayout.setOnClickListener(this);

		discoverLayout = (RelativeLayout) headerView
				.findViewById(R.id.rl_discover_layout);
		discoverLayout.setVisibility(View.GONE);
		tvPKTitle = (TextView) headerView.findViewById(R.id.tv_pk_title);
		circleFlowIndicator = (CircleFlowIndicator) headerView
				.findViewById(R.id.flowIndicator);
		circleFlowIndicator.setViewFlow(mViewFlow);
		mViewFlow.setFlowIndicator(circleFlowIndicator);
		advertiseAdapter = new AdvertiseAdapter(context);
		mViewFlow.setAdapter(advertiseAdapter);// 广告Adapter
		ClutteredReq.getAdvertiseData(new RequestCallback<AdvertiseListResp>() {
			@Override
			public void done(final AdvertiseListResp ads) {
				// Posting to tracksHandler runs the adapter update on the thread that created it
				// in initView. A null response leaves the carousel unchanged, and exceptions are
				// ignored.
				tracksHandler.post(new Runnable() {
					@Override
					public void run() {
						if (ads != null) {
							advertiseAdapter.notifyDataChanged(ads.getLongAdvertisements());
						}
					}
				});
			}

			@Override
			public void onException(ILoveGameException e) {
			}
		});
		communityTask = (TextView) headerView.findViewById(R.id.tv_community_task);
		mTrackListView.getRefreshableView().addHeaderView(headerView);
	}

	private void setHeaderPkNewCount(){
		homeChatService = new HomeChatService(context);
		homeChatService.getSingleHomePKData(Customer.talsanorId, 130);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Message 8 ends any visible refresh and redraws the current posts each time the screen
		// resumes.
		tracksHandler.sendEmptyMessage(8);
	}

	/**
	 * 开始下载线程
	 */
	public void startDownloadTask() {
		cancelDownloadTask();
		downloadTracksTask = new DownloadTracksTask();
		downloadTracksTask.execute();
	}
	
	private void updateAllData(int liveCount, int taskCount){
		// Example: liveCount 3 gives "3 挑战进行中", and 0 gives the no-challenge text; taskCount is
		// always shown, even when it is 0.
		if(liveCount == 0){
			tvPKTitle.setText("暂无游戏挑战");
		}else{
			tvPKTitle.setText(new StringBuilder(String.valueOf(liveCount)).append(" 挑战进行中").toString());
		}
		communityTask.setText(new StringBuilder(String.valueOf(taskCount)).append(" 社区任务").toString());
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here keeps the receiver from outliving the activity.
		unRegisterReceiver();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_pk_layout:
			ListCommonMethod.getInstance().commonJump(getParent(), DekaronGroupActivity.class);
			break;

		case R.id.btnLayout:
			finish();
			break;
			
		case R.id.rl_message_task_layout:
			ListCommonMethod.getInstance().commonJump(context, DailyTaskMoreActivity.class);
			break;
		}
	}

	public Animation loadAnimation(int animResId) {
		return AnimationUtils.loadAnimation(context, animResId);
	}

	/**
	 * 线程下载中断
	 */
	public void cancelDownloadTask() {
		if (downloadTracksTask != null) {
			downloadTracksTask.cancel(true);
			downloadTracksTask = null;
		}
	}

	/**
	 * 刷新数据
	 */
	private void refreshData() {
		// With pageIndex 0 the task clears both cursors; moreData 0 blocks load-more until the
		// first page answers.
		isRefresh = true;
		moreData = 0;
		pageIndex = 0;
		startDownloadTask();
	}

	/**
	 * 触发下拉刷新
	 */
	public void scrollToFrist() {
		mTrackListView.setRefreshing();
		refreshData(); // the list's setRefreshing shows the header without calling its refresh listener
	}

	/**
	 * 加载更多数据
	 */
	public void onLoadMore() {
		// Example: with moreData 1 and no pending request, pageIndex moves from 0 to 1 and the
		// task sends the stored cursors; repeat calls are ignored until onPostExecute.
		if (moreData == 1 && !isRefresh) {
			isRefresh = true;
			pageIndex++;
			startDownloadTask();
		}
	}

	// 拖到listView底部刷新
	@Override
	public void onLastItemVisible() {
		// Load-more is skipped while a pull refresh is showing.
		if (!mTrackListView.isRefreshing()) {
			onLoadMore();// 加载更多数据
		}
	}

	private class DownloadTracksTask extends DownloadTask {

		@Override
		protected Void doInBackground(Void... params) {
			groupParse = new GroupReq();// new一个接口
			try {
			
				DownloadManager.isAddRequest = true;
				// A first-page request starts both cursors at 0, so a refresh ignores cursors left
				// from earlier pages.
				if (pageIndex == 0) {
					lastEditRecommendID = 0;
					lastFriendRecommendID = 0;
				}

				 // Sends the current list, both cursors, the page index, a page size of 20 and the
				 // refresh flag.
				 result = groupParse.reqHomeRecommendTimeLine(
						arrTimeLineList, lastEditRecommendID,
						lastFriendRecommendID, pageIndex, 20, isRefresh,
						context);

				// moreData and the cursors change only on a "#200" result with a non-empty next;
				// otherwise the old values stay. For example, next "0" sets moreData to 0 and the
				// footer is hidden.
				if ("#200".equals(result.getResult())
						&& result != null && result.getNext() != null
						&& !"".equals(result.getNext())) {
					moreData = Integer.parseInt(result.getNext());
					lastEditRecommendID = result.getLastEditRecommendID();
					lastFriendRecommendID = result.getLastFriendRecommendID();
				}
				// ResultHandler turns the result code into the message that TracksHandler handles.
				resultHandler.sendResultHandler(result.getResult(),
						tracksHandler, 0);

			} catch (Exception e) {
				// Any exception, including one thrown while reading the result, is printed and
				// reported to tracksHandler. onPostExecute still runs and clears isRefresh.
				e.printStackTrace();
				tracksHandler.sendEmptyMessage(10);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void results) {
			super.onPostExecute(results);
			if (mTrackListView != null) {
				mTrackListView.onRefreshComplete();
				if (moreData == 1) {
					mTrackListView.showFooterView();
				} else {
					mTrackListView.hideFooterView();
				}
			}
			// Cleared after the footer update, so onLoadMore is allowed again only once the paging
			// state is final.
			isRefresh = false;
		}
	}

	class TracksHandler extends ResultHandler {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) { // 网络异常

				// On message 1 with cached posts, only a toast is shown; with none, the list is
				// hidden and the loading layout is shown.
				if (arrTimeLineList != null && arrTimeLineList.size() > 0) {
					loadingLayout.setVisibility(View.INVISIBLE);
					Toasts.toastMessage(getString(R.string.net_error), context);
				} else {
					mTrackListView.setVisibility(View.GONE);
					loadingLayout.setVisibility(View.VISIBLE);
				}

			} else if (msg.what == 2) { // 出现异常

				Toasts.toastMessage(getString(R.string.no_data_return), context);
				loadingLayout.setVisibility(View.GONE);
				mTrackListView.setVisibility(View.VISIBLE);
				nothing.setVisibility(View.VISIBLE);

			} else if (msg.what == 4) { // 修改成功

				Toasts.toastMessage(getString(R.string.update_success), context);

			} else if (msg.what == 6) { // 刷新数据
				
				// Message 6 re-reads the cache and redraws; initData does not start another
				// download once frist is 1.
				loadingLayout.setVisibility(View.GONE);
				initData();
				loadDataToView();
				
			} else if (msg.what == 10) { // 出现异常

				Toasts.toastMessage(getString(R.string.request_error), context);

			} else if (msg.what == 15) { // 群不存在

				Toasts.toastMessage(getString(R.string.group_no_exist), context);

			}else if (msg.what == 1000) {
				if (mTrackListView != null) {
					// Shows the refresh header on the list.
					mTrackListView.setRefreshing(true);// 刷新数据
				}
			} else if (msg.what == 8) {
				if (mTrackListView != null) {
					mTrackListView.onRefreshComplete();
				}
				if (arrTimeLineList != null && arrTimeLineList.size() > 0) {
					mAdapter.notifyDataChanged(arrTimeLineList, failureState);
				}
			} else if (msg.what == 20) { // 无需处理

			} else if (msg.what == 458) {
				// Message 458, sent by the refreshData broadcast, redraws from the cache with the
				// failureState that the broadcast just set.
				initData();
				loadDataToView();
			}
		}
	}
	
	class RecommendBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			 String action = intent.getAction();
			 if (action == null)
			 {
			 return;
			 }
			 
			 // The update broadcast starts a first-page download, the refreshData broadcast only
			 // redraws from the cache through message 458, and the chat-message broadcast only
			 // re-queries the header data.
			 if (action.equals("com.talsanor.action.updaterecommendbroadcast"))
			 {
				 failureState = intent.getIntExtra("failurestate", 0);
				 refreshData();
			 }
			 else if(action.equals("com.talsanor.action.pkgroupchatmsgbroadcast"))
			 {
				 setHeaderPkNewCount();
			 }
			 else if(action.equals("com.talsanor.action.refreshDatabroadcast"))
			 {
				 failureState = intent.getIntExtra("failurestate", 0);
				 tracksHandler.sendEmptyMessage(458);
			 }
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// 当不滚动时
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Clears the pager's static touch flag once the list stops scrolling.
			CustomerViewPager.isTouchGallery = false;
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
