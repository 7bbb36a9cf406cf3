/*
 * Shows a paged list of game activities, first from a local cache and then from the network. Setup
 * loads the cached list and posts message 10086 to TracksHandler, which either shows that cache or
 * starts DownloadTracksTask. The task requests 20 items after the last cached item's id, sets
 * moreData from the response, and forwards the result code through ResultHandler to TracksHandler.
 * Case 6 then re-reads the cache into the adapter. The onRefresh and isRefresh flags, along with
 * the inherited pageIndex and moreData, are shared by the UI callbacks and the task, and
 * startDownloadTask cancels any running task before starting another.
 */
package com.talsanor.xzm.ui.game;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.GameActivitiesAdapter;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.GameActivtiesResult;
import com.talsanor.xzm.netwrok.api.impl.GameReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.ResultHandler;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.vo.GameActivitys;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 游戏活动列表
 */
public class MoreGameActivitiesActivity extends BaseActivity implements View.OnClickListener{

	private Context		context;	
	
	//title
	private RelativeLayout 		btnBack;		//btn
	private TextView 			titleView;		//标题
	private LinearLayout 		headerLayout;	//加载失败提示框
	private LinearLayout 		loadingLayout;	//拉取数据提示
	
	/**
	 * Filled only from the cache by getCommonData, never straight from a network response; its
	 * last item's id serves as the paging cursor.
	 */
	private	List<GameActivitys> gameActivitiesList;	//游戏活动列表
	private GameActivitiesAdapter 	gameActivityAdapter;
	private TracksHandler		tracksHandler;
	private CommonService		service;		//缓存数据service
	private ResultHandler		resultHandler;
		
