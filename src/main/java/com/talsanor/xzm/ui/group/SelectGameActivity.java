/*
 * Lets the user pick a game and returns it to the calling screen as an activity result. On
 * creation and on each pull-to-refresh, a DownloadMembersTask asks GroupReq for all games, filling
 * arrGameList on a background thread and passing the outcome to GameHandler as a message code.
 * GameHandler updates the views by code. On code 6 it copies arrGameList into copyArrGameList, the
 * list the adapter shows and item clicks read. refreshData and the task share isRefresh, pageIndex
 * and moreData, and the back button and back key cancel a running task.
 */
package com.talsanor.xzm.ui.group;

import android.content.Context;
import android.content.Intent;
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
import com.talsanor.xzm.adapter.GameAdapter;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.netwrok.api.impl.GroupReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.ResultHandler;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.vo.group.Game;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class SelectGameActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private RelativeLayout btnBack;
	private TextView titleView;
	private Context context;
	private PullToRefreshListView mTrackListView;
	private GameAdapter gameAdapter;
	private GroupReq realTimeReq;
	private DownloadTask downloadGamesTask;
	private LinearLayout loadDataLayout;
	private RelativeLayout noMemberLayout;
	/**
	 * arrGameList is what the request fills on the background thread. copyArrGameList is the
	 * snapshot the adapter and item clicks use, and it is refilled from arrGameList only in the
	 * code-6 branch of GameHandler.
	 */
	private ArrayList<Game> arrGameList;
	private ArrayList<Game> copyArrGameList;
	private ResultHandler resultHandler;
	private GameHandler gameHandler;
	/**
	 * Message code for a successful update; GameHandler answers it with a toast.
	 */
	private final int MSG_ARG_UPDATE_OK = 4;
	private boolean isRefresh = false;
	/**
	 * Passed as the type argument to every request; nothing here changes it from -1.
	 */
	private int type = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_common);
		context = this;
		initTopView();
		initView();
	}

	private void initTopView() {
		btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
		btnBack.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.choice_game));

	}

	public void initView() {
		resultHandler = new ResultHandler();
		gameHandler = new GameHandler();
		mTrackListView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
		mTrackListView.setPullToRefreshEnabled(true);
		mTrackListView.setPullToRefreshOverScrollEnabled(false);
		mTrackListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshData();
			}
		});

		loadDataLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
		noMemberLayout = (RelativeLayout) findViewById(R.id.no_available_layout);
		mTrackListView.setOnItemClickListener(this);

		gameAdapter = new GameAdapter(this);
		mTrackListView.setAdapter(gameAdapter);
		startDownloadTask();
	}

	private void refreshData() {
		// Resetting pageIndex and moreData and setting isRefresh makes the next task clear
		// arrGameList before requesting, so a refresh replaces the list instead of adding to it.
		pageIndex = 0;
		isRefresh = true;
		moreData = 0;
		startDownloadTask();
	}

	public void startDownloadTask() {
		if (arrGameList == null) {
			arrGameList = new ArrayList<Game>();
		}

		if (copyArrGameList == null) {
			copyArrGameList = new ArrayList<Game>();
		}
		// Only one download runs at a time, because a task still in flight is cancelled before the
		// new one starts.
		if (downloadGamesTask != null) {
			downloadGamesTask.cancel(true);
			downloadGamesTask = null;
		}
		downloadGamesTask = new DownloadMembersTask();
		downloadGamesTask.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count the PullToRefreshListView header row, so subtracting one gives the index
		// into copyArrGameList. The upper-bound check rejects positions past the data.
		position = position - 1;
		if (position < copyArrGameList.size()) {
			Game game = copyArrGameList.get(position);
			if (game != null) {
				game.setSelected(true);
				gameAdapter.notifyDataSetChanged();
				Intent intent = new Intent();
				intent.putExtra("categoryName", game.getName());
				intent.putExtra("categoryId",game.getGameID());
				// The caller reads the chosen game from result code 1070 with the extras
				// categoryName and categoryId. The finish() call right after returns control to
				// it.
				setResult(1070, intent);
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout:
			// Cancels any in-flight download before leaving, the same as the back key does in
			// onKeyDown.
			if (downloadGamesTask != null) {
				downloadGamesTask.cancel(true);
				downloadGamesTask = null;
			}
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The task is cancelled, but the key still goes on to super.onKeyDown for its default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (downloadGamesTask != null) {
				downloadGamesTask.cancel(true);
				downloadGamesTask = null;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class DownloadMembersTask extends DownloadTask {
		BaseResult result = null;
		long memberId = 0;

		@Override
		protected Void doInBackground(Void... params) {

			if (realTimeReq == null) {
				realTimeReq = new GroupReq();
			}

			// Only a refresh clears the list first; otherwise the request receives arrGameList
			// with its current contents. The check is on copyArrGameList, which startDownloadTask
			// always creates before the task runs.
			if (copyArrGameList != null && isRefresh) {
				arrGameList.clear();
			}
			// The request writes into arrGameList on this background thread, with 1000 as the
			// record count and pageIndex as the page.
			result = realTimeReq.schAllGameByPage(arrGameList, type, 1000, pageIndex, context, isRefresh);
			if (result != null) {
				// next is parsed into moreData. A non-numeric value makes parseInt throw, and an
				// empty or null one leaves moreData unchanged.
				if (result.getNext() != null && !"".equals(result.getNext())) {
					moreData = Integer.parseInt(result.getNext());
				}
				// The result code is turned into a message for gameHandler, whose handleMessage
				// updates the views. A null result sends nothing and leaves the screen as it was.
				resultHandler.sendResultHandler(result.getResult(), gameHandler, 0);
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
			// Stops the pull-to-refresh indicator whether or not data arrived, and clears
			// isRefresh so a later non-refresh run keeps the contents of arrGameList.
			if (mTrackListView != null) {
				mTrackListView.onRefreshComplete();
			}
			isRefresh = false;
		}
	}

	class GameHandler extends ResultHandler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// When earlier data exists, code 1 keeps showing the list with a network error toast;
			// otherwise it hides both the list and the loading layout.
			if (msg.what == 1) {
				if (copyArrGameList != null && copyArrGameList.size() > 0) {
					mTrackListView.setVisibility(View.VISIBLE);
					loadDataLayout.setVisibility(View.GONE);
					Toasts.toastMessage(getString(R.string.net_error), context);
				} else {
					mTrackListView.setVisibility(View.GONE);
					loadDataLayout.setVisibility(View.GONE);
				}

			} else if (msg.what == 2) {
				Toasts.toastMessage(getString(R.string.no_data_return), context);
				loadDataLayout.setVisibility(View.GONE);
				mTrackListView.setVisibility(View.VISIBLE);
			} else if (msg.what == MSG_ARG_UPDATE_OK) {
				Toasts.toastMessage(getString(R.string.update_success), context);
			} else if (msg.what == 6) {
				if (copyArrGameList != null) {
					copyArrGameList.clear();
					copyArrGameList.addAll(arrGameList);
				}
				loadDataLayout.setVisibility(View.GONE);
				mTrackListView.setVisibility(View.VISIBLE);
				if (gameAdapter != null) {
					gameAdapter.notifyDataChanged(copyArrGameList);
				}
				if (copyArrGameList.size() > 0) {
					noMemberLayout.setVisibility(View.GONE);
				} else {
					noMemberLayout.setVisibility(View.VISIBLE);
				}
			} else if (msg.what == 8) {
				if (gameAdapter != null) {
					gameAdapter.notifyDataSetChanged();
				}
			} else if (msg.what == 10) {
				Toasts.toastMessage(getString(R.string.request_error), context);
			}
		}
	}

	/**
	 * Public entry that runs the same reset and reload as a pull gesture.
	 */
	public void onRefresh() {
		refreshData();
	}

}
