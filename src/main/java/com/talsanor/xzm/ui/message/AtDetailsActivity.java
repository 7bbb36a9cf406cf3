/*
 * Lists comment notifications that mention the user, showing cached data first and then refreshing
 * from the network. DownloadNoticesTask calls NoticeReq with a cursor and page size and stores
 * moreData. It passes the result through ResultHandler to NoticesHandler, which rereads the cache
 * (message 6) and updates the adapter. The frist flag marks the first display: it clears the
 * stored mention count, sends two broadcasts and starts one refresh. onRefresh works as a busy
 * flag that blocks load-more until the current download finishes.
 */
package com.talsanor.xzm.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.NotifyDetailsAdapter;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.netwrok.api.impl.NoticeReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.PreferencesUtil;
import com.talsanor.xzm.util.ResultHandler;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.message.Notification;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * @类名：AtDetailsActivity
 * @功能：评论提到我列表
 * 
 */
public class AtDetailsActivity extends BaseActivity implements View.OnClickListener {

	private Context	context;

	private TextView tvTitle;
	private RelativeLayout btnBack;
	private PullToRefreshListView mListView;
	private LinearLayout curLoadingLayout;
	private RelativeLayout noNotifyLayout;

	private CommonService commonService;
	private ResultHandler resultHandler;//	处理请求结果的Handler
	private NoticesHandler noticesHandler;
	private NotifyDetailsAdapter notifyAdapter;
	private DownloadTask downloadNoticesTask;
	private List<Notification> arrNoticesList;
	/**
	 * 0 until the first display or the first online reload has run; both set it to 1 so that work
	 * happens once.
	 */
	private int frist=0;//标记第一次下数据	
	private boolean isRefresh = false;
	/**
	 * 1 while a download is in progress; onLoadMore checks it and onPostExecute resets it.
	 */
	private int onRefresh = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notify_details);
		context = this;	
		commonService=new CommonService(context);
		initView();
	}
	
	/**
	 * 初始化数据
	 */
	public void initView() {
		initHandler();
		initHeaderView();
		initRetryVsLoadingView();
		initListView();
		initData();
		if (arrNoticesList != null && arrNoticesList.size() > 0) {
			// With cached data, shows it right away through message 6, which also starts the first
			// refresh; with none, downloads instead.
			noticesHandler.obtainMessage(6).sendToTarget();
		} else {
			startDownloadTask();
		}
	}
	
	private void initData() {
		arrNoticesList = (List<Notification>) commonService.commonGetData(27);
	}
	
	private void initHandler() {
		resultHandler = new ResultHandler();
		noticesHandler = new NoticesHandler();
	}
	
	private void initHeaderView() {
		btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
		btnBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(context.getResources().getString(R.string.ant_message));
	}
	
	private void initRetryVsLoadingView() {
		curLoadingLayout = (LinearLayout)findViewById(R.id.current_loading_layout);
		noNotifyLayout = (RelativeLayout)findViewById(R.id.no_available_layout);
	}
	
	private void initListView() {
		mListView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setPullToRefreshOverScrollEnabled(false);
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				onLoadMore();
			}

        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshData();
			}
		});
		
		notifyAdapter = new NotifyDetailsAdapter(context, noticesHandler);
		mListView.setAdapter(notifyAdapter);
	}
	
	public void startDownloadTask() {
		if (downloadNoticesTask != null) {
			downloadNoticesTask.cancel(true);
			downloadNoticesTask = null;
		}
		downloadNoticesTask = new DownloadNoticesTask();
    	downloadNoticesTask.execute();
    }
	
	/**
	 * 刷新数据
	 */
	private void refreshData() {
		isRefresh = true;
		onRefresh = 1;
		// Starts over from page 0 with isRefresh true, which is passed to the request.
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
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnLayout:
				cancelDownloadTask();			
				finish();
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (notifyAdapter != null)
			notifyAdapter.notifyDataSetChanged();
	}
	
	class NoticesHandler extends ResultHandler {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 6) {
				initData();
				if (arrNoticesList != null && arrNoticesList.size() > 0) {
					noNotifyLayout.setVisibility(View.GONE);
				}else{
					noNotifyLayout.setVisibility(View.VISIBLE);
				}
				curLoadingLayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				notifyAdapter.notifyDataChanged(arrNoticesList);
				// Only on the first display: resets the stored mention count to 0, broadcasts the
				// change, and starts a network refresh.
				if(frist==0){
					//清除通知数据
					PreferencesUtil.savePreferencesOfAtMeData(context,0);
					sendBroadcast(new Intent("com.talsanor.action.privatechatcountbroadcast"));
					sendBroadcast(new Intent("com.talsanor.action.notifactionbroadcast"));
					frist=1;
					refreshData();
				}
				
			}else if(msg.what == 8){
				if(notifyAdapter!=null){
					notifyAdapter.notifyDataSetChanged();
				}
			} else if (msg.what == 1) {
				curLoadingLayout.setVisibility(View.GONE);
				// Shows the network error toast only when there is already a list on screen; with
				// an empty list, the empty layout is shown instead.
				if (arrNoticesList != null && arrNoticesList.size() > 0) {
					Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
					noNotifyLayout.setVisibility(View.GONE);
				} else {
					noNotifyLayout.setVisibility(View.VISIBLE);
				}
				if(notifyAdapter!=null){
					notifyAdapter.notifyDataSetChanged();
				}
			}
		}
    }
	
	
	
	
	class DownloadNoticesTask extends DownloadTask {
		private NoticeReq noticeReq;
		BaseResult baseResult = null;
		private long noticeId = 0;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			if (noticeReq == null)
				noticeReq = new NoticeReq();
			
			// Later pages use the last notification's id as the cursor; page 0 sends 0. Each page
			// holds up to 20 items.
			if (pageIndex != 0) {
				if (arrNoticesList.size() > 0) {
					noticeId = arrNoticesList.get(arrNoticesList.size() - 1).getNoticeID();
				}
			} else {
				noticeId = 0;
			}
			baseResult = noticeReq.schNotifyDetailsByType(context, arrNoticesList, noticeId, 20, isRefresh,pageIndex);
			if (baseResult != null) {
				// getNext must be a numeric string; 1 means more pages exist and shows the footer.
				moreData = Integer.parseInt(baseResult.getNext());
				resultHandler.sendResultHandler(baseResult.getResult(), noticesHandler, 0);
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
			onRefresh = 0;
			isRefresh = false;
			if (Utils.isNetworkAvailable(context)) {
				// When online, the result is non-null, its isLocalData is 0, and frist is still 0,
				// starts exactly one more refresh and sets frist so it does not repeat.
				if(baseResult != null && baseResult.getIsLocalData() == 0&&frist==0){
					isRefresh=true;
					startDownloadTask();
					frist=1;
				}
			} 
		}

	}
	
	public void onLoadMore() {
		// Moves to the next page only when the server reported more and no download is running.
		if (moreData == 1 && onRefresh == 0) {
			onRefresh = 1;
			pageIndex++;
			startDownloadTask();
		}
	}
	
}
