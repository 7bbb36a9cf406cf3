/*
 * Shows a pull-to-refresh list of recommended games fetched from the network, with no local cache.
 * Setup wires the list and starts DownloadTracksTask. The task asks GroupReq for 20 games into its
 * own list, adopts that list as arrGameList on a "#200" code, and forwards the code through
 * ResultHandler to TracksHandler. TracksHandler then shows the adapter data, a no-data state or a
 * network-error state, and tapping a row passes its Game to
 * ListCommonMethod.jumpToPostRecommendGameActivity.
 */
package com.talsanor.xzm.ui.game;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.RecommendGameAdapter;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.netwrok.api.impl.GroupReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.ActivitysManager;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.ResultHandler;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.vo.group.Game;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏推荐  
 */
public class RecommendedGamesActivity extends BaseActivity implements View.OnClickListener{

	private Context		context;
	private TextView		titleView;		// 标题
	private RelativeLayout	cancelLayout;	// 返回
	private PullToRefreshListView recomListView;// 列表
	private RecommendGameAdapter  mAdapter;	
	private TextView		gameCellView;// 游戏分组
	private LinearLayout	loadingLayout;	//拉取数据提示
	
	private BaseResult		result = null;
	private TracksHandler	tracksHandler;
	private boolean			isRefresh = false;	//是否是刷新状态
	private int				onRefresh = 1;		//刷新状态
	private ResultHandler 	resultHandler;
	/**
	 * Non-null after the first startDownloadTask; after that, each successful task replaces it
	 * whole with its own list.
	 */
	private List<Game>		arrGameList;
	private DownloadTask	downloadTracksTask;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_recommend_game);
		
		ActivitysManager.Add("RecommendedGamesActivity", this);
		
		context = this;
		
		initView();
	}
	
	/**
	 * 初始View控件
	 */
	private void initView(){
		
		recomListView = (PullToRefreshListView)findView(R.id.mTrackListView);
		
		cancelLayout = (RelativeLayout)findView(R.id.btnLayout);
		cancelLayout.setOnClickListener(this);
		
		titleView = (TextView)findView(R.id.tvTitle);
		titleView.setText(getString(R.string.profile_recgame));
	
		loadingLayout = (LinearLayout)findView(R.id.ll_loading_layout);
		
		gameCellView = (TextView)findView(R.id.tv_choise_game_view);
		gameCellView.setText("热门游戏");
		
		recomListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		recomListView.setPullToRefreshOverScrollEnabled(false); 
		recomListView.hideFooterView();
		recomListView.setOnRefreshListener( new PullToRefreshBase.OnRefreshListener() 
		{
			@Override
			public void onRefresh(PullToRefreshBase refreshView) 
			{
				refreshData();
			}
			
		});
		
		recomListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if( arrGameList != null )
				{
					// Positions count one row ahead of the games, so position 1 maps to
					// arrGameList.get(0).
					Game gameInfo = arrGameList.get( position-1 );
					if(gameInfo != null)
					{
						ListCommonMethod.getInstance().jumpToPostRecommendGameActivity(context, gameInfo, 0, 0L, "");
					}
				}
				
			}
		});
		
		tracksHandler = new TracksHandler();
		resultHandler = new ResultHandler();
		mAdapter = new RecommendGameAdapter(context); 
		recomListView.setAdapter(mAdapter);
	
		
		// With no cache here, every opening of the screen fetches from the network.
		startDownloadTask();
	}
	
	//启动下载任务
	public void startDownloadTask()
	{
		if( arrGameList == null ){
			// doInBackground skips the request while arrGameList is null, so the list is created
			// here first.
			arrGameList = new ArrayList<Game>();
		}
		
		// Cancels a running task so only the newest one posts results; each start uses a new task
		// instance.
		cancelDownloadTask();
		downloadTracksTask = new DownloadTracksTask();
		downloadTracksTask.execute();
	}
	
	//取消下载任务
	public void cancelDownloadTask()
	{
		if( downloadTracksTask != null )
		{
			downloadTracksTask.cancel(true);
			downloadTracksTask = null;
		}
	}
	
	
	//刷新数据
	private void refreshData()
	{
		isRefresh = true;	
		onRefresh = 1;
		moreData = 0;
		// pageIndex 0 goes straight into the request, and isRefresh true is sent with it, then
		// cleared again in onPostExecute.
		pageIndex = 0;
		startDownloadTask();	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout:
			finish();
			break;
		}
	}
	
	class TracksHandler extends ResultHandler{

		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what){
			case 1: //网络不稳定
				
				if( arrGameList != null && arrGameList.size() > 0 ){
					loadingLayout.setVisibility(View.INVISIBLE);
					Toasts.toastMessage(getString(R.string.net_error), context);
				}else{
					// With nothing to show, the list is hidden and the loading tip stays visible.
					recomListView.setVisibility(View.GONE);
					loadingLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 2:	 //返回结果为空
				Toasts.toastMessage(getString(R.string.no_data_return), context);
				loadingLayout.setVisibility(View.GONE);
				recomListView.setVisibility(View.VISIBLE);
				break;
			}
			
			// Message 6 has no case in the switch above, so it is handled here after the switch.
			if( msg.what == 6 ){ //更新数据

				recomListView.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
				// An empty list turns a successful response into the no-data state by posting
				// message 2 back to this same handler.
				if( arrGameList != null && arrGameList.size() > 0 ){
					mAdapter.notifyDataChanged(arrGameList);
				}else{
					
					this.sendEmptyMessage(2);
				}
			}
		}
		
	}
	
	private class DownloadTracksTask extends DownloadTask
	{
		private GroupReq				groupParse;
		private List<Game>				gameList = new ArrayList<Game>();
		
		@Override
		protected Void doInBackground(Void... arg0) 
		{
			groupParse = new GroupReq();
			try 
			{	
				if( arrGameList != null ){
					
					// Each task fills its own fresh list, so arrGameList holds only the latest "#200"
					// response, not pages added together.
					result = groupParse.reqRecommendGames(gameList, pageIndex, 20, isRefresh, context);				
					// On any other code arrGameList keeps its previous rows, so a failed refresh
					// still shows the old data.
					if( result != null && "#200".equals(result.getResult()) ){
						arrGameList = gameList;
					}
					
					resultHandler.sendResultHandler(result.getResult(), tracksHandler, 0);
				}
			}
			catch ( Exception e ) 
			{
				e.printStackTrace();
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void results) 
		{
			super.onPostExecute(results);
			if( recomListView != null )
			{
				// Ends the pull-to-refresh animation on the UI thread, whatever the outcome of the
				// request.
				recomListView.onRefreshComplete();		
			}
			onRefresh = 0;
			// Cleared so that a later start that does not come from a pull sends isRefresh false.
			isRefresh = false;
		}
		
	}
}