	//listView
	private PullToRefreshListView 	mTrackListView;
	private DownloadTask			downloadTask;
	private boolean isRefresh = false;	//是否是刷新状态
	/**
	 * Set to 1 while a request is pending and to 0 once a task finishes; because it starts at 1,
	 * load-more stays blocked until the first task's onPostExecute.
	 */
	private int onRefresh = 1;			//刷新状态
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_father);
		
		context = this;
		
		initView();
	}
	
	private void initView(){
		
		resultHandler = new ResultHandler();
		tracksHandler = new TracksHandler();
		
		btnBack = (RelativeLayout)findViewById(R.id.btnLayout);
		titleView = (TextView)findViewById(R.id.tvTitle);
		btnBack.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.moreLayout)).setVisibility(View.GONE);
		titleView.setText(getString(R.string.game_activities));
		
		headerLayout = (LinearLayout)findViewById(R.id.ll_header_layout);
		headerLayout.setVisibility(View.VISIBLE);
		
		loadingLayout = (LinearLayout)findViewById(R.id.ll_loading_layout);
		loadingLayout.setVisibility(View.VISIBLE);
		
		mTrackListView = (PullToRefreshListView)findViewById(R.id.mTrackListView);
		mTrackListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mTrackListView.setPullToRefreshOverScrollEnabled(false);
		// The footer stays hidden until a response reports that more pages exist.
		mTrackListView.hideFooterView();
	
		gameActivityAdapter = new GameActivitiesAdapter(context);
		mTrackListView.setAdapter(gameActivityAdapter);
		
		mTrackListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				// Skipping load-more during a pull-to-refresh keeps the new task from cancelling
				// the refresh task through startDownloadTask.
				if(!mTrackListView.isRefreshing()){
					onLoadMore();
				}
			}
		});
		
		mTrackListView.setOnRefreshListener( new PullToRefreshBase.OnRefreshListener<ListView>() 
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) 
			{
				refreshData();
			}
			
		});
		
		//缓存的数据
		service = new CommonService(context);
		// Must run before message 10086 is handled, because that case decides what to do from the
		// size of this cached list.
		getCommonData();
		
		//发消息 判断缓存数据是否足够，不够就重新拉取数据
		tracksHandler.sendEmptyMessage(10086);
	}
	
	
	public void cancelDownloadTask()
	{
		if( downloadTask != null )
		{
			// cancel(true) may interrupt a running request; the field is cleared so the next start
			// builds a fresh task instead of re-executing this one.
			downloadTask.cancel(true);
			downloadTask = null;
		}
	}
	
	@SuppressWarnings("unchecked")
	private void getCommonData() {
		// Key 7 selects the cached game-activity list; the unchecked cast relies on that entry
		// holding GameActivitys items.
		gameActivitiesList = (List<GameActivitys>) service.commonGetData(7);
	}

	public void startDownloadTask()
	{
		cancelDownloadTask();
		downloadTask = new DownloadTracksTask();
		downloadTask.execute();
	}
	
	
	//加载更多
	public void onLoadMore(){
		
		// Both conditions must hold: the last response reported more pages, and no task is
		// pending. Setting onRefresh to 1 first turns repeated last-item callbacks into no-ops
		// until onPostExecute resets it.
		if(moreData==1 && onRefresh ==0)
		{
			onRefresh = 1;
			pageIndex++;
			startDownloadTask();
		}
	}
	
	//刷新数据
	private void refreshData()
	{
		isRefresh = true;	
		onRefresh = 1;
		// Clearing moreData hides load-more until the new first page reports its next flag, and
		// pageIndex 0 makes the task send prevID 0.
		moreData = 0;
		pageIndex = 0;
		startDownloadTask();	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout://返回
			finish();
			break;
		}
	}

	//内部类
	private class DownloadTracksTask extends DownloadTask{

		private GameReq 				gameReq;
		private int		prevID	= 0;	// 上一次ID
		@Override
		protected Void doInBackground(Void... params) {
			
			gameReq = new GameReq();	
			List<GameActivitys> list = gameActivitiesList;
			try {
				// With no cached list only the first page is requested; onPostExecute still runs
				// and re-enables load-more.
				if(list != null || pageIndex == 0){
					
					// Every page after the first is therefore requested with isRefresh true.
					if(!isRefresh && pageIndex > 0){
						isRefresh = true;
					} 
					if(pageIndex == 0)
					{
						prevID = 0;
					}
					else if(gameActivitiesList != null && gameActivitiesList.size()>0){
						// The cursor is the id of the last cached item; for example, a list ending
						// at id 57 sends prevID 57.
						GameActivitys gameActivity = gameActivitiesList.get( gameActivitiesList.size() - 1 );
						prevID = gameActivity.getId();
					}
					GameActivtiesResult result = gameReq.schAllGameActivitiesData(context, isRefresh, prevID, 20);
					if(result!=null){
												
						// moreData changes only on a "#200" response. A non-numeric next value
						// throws, the exception is caught below, and the result code is then not
						// forwarded.
						if( "#200".equals(result.getResult()) )
						{
							if( result!=null && result.getNext()!=null && !"".equals(result.getNext()) ){
								moreData = Integer.parseInt(result.getNext());
							}
						}
						
						// The code is forwarded to TracksHandler through ResultHandler for any
						// non-null result, whether or not it succeeded.
						resultHandler.sendResultHandler(result.getResult(), tracksHandler, 0);
					}
				}
			} 
			catch ( Exception e ) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
		
		@Override
	    protected void onPostExecute(Void results) {
			super.onPostExecute(results);
			if( mTrackListView != null ){
				// Runs on the UI thread after doInBackground, so the refresh header and the footer
				// are updated here.
				mTrackListView.onRefreshComplete();		
				if( moreData == 1 ){
					mTrackListView.showFooterView();
				}
				else{
					mTrackListView.hideFooterView();
				}
			}
			// Resetting to 0 reopens load-more for the next last-item callback.
			onRefresh = 0;
			isRefresh = false;
		}
	}
	
	//handler
	class TracksHandler extends ResultHandler{

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1: //网络不稳定
				if(gameActivitiesList != null && gameActivitiesList.size() > 0){
					// When rows are already shown, only the loading tip is hidden and a toast
					// appears; the old rows stay.
					loadingLayout.setVisibility(View.INVISIBLE);
					Toasts.toastMessage(context.getString(R.string.net_error), context);
				}else{
					mTrackListView.setVisibility(View.VISIBLE);
					loadingLayout.setVisibility(View.GONE);
				}
				break;
			case 2:	 //返回结果为空
				Toasts.toastMessage(context.getString(R.string.no_data_return), context);
				mTrackListView.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.GONE);
				break;
			case 10086: //缓存数据足够则直接显示，否则重新拉取
				// More than four cached items counts as enough; for example, 3 cached items start
				// a download instead.
				if( gameActivitiesList!=null && gameActivitiesList.size()>4 )
				{
					loadingLayout.setVisibility(View.GONE);
					gameActivityAdapter.notifyDataChanged(gameActivitiesList);
				}else{
					startDownloadTask();
				}
				break;
			case 11:	 //参数错误
				Logs.i("友情提示", "参数错误啦-------------");
				break;
			case 6:	//刷新数据
				// Re-reads the cache, so the rows shown are whatever CommonService holds at this
				// point, not the response object.
				getCommonData();
				loadingLayout.setVisibility(View.GONE);
				gameActivityAdapter.notifyDataChanged(gameActivitiesList);
				mTrackListView.setVisibility(View.VISIBLE);
				break;
			case 18:	 //权限不够
				Toasts.toastMessage("您的权限不够！", context);
				break;
			}
		}
	}
}
