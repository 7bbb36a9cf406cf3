/*
 * Shows a pull-to-refresh grid of user photos, filled from CommonService's commonGetData(8) and
 * extended from the network, and opens a user's profile when a photo is tapped. On start the
 * stored list is shown if it has items, and otherwise refreshData fetches page 0. Pulling down
 * calls refreshData and reaching the last cell calls onLoadMore, and both go through
 * startDownload, which cancels any running NewDowloadTask first. The task stores the server's next
 * flag in moreData, and onPostExecute reloads userList from CommonService and posts message 0 to
 * mHandler to redraw.
 */
package com.talsanor.xzm.ui.discover;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.DiscoverUserPhoAdapter;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.netwrok.api.impl.GameReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.vo.PhotoWall;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

public class MoreUserPhotoActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private PullToRefreshGridView gridView;
	private DiscoverUserPhoAdapter adapter;
	private CommonService service;
	private NewDowloadTask task;
	private RelativeLayout btnLayout;
	private RelativeLayout btnBack;
	private TextView tvTitle;
	private Context context;
	private int userID;
	private BaseResult result;
	private List<PhotoWall> userList;

	private boolean isRefresh = false;
	private int moreData = 0;

	/**
	 * Stays false until the first load-more or any refresh; while false, onLoadMore runs
	 * regardless of moreData and isRefresh.
	 */
	private boolean isFirst = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		context = this;
		initView();
	}

	private void initView() {
		getID(btnLayout, R.id.btnLayout, this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("更多照片");
		// btnBack is looked up by the same R.id.btnLayout and given this activity as click
		// listener, so onClick's btnLayout case finishes the activity.
		btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
		btnBack.setOnClickListener(this);

		adapter = new DiscoverUserPhoAdapter(context);
		gridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		gridView.setPullToRefreshOverScrollEnabled(true);
		gridView.setAdapter(adapter);
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				refreshData();
			}
		});
		gridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				onLoadMore();
			}
		});
		gridView.setOnItemClickListener(this);

		service = new CommonService(context);
		getData();
		// Only a non-empty stored list is shown as it is; a null or empty one triggers a page-0
		// refresh, which also sets isFirst.
		if (userList != null && userList.size() > 0) {
			adapter.notifyDataChanged(userList);
		} else {
			refreshData();
		}
	}

	private void getData() {
		userList = (List<PhotoWall>) service
				.commonGetData(8);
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
		// When the stored list was shown without a refresh, isFirst is still false, so the first
		// time the last cell appears pageIndex goes from 0 to 1 and a download starts even if
		// moreData is 0 or another download is running.
		if ((moreData == 1 && !isRefresh) || !isFirst) {
			isFirst = true;
			isRefresh = true;
			pageIndex += 1;
			startDownload();
		}
	}

	private void refreshData() {
		// A refresh resets pageIndex to 0 and starts a download. It also sets isFirst, so
		// the unconditional first load-more is skipped.
		pageIndex = 0;
		if (pageIndex == 0) {
			isFirst = true;
			isRefresh = true;
			moreData = 0;
			startDownload();
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (userList != null) {
					adapter.notifyDataChanged(userList);
				}
				// onRefreshComplete runs for every message, ending the pull indicator whether or
				// not userList was loaded.
				gridView.onRefreshComplete();
				break;
			}
		}
	};

	class NewDowloadTask extends DownloadTask {
		private GameReq gameReq = new GameReq();

		@Override
		protected Void doInBackground(Void... params) {
			// The talsanorID of the last photo's owner is the paging cursor, and page 0 sends 0.
			// With an empty or null list, the previous userID is reused.
			if (userList != null && userList.size() > 0) {
				if (pageIndex == 0) {
					userID = 0;
				} else {
					userID = userList.get(userList.size() - 1).getCusInfo()
							.getTalsanorID();
				}
			}
			if (!isRefresh && pageIndex > 0)
				isRefresh = true;
			result = gameReq.discoverUserPhotos(context, userID, 10, 0);
			if (result != null) {
				// A next value that is not an integer string makes parseInt throw; a null result
				// keeps the previous moreData.
				moreData = Integer.parseInt(result.getNext());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// userList is replaced by the stored data rather than the response, so onItemClick
			// positions refer to this re-read list.
			getData();
			mHandler.sendEmptyMessage(0);
			// Clearing isRefresh lets onLoadMore start the next page when moreData is 1.
			isRefresh = false;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// position indexes userList directly, passing the photo owner's talsanorID, name and
		// avatar to the user info screen.
		ListCommonMethod.getInstance().jumpToUserInfoActivity(userList.get(position).getCusInfo().getTalsanorID(),
				userList.get(position).getCusInfo().getName(),
				userList.get(position).getCusInfo().getAvatar(),context);
	}
}
