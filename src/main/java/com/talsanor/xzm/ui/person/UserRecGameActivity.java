/*
 * Lists a user's recommended games in a pull-to-refresh list, starting from the list in the
 * "key_game" extra and fetching from the server when that is missing or empty. refreshData and
 * onLoadMore set the paging state (pageIndex, isRefresh, moreData) and start DownloadRecGameTask.
 * The task requests ten games after the last shown game's ID, replaces or extends gameList, and
 * reports through resultHandler to GameHandler. GameHandler updates the adapter, the count in the
 * title and the loading and list views. Each start cancels the previous task.
 */
package com.talsanor.xzm.ui.person;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.CategoryGameAdapter;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.ResultHandler;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.vo.group.Game;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class UserRecGameActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	
	
	private RelativeLayout backLayout;
	private TextView titleView;
	private LinearLayout loadDataLayout;
	private Context context;
	private PullToRefreshListView mTrackListView;
	private CategoryGameAdapter gameAdapter;
	private CustomerReq customerReq;
	private BaseResult result;
	private GameHandler gameHandler;
	private DownloadRecGameTask downloadRecGameTask;
	private ResultHandler resultHandler;
	private boolean isRefresh = false;
	/**
	 * The server's next flag: 1 means another page exists, which enables onLoadMore and the
	 * footer; 0 means the first page is being fetched or no pages remain.
	 */
	private int moreData;
	private List<Game>gameList = null;
	/**
	 * Defaults to 0 when the extra is missing.
	 */
	private int talsanorID;
	private int gameID;
	private String nickName;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_activity);
		context = this;
		initView();
	}
	
	private void initView(){
		gameList = (List<Game>) getIntent().getSerializableExtra("key_game");
		talsanorID = getIntent().getIntExtra("key_talsanorID", 0);
		nickName = getIntent().getStringExtra("key_nickName");
		backLayout = (RelativeLayout)findViewById(R.id.btnLayout);
		titleView = (TextView)findViewById(R.id.tvTitle);
		// Shows the count, e.g. 推荐游戏(3) for three games passed in; GameHandler rewrites it after
		// each successful fetch.
		titleView.setText("推荐游戏"+"("+(gameList != null ? gameList.size() : 0)+")");
		
		backLayout.setOnClickListener(this);
		
		mTrackListView = (PullToRefreshListView)findViewById(R.id.mTrackListView);
		mTrackListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mTrackListView.hideFooterView();
		mTrackListView.setOnItemClickListener(this);
		gameHandler = new GameHandler();
		resultHandler = new ResultHandler();
		gameAdapter = new CategoryGameAdapter(context);
		mTrackListView.setAdapter(gameAdapter);
		
		
		RelativeLayout followLayout = (RelativeLayout)findViewById(R.id.followLayout);
		followLayout.setVisibility(View.GONE);
		
		/**
		 * 即将达到最后一行时
		 * */
		mTrackListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Loading more waits while a pull refresh is running.
				if(!mTrackListView.isRefreshing()){
					onLoadMore();
				}
			}
		});
		
		/**
		 * 拉动刷新
		 * */
		mTrackListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshData();
			}
		});
		
		
		loadDataLayout = (LinearLayout)findViewById(R.id.ll_loading_layout);
		loadDataLayout.setVisibility(View.VISIBLE);
		
		// Only a missing or empty list starts a first fetch; otherwise the passed list is shown
		// without a request.
		if(gameList == null || gameList.size()==0){
			refreshData();
			loadDataLayout.setVisibility(View.VISIBLE);
		}else{
			gameAdapter.notifyDataChanged(gameList);
			loadDataLayout.setVisibility(View.GONE);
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
	
	 /** 开启获取游戏任务 */
	private void startDownLoadRecGameTask() {
		// doInBackground does nothing while gameList is null, so it is created here before the
		// task starts.
		if (gameList == null) {
			gameList = new ArrayList<Game>();
		}
		// Cancelling first means a single task at a time writes gameList.
		cancelDownloadRecGameTask();
		downloadRecGameTask = new DownloadRecGameTask();
		downloadRecGameTask.execute();
	}

	 /** 关闭获取游戏任务 */
	public void cancelDownloadRecGameTask() {
		if (downloadRecGameTask != null) {
			downloadRecGameTask.cancel(true);
			downloadRecGameTask = null;
		}
	}

	 /** 加载更多游戏 */
	public void onLoadMore() {
		// Needs the next flag and no refresh in progress, so a page is not appended to a list that
		// a refresh is about to replace.
		if (moreData == 1) {
			if (!isRefresh) {
				pageIndex++;
				startDownLoadRecGameTask();
			}
		}
	}

	 /** 刷新数据 */
	private void refreshData() {
		// Resetting moreData to 0 makes the task ask from game ID 0, the first page, and isRefresh
		// makes the result replace gameList.
		pageIndex = 0;
		isRefresh = true;
		moreData = 0;
		startDownLoadRecGameTask();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position is shifted by one to skip the list's header row.
		ListCommonMethod.getInstance().jumpToGroupManagerActivity(context, gameList.get(position-1).getGroupID(), "", 0);
	}
	 /** 获取推荐游戏 */
	private class DownloadRecGameTask extends DownloadTask {
		/**
		 * Receives one page from reqPersonRecGame; a new list is made for each task, so a refresh
		 * can adopt it as gameList directly.
		 */
		private List<Game> copyList = new ArrayList<Game>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (copyList != null) {
				copyList.clear();
			}
			// The footer shows only while a further page is loading.
			if (moreData == 1) {
				mTrackListView.showFooterView();
			} else {
				mTrackListView.hideFooterView();
			}
		}
		@Override
		protected Void doInBackground(Void... params) {
			if (customerReq == null) {
				customerReq = new CustomerReq();
			}
			if (gameList != null) {
				// Cursor for the request: 0 for the first page, otherwise the last shown game's
				// ID; if that game has ID 57, the ten games after it are asked for.
				if (moreData == 0) {
					gameID = 0;
				} else {
					gameID = gameList.get(gameList.size() - 1).getGameID();
				}
				result = customerReq.reqPersonRecGame(copyList,gameID,talsanorID, nickName, 10, context);
				// A refresh replaces the list with the new page and loading more appends it;
				// isRefresh is then cleared so later pages append.
				if (isRefresh) {
					gameList = copyList;
				} else {
					gameList.addAll(copyList);
				}
				isRefresh = false;
				if (result != null) {
					// next updates moreData only when present: "1" keeps paging on and "0" stops
					// it, while null or empty keeps the old flag. A null result is reported as a
					// network error.
					if (result != null && result.getNext() != null && !"".equals(result.getNext())) {
						moreData = Integer.parseInt(result.getNext());
					}
					resultHandler.sendResultHandler(result.getResult(), gameHandler, 0);
				} else {
					gameHandler.obtainMessage(ResultHandler.MSG_NET_ERROR).sendToTarget();
				}
			}
			return null;
		}
	}
	class GameHandler extends ResultHandler {
		@Override
		public void handleMessage(Message msg) {
			// A network error keeps an already filled list visible and only shows a toast; with
			// nothing to show, the list is hidden and the loading layout shown.
			if (msg.what == MSG_NET_ERROR) {
				mTrackListView.onRefreshComplete();
				if (gameList != null && gameList.size() > 0) {
					loadDataLayout.setVisibility(View.INVISIBLE);
					Toasts.toastMessage(getString(R.string.net_error), context);
				} else {
					mTrackListView.setVisibility(View.GONE);
					loadDataLayout.setVisibility(View.VISIBLE);
				}
			} else if (msg.what == MSG_NO_DATA) {
				mTrackListView.onRefreshComplete();
				Toasts.toastMessage(getString(R.string.no_data_return), context);
				loadDataLayout.setVisibility(View.GONE);
				mTrackListView.setVisibility(View.VISIBLE);
			}
			// On success the adapter gets gameList, the pull indicator stops and the title count
			// updates, e.g. 推荐游戏(20) after two pages of ten.
			if (msg.what == MSG_SUCCESS) {
				loadDataLayout.setVisibility(View.GONE);
				gameAdapter.notifyDataChanged(gameList);
				mTrackListView.setVisibility(View.VISIBLE);
			}

			if (msg.what == MSG_SUCCESS) {
				mTrackListView.onRefreshComplete();
				gameAdapter.notifyDataChanged(gameList);
				titleView.setText("推荐游戏"+"("+gameList.size()+")");
			}
		}
	}
	
}
