/*
 * Shows a pull-to-refresh list of Game rows read from the local store under key 32. Stored rows
 * are drawn first when present. A download starts on creation and on every pull, runs
 * GroupReq.reqPKGames in a background task, and rereads the store when the request returns a
 * result. The isRefresh flag is passed to that request and cleared after each download.
 */
package com.talsanor.xzm.ui.pk;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.RecommendGameAdapter;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.netwrok.api.impl.GroupReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.ActivitysManager;
import com.talsanor.xzm.vo.group.Game;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * PK赛参赛选择游戏
 * 
 */
public class PKChoiceGamesActivity extends BaseActivity implements
		View.OnClickListener {
	private PullToRefreshListView mListView;
	private LinearLayout loading;
	private RelativeLayout nothing;

	private RelativeLayout btnLayout;
	/**
	 * True for the first download and again after a pull; onPostExecute sets it false once each
	 * download finishes.
	 */
	private boolean isRefresh = true;

	private RecommendGameAdapter adapter;
	private BaseResult result;
	/**
	 * Only the latest download is referenced here.
	 */
	private DownloadTracksTask task;
	private List<Game> total;
	private Context context;
	private CommonService service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		ActivitysManager.Add("PKChoiceGamesActivity", this);
		context = this;
		initView();
	}

	private void initView() {
		btnLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		btnLayout.setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getString(R.string.pk_game));
		nothing = (RelativeLayout) findViewById(R.id.no_available_layout);
		loading = (LinearLayout) findViewById(R.id.ll_loading_layout);
		service = new CommonService(context);
		adapter = new RecommendGameAdapter(context);
		mListView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
		mListView.setAdapter(adapter);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setPullToRefreshOverScrollEnabled(false);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}
		});
		getContactsData();
		// Both branches start a download; stored rows are drawn first only when the store returned
		// a list.
		if (total == null) {
			startDownload();
		} else {
			showView();
			startDownload();
		}
	}

	/**
	 * 1、读取数据库
	 */
	private void getContactsData() {
		// Replaces total wholesale; a null return leaves total null, which showView treats like an
		// empty list.
		total = (List<Game>) service
				.commonGetData(32);
	}

	/**
	 * 3、下拉刷新
	 */
	private void refresh() {
		startDownload();
		isRefresh = true;
	}

	// 显示数据
	private void showView() {
		loading.setVisibility(View.GONE);
		if (total != null && total.size() > 0) {
			// An empty or null list skips this call, leaving the adapter's previous rows in place
			// while the nothing layout becomes visible.
			adapter.notifyDataChanged(total);
			nothing.setVisibility(View.GONE);
		} else
			nothing.setVisibility(View.VISIBLE);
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

	// 启动线程获取服务器数据
	private void startDownload() {
		// The running task is asked to cancel, with interruption allowed, before a new one
		// replaces it.
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		// Start Download
		task = new DownloadTracksTask();
		task.execute();
	}

	/** -----------Task----------- */
	private class DownloadTracksTask extends DownloadTask {
		private GroupReq groupParse;

		@Override
		protected Void doInBackground(Void... params) {
			groupParse = new GroupReq();
			// Any exception is caught and printed, so doInBackground still returns and the store
			// is not reread.
			try {
				result = groupParse.reqPKGames(0,
						200, isRefresh, context);
				// With a null result, total keeps its earlier value.
				if (result != null)
					getContactsData();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void results) {
			super.onPostExecute(results);
			// Called after every download, including the automatic first one, so the pull spinner
			// is always stopped.
			mListView.onRefreshComplete();
			loading.setVisibility(View.GONE);
			showView();
			// Later downloads pass false unless a pull sets the flag again.
			isRefresh = false;
		}
	}

}
