/*
 * Lists incoming follow requests with pull-to-refresh and paging at the end of the list.
 * getDBCache reads cached rows of type 15 and the more flag from CommonService, then removes
 * duplicate IDs. If the cache has rows, message 6 shows them before a download starts.
 * CommonDownloadTask sends the page request through NoticeReq. After a result it reloads the cache
 * and hands the result code to ResultHandler along with CommonHandler. CommonHandler shows the
 * list, an empty hint or a toast, depending on the message code. isRefresh stays true while a task
 * runs, which blocks further load-more calls.
 */
package com.talsanor.xzm.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.RequestFollowAdapter;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.netwrok.api.impl.NoticeReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.PreferencesUtil;
import com.talsanor.xzm.util.ResultHandler;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.vo.home.PersonItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RequestFollowActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private PullToRefreshListView mTrackListView;
	/**
	 * Holds the rid of the last cached item, sent with requests for later pages; refreshData
	 * resets it to 0.
	 */
	private int prevId;
	private List<PersonItem> commonList;
	private boolean isRefresh = false;
	private Context context;
	private RequestFollowAdapter commonAdapter;
	private CommonDownloadTask commonTask;
	private CommonHandler commonHandler;
	private NoticeReq commonReq;
	private ResultHandler resultHandler;
	private CommonService service;
	private TextView title;
	private RelativeLayout hintNull;
	private RelativeLayout btnLayout;
	private LinearLayout loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_common);
		context = this;
		initView();
	}

	private void initView() {
		resultHandler = new ResultHandler();
		commonHandler = new CommonHandler();

		service = new CommonService(context);
		title = (TextView) findViewById(R.id.tvTitle);
		title.setText(getString(R.string.new_friends));
		btnLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		btnLayout.setOnClickListener(this);

		hintNull = (RelativeLayout) findViewById(R.id.no_available_layout);
		loading = (LinearLayout) findViewById(R.id.ll_loading_layout);

		mTrackListView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
		mTrackListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mTrackListView.setPullToRefreshOverScrollEnabled(false);
		mTrackListView.hideFooterView();
		mTrackListView.setOnItemClickListener(this);
		mTrackListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {

				onLoadMore();
			}

		});

		mTrackListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// 下拉刷新
				refreshData();
			}
		});

		
		commonAdapter = new RequestFollowAdapter(context);
		mTrackListView.setAdapter(commonAdapter);

		getDBCache();

		// A download starts in both branches; when the cache has rows, message 6 shows them first.
		if (commonList == null || commonList.size() == 0) {
			startDownloadTask();
		} else {
			commonHandler.sendEmptyMessage(6);
			startDownloadTask();
		}
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		// Leaving the screen stores 0 through savePreferencesOfNewRequestAddFriData and sends the
		// notice broadcast action.
		PreferencesUtil.savePreferencesOfNewRequestAddFriData(context, 0);
		sendBroadcast(new Intent("com.talsanor.action.sendnoticebroadcast"));
	}

	private void getDBCache() {
		// moreData comes from the service for type 15 and decides both load-more and the footer.
		moreData = service.getNext(15, 0L);

		commonList = (List<PersonItem>) service.commonGetData(15, 0L);
		doesDoit = true;
		if (commonList != null) {
			// Duplicates are removed before counting, so count holds unique entries.
			deleteSameRequest(commonList);
			count = commonList.size();
		}
	}

	/**
	 * 
	 * @category 上拉加载
	 */
	private void onLoadMore() {
		// Paging needs no running task, a more flag of 1 and more than 20 cached rows, e.g. count
		// 25 with moreData 1 advances pageIndex and downloads; count 20 never pages.
		if (!isRefresh && moreData == 1 && count > 20) {
			pageIndex++;
			isRefresh = true;
			startDownloadTask();
		}
	}

	/**
	 * 
	 * @category 下拉刷新
	 */
	public void refreshData() {
		// Pull-to-refresh returns to page 0; it clears the more flag before
		// reloading.
		pageIndex = 0;
		prevId = 0;
		if (pageIndex == 0) {
			isRefresh = true;
			// Clearing moreData hides the footer and blocks load-more until getDBCache reads the
			// flag again.
			moreData = 0;
			startDownloadTask();
		}
	}

	private boolean doesDoit = false;
	private int count = 0;

	// 去掉重复的好友请求
	private void deleteSameRequest(List<PersonItem> users) {
		if (doesDoit) {
			doesDoit = false;
		}
		// For each entry, scans from the end down to the next entry and removes later ones with
		// the same ID (compared with ==), keeping the first. For example, IDs [5,7,5,7] become
		// [5,7]. Scanning downward keeps the remaining indexes valid after each removal.
		for (int i = 0; i < users.size(); i++) {

			for (int j = users.size() - 1; j > i; j--) {
				if (users.get(i).getTalsanorID() == users.get(j).getTalsanorID()) {
					users.remove(j);
				}
			}
		}
	}

	// 开始请求数据
	public void startDownloadTask() {

		// Any earlier task is asked to cancel and dropped, so only the new task is referenced.
		if (commonTask != null) {
			commonTask.cancel(true);
			commonTask = null;
		}
		isRefresh = true;
		commonTask = new CommonDownloadTask();
		commonTask.execute();
	}

	class CommonDownloadTask extends DownloadTask

	{
		BaseResult result = null;
		@Override
		protected Void doInBackground(Void... params) {
			if (commonReq == null) {
				commonReq = new NoticeReq();
			}
			
			List<PersonItem> copy = new ArrayList<PersonItem>();
			
			// Past page 0, the request receives the cached rows and the last row's rid, e.g. a
			// list ending in rid 88 sends prevId 88; on page 0 it gets an empty list and the
			// current prevId.
			if (pageIndex != 0 && commonList != null) 
			{
				copy.addAll(commonList);
				prevId = commonList.get(commonList.size() - 1).getRid();
			}
			
			result = commonReq.requestFans(context,copy, prevId, pageIndex, 50);
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (this.result != null) 
			{
				// After a result, commonList and moreData are re-read from the service before the
				// code is passed on with commonHandler.
				getDBCache();
				resultHandler.sendResultHandler(this.result.getResult(),commonHandler,0);
			}
			if(mTrackListView != null)
			{
				// The footer shows only while the more flag is 1.
				if (moreData == 1) {
					mTrackListView.showFooterView();
				} else {
					mTrackListView.hideFooterView();
				}
			}
			mTrackListView.onRefreshComplete();
			// Clearing the flag here lets the next end-of-list event load another page.
			isRefresh = false;
		}
	}

	class CommonHandler extends ResultHandler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A failed load keeps the list with a toast when rows exist; otherwise it hides
				// the list.
				if (commonList != null && commonList.size() > 0) {
					Toasts.toastMessage(context.getString(R.string.net_error), context);
				} else {
					mTrackListView.setVisibility(View.GONE);
				}
				loading.setVisibility(View.GONE);
				break;
			case 2:
				
				Toasts.toastMessage(context.getString(R.string.no_data_return), context);
				
				mTrackListView.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				break;
			case 6:
				mTrackListView.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
				// Shows the list when the cache has rows, or the empty hint otherwise.
				if (commonList != null && commonList.size() != 0) {
					commonAdapter.notifyDataChanged(commonList);
					hintNull.setVisibility(View.GONE);
				} else {
					hintNull.setVisibility(View.VISIBLE);
				}
				break;
			case 11:
				Logs.i("友情提示", "参数错误啦-------------");
				break;
			case 18:
				Toasts.toastMessage("您的权限不够！", context);
				break;
			default:
				break;
			}
		}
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(commonList != null)
		{
			// Positions are offset by one leading row, so position 1 maps to commonList index 0.
			ListCommonMethod.getInstance().jumpToUserInfoActivity(commonList.get(position-1).getTalsanorID(), commonList.get(position-1).getNickName(), commonList.get(position-1).getAvatar(), context);
		}
	}

}
