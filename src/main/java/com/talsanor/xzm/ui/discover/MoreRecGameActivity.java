/*
 * Shows a pull-to-refresh list of recommended games, filled from CommonService's commonGetData(6)
 * and extended from the network. initView shows whatever that call returns at once. Pulling down
 * calls refreshData and reaching the last row calls onLoadMore, and both go through startDownload,
 * which cancels any running NewDowloadTask before starting a new one. The task sends the id of the
 * last listed game as a paging cursor and stores the server's next flag in moreData, then reloads
 * the list from CommonService and posts message 0 to mHandler to redraw. isRefresh, moreData,
 * pageIndex and gameID are shared between the UI callbacks and the task.
 */
package com.talsanor.xzm.ui.discover;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.DiscoverRecGameAdapter;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.netwrok.api.impl.GameReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.vo.group.Game;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class MoreRecGameActivity extends BaseActivity implements
		View.OnClickListener {

	private PullToRefreshListView mTrackListView;
	private DiscoverRecGameAdapter adapter;
	private Context context;

	private NewDowloadTask task;
	private CommonService service;
	private List<Game> gameList;
	private BaseResult result;

	private RelativeLayout btnLayout;
	private LinearLayout loadLayout;
	private TextView tvTitle;

	private int gameID;

	/**
	 * True while a download is in flight; onLoadMore does nothing while it is set, and
	 * onPostExecute clears it.
	 */
	private boolean isRefresh = false;
	/**
	 * Holds the server's next flag; 1 means more pages exist, which enables onLoadMore and shows
	 * the list footer.
	 */
	private int moreData = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		context = this;
		initView();
	}

	private void initView() {
		btnLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		btnLayout.setOnClickListener(this);
		loadLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
		loadLayout.setVisibility(View.VISIBLE);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("推荐游戏");

		mTrackListView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
		mTrackListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		mTrackListView.setPullToRefreshOverScrollEnabled(false);

		mTrackListView.hideFooterView();

		adapter = new DiscoverRecGameAdapter(context);
		mTrackListView.setAdapter(adapter);

		mTrackListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				onLoadMore();
			}
		});

		mTrackListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshData();
			}
		});

		service = new CommonService(context);
		getGameData();

		mHandler.sendEmptyMessage(0);
		
		// A null list skips this; with 3 stored games the size check passes and a page-0 refresh
		// starts, while 4 or more are shown without fetching.
		if (gameList != null && gameList.size() < 4) {
			refreshData();
		}
	}

	private void getGameData() {
		gameList = (List<Game>) service
				.commonGetData(6);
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

	private void startDownload() {
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		task = new NewDowloadTask();
		task.execute();
	}

	public void onLoadMore() {
		// Both conditions keep a second load-more from starting while one is running or after the
		// server reported no further pages.
		if ((moreData == 1) && !isRefresh) {
			isRefresh = true;
			pageIndex += 1;
			startDownload();
		}
	}

	private void refreshData() {
		// Pull-to-refresh restarts paging from page 0 and starts a download.
		pageIndex = 0;
		if (pageIndex == 0) {
			isRefresh = true;
			moreData = 0;
			startDownload();
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (gameList != null) {
					adapter.notifyDataChanged(gameList);
				}
				mTrackListView.onRefreshComplete();
				loadLayout.setVisibility(View.GONE);
				break;
			}
		}
	};

	class NewDowloadTask extends DownloadTask {

		@Override
		protected Void doInBackground(Void... params) {
			GameReq gameReq = new GameReq();
			if (gameList != null && gameList.size() > 0) {
				if (pageIndex == 0) {
					gameID = 0;
				} else {
					// For later pages the last game's id is the cursor, e.g. a last id of 57 sends
					// gameID 57; with a null or empty list the previous gameID is kept.
					gameID = gameList.get(gameList.size() - 1).getId();
				}
			}
			if (!isRefresh && pageIndex > 0)
				isRefresh = true;
			result = gameReq.discoverRecGame(context, gameID, 10);
			if (result != null) {
				// A next value that is not an integer string makes parseInt throw; a null result
				// leaves moreData unchanged.
				moreData = Integer.parseInt(result.getNext());
			}
			Logs.i("moredata 和 id",moreData + "..." + gameID);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The list is re-read from CommonService rather than taken from the response, so what
			// mHandler shows is the stored data.
			getGameData();
			mHandler.sendEmptyMessage(0);
			if (moreData == 1) {
				mTrackListView.showFooterView();
			} else {
				mTrackListView.hideFooterView();
			}
			// Clearing the flag last lets the next last-row event start another page when moreData
			// is 1.
			isRefresh = false;
		}
	}
}
