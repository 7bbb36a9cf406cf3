/*
 * Shows a pull-to-refresh list of daily tasks. Rows cached by CommonService are shown as soon as
 * the screen is created. Each resume or pull then starts a CommonDownloadTask, and ResultHandler
 * routes its result code into CommonHandler. Message 6 reloads the cache into the adapter, while
 * messages 1 and 2 show the empty hint or a toast. The isRefresh, pageIndex and moreData values
 * decide when a pull may start and whether the list footer shows.
 */
package com.talsanor.xzm.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.DailyTaskAdapter;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.netwrok.api.impl.NoticeReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.ResultHandler;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.vo.DailyTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class DailyTaskMoreActivity extends BaseActivity implements View.OnClickListener{

	private Context context;
	private TextView title;
	private ResultHandler resultHandler;
	private CommonService service;
	private PullToRefreshListView mTrackListView;
	private DailyTaskAdapter commonAdapter;
	private List<DailyTask> listTask;
	private NoticeReq commonReq;
	/**
	 * Set by refreshData and cleared in onPostExecute, so a pull made while a download is still
	 * running is ignored.
	 */
	private boolean isRefresh = false;
	private CommonDownloadTask commonTask;
	private CommonHandler commonHandler;
	private LinearLayout loading;
	private RelativeLayout hintNull, btnLayout;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_common);
        context = this;
        initView();
        
	}
	
	private void initView(){
		
		resultHandler = new ResultHandler();
		commonHandler = new CommonHandler();
		service = new CommonService(context);
		
		title = (TextView)findViewById(R.id.tvTitle);
		title.setText(getString(R.string.community_task));
		loading = (LinearLayout)findViewById(R.id.ll_loading_layout);
		hintNull = (RelativeLayout)findViewById(R.id.no_available_layout);
		btnLayout = (RelativeLayout)findViewById(R.id.btnLayout);
		btnLayout.setOnClickListener(this);
		
		mTrackListView = (PullToRefreshListView)findViewById(R.id.mTrackListView);
		mTrackListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mTrackListView.setPullToRefreshOverScrollEnabled(false);
		mTrackListView.hideFooterView();
		mTrackListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshData();
			}
		});
		commonAdapter = new DailyTaskAdapter(context);
		mTrackListView.setAdapter(commonAdapter);
		
		// Cached rows are read before any download runs; if there are some, message 6 shows them
		// at once, otherwise the loading layout stays until the download reports back.
		getData();
		if(listTask == null || listTask.size()==0)
			;
		else
			commonHandler.sendEmptyMessage(6);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume starts a new download, replacing any task still held.
		startDownloadTask();
	}

	private void getData() {
		// The cast expects a list of DailyTask; a null result leaves listTask null, and every
		// reader of listTask checks for that.
		listTask = (List<DailyTask>)service.commonGetData(5);
	}

	public void startDownloadTask()
	{
		// Cancelling and dropping the old task first means at most one CommonDownloadTask is held
		// at a time.
		if (commonTask != null) {

			commonTask.cancel(true);
			commonTask = null;
		}
		commonTask = new CommonDownloadTask();
		commonTask.execute();
		
	}

	class CommonDownloadTask extends DownloadTask {
		
		BaseResult result  = null;
		
		/**
		 * Touches no views; it only passes the result code to resultHandler with commonHandler as
		 * the target, so the screen changes happen in CommonHandler.
		 */
		protected Void doInBackground(Void... params) {
			if(commonReq==null)
			{
				commonReq = new NoticeReq();
			}
			result = commonReq.dailyTaskHandler(context, 0, null);
			// A null result sends no message, so the cached rows stay and only onPostExecute's
			// reset runs.
			if(result != null)				
				resultHandler.sendResultHandler(result.getResult(), commonHandler, 0);
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Stops the pull spinner, shows the footer only when moreData is 1, and clears
			// isRefresh so the next pull can start.
			mTrackListView.onRefreshComplete();
			if(moreData==1)
			{
				mTrackListView.showFooterView();
			}
			else
			{
				mTrackListView.hideFooterView();
			}
			isRefresh = false;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout:
			this.finish();
			break;

		default:
			break;
		}
	}
	
	class CommonHandler extends ResultHandler
	{
		/**
		 * Case 1 shows the empty hint only when there is no cached data, and otherwise keeps the
		 * rows and toasts a network error. Case 6 reloads from the local service rather than
		 * reading the result object.
		 */
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				if(listTask==null||listTask.size()<=0)
				{
					mTrackListView.setVisibility(View.GONE);
					loading.setVisibility(View.GONE);
					hintNull.setVisibility(View.VISIBLE);
				}
				else
				{
					Toasts.toastMessage(context.getString(R.string.net_error) , context);
				}
				break;
			case 2:
				Toasts.toastMessage(context.getString(R.string.no_data_return) , context);
				mTrackListView.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				hintNull.setVisibility(View.VISIBLE);
				break;
			case 6:
				loading.setVisibility(View.GONE);
				mTrackListView.setVisibility(View.VISIBLE);
				getData();
				showView();
				break;
			case 11:
				Logs.i("友情提示", "参数错误啦-------------");
				break;
			case 18:
				Toasts.toastMessage("您的权限不够！", context);
				break;
			}
		}
	}
	
	private void showView()
	{
		// An empty or null list shows the hint and leaves the adapter's previous rows untouched.
		if(listTask != null && listTask.size() != 0)
		{
			hintNull.setVisibility(View.GONE);
			commonAdapter.notifyDataChanged(listTask);
		}else
		{
			hintNull.setVisibility(View.VISIBLE);
		}
	}
	
	private void refreshData() {
		// A pull starts a download only on page 0 when none is running; resetting moreData to 0
		// hides the footer unless the new download sets it again.
		if (pageIndex == 0 && isRefresh == false) {
			isRefresh = true;
			moreData = 0;
			startDownloadTask();
		}
	}
}
