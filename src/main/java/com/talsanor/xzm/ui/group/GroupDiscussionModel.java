/*
 * Drives a pull-to-refresh list of a group's posts. initData binds the adapter and loads cached
 * posts, page size and count from CommonService, then either draws them or starts a download.
 * DownloadTracksTask calls GroupReq.reqGroupTimeLine on a worker thread and hands the result
 * string to ResultHandler along with DisscussionHandler, which reacts by message code. Code 6
 * reloads from the database and redraws. isRefresh blocks overlapping load-more requests until
 * onPostExecute clears it, while pageIndex and moreData track paging.
 */
package com.talsanor.xzm.ui.group;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.HomeTimeLineAdapter;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.netwrok.api.impl.GroupReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.ResultHandler;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.view.BaseViewAdapter;
import com.talsanor.xzm.vo.SinglePostInfo;
import com.talsanor.xzm.vo.group.Group;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 说说
 */
public class GroupDiscussionModel {
	private Context context;
	private PullToRefreshListView mTrackListView;
	private BaseViewAdapter adapter;
	/**
	 * onLoadMore and onPostExecute treat moreData == 1 as "another page is available"; the value
	 * comes from service.getNext, and postCount is shown in the title.
	 */
	private int moreData, postCount;
	private CommonService service;
	private List<SinglePostInfo> arrTimeLineList = null;
	private DownloadTracksTask discussionTask;
	private BaseResult result = null;
	private ResultHandler resultHandler;

	private DisscussionHandler disscussHandler;
	/**
	 * True while a request runs, from refreshData, onLoadMore or doInBackground until
	 * onPostExecute; it also goes to reqGroupTimeLine as its refresh flag.
	 */
	private boolean isRefresh = false;
	/**
	 * Zero means first page or pull-to-refresh; above zero makes doInBackground send the last
	 * shown post's timestamps.
	 */
	private int pageIndex;
	private Group group;
	private LinearLayout nothing;
	private TextView tvItemTitleView;

	public GroupDiscussionModel(Context mContext,
			PullToRefreshListView mTrackListView, TextView tvItemTitleView,
			Group group ,LinearLayout nothing) {

		this.context = mContext;
		this.mTrackListView = mTrackListView;
		this.group = group;
		this.tvItemTitleView = tvItemTitleView;
		this.nothing = nothing;
		adapter = new HomeTimeLineAdapter(context);// 时间线

		resultHandler = new ResultHandler();
		disscussHandler = new DisscussionHandler();
		service = new CommonService(context);

	}

	/**
	 * Cached posts are shown with no network call; only an empty or missing cache triggers a
	 * download.
	 */
	public void initData() {
		mTrackListView.setAdapter(adapter);
		getDBData();
		if (arrTimeLineList != null && arrTimeLineList.size() != 0) {
			updateView();

		} else {
			startDownloadTask();
		}
	}

	/**
	 * With postCount 12 the title reads "<title_post>( 12 )"; an empty list keeps the list view
	 * visible but also shows the nothing placeholder.
	 */
	private void updateView() {
		String titlePost = context.getString(R.string.title_post);
		if (tvItemTitleView != null) {
			tvItemTitleView.setText(titlePost + "( " + postCount + " )");
		}

		// 显示动态信息
		mTrackListView.setVisibility(View.VISIBLE);
		if (arrTimeLineList != null && arrTimeLineList.size() != 0) {
			adapter.notifyDataChanged(arrTimeLineList);

			nothing.setVisibility(View.GONE);
		} else {

			nothing.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each call passes the same 20 that DownloadTracksTask sends as page size, keyed by the group
	 * ID.
	 */
	private void getDBData() {
		arrTimeLineList = (List<SinglePostInfo>) service.commonGetData(
				20, group.getGroupID());
		moreData = service.getNext(20, group.getGroupID());
		postCount = service.getCount(20, group.getGroupID());
	}

	/********** 下拉刷新 与获取更多数据 **************/
	public void refreshData() {
		// No isRefresh check here, so a pull always starts a request; startDownloadTask cancels
		// any running one. moreData is reset to 0 so the footer stays hidden until a reload sets
		// it again.
		isRefresh = true;
		moreData = 0;
		pageIndex = 0;
		startDownloadTask();
	}

	public void onLoadMore() {
		// Example: moreData 1 and no request running, so pageIndex goes 0 to 1 and the task asks
		// for the page after the last shown post.
		if (moreData == 1 && !isRefresh) {
			isRefresh = true;
			pageIndex++;
			startDownloadTask();
		}
	}

	private void startDownloadTask() {
		// The list must exist before the task reads it, and cancelling the old task leaves one
		// download running at a time.
		if (arrTimeLineList == null) {
			arrTimeLineList = new ArrayList<SinglePostInfo>();
		}
		if (discussionTask != null) {
			discussionTask.cancel(true);
			discussionTask = null;
		}
		discussionTask = new DownloadTracksTask();
		discussionTask.execute();
	}

	public void onDestory() {
		if (arrTimeLineList != null) {
			arrTimeLineList.clear();
			arrTimeLineList = null;
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Runs on the thread that built the model. Code 1 toasts a network error only when posts are
	 * already on screen, otherwise it hides the list. Code 2 toasts "no data", 4 toasts success, 6
	 * reloads and redraws, 10 toasts a request error, 1000 shows the refresh spinner.
	 */
	class DisscussionHandler extends ResultHandler {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (arrTimeLineList != null && arrTimeLineList.size() > 0) {
					Toasts.toastMessage(context.getString(R.string.net_error),
							context);
				} else {
					mTrackListView.setVisibility(View.GONE);
				}
			} else if (msg.what == 2) {
				Toasts.toastMessage(
						context.getString(R.string.no_data_return), context);
				mTrackListView.setVisibility(View.VISIBLE);
			} else if (msg.what == 4) {
				Toasts.toastMessage(
						context.getString(R.string.update_success), context);
			} else if (msg.what == 6) {
				getDBData();
				updateView();

			} else if (msg.what == 9) {
				// no action
			} else if (msg.what == 10) {
				Toasts.toastMessage(context.getString(R.string.request_error),
						context);
			} else if (msg.what == 1000) {
				if (mTrackListView != null) {
					mTrackListView.setRefreshing(true);
				}
			}
		}
	}

	private class DownloadTracksTask extends DownloadTask {
		/**
		 * Both stay 0 for the first page, when no post's timestamps are sent.
		 */
		long createDt = 0;
		long updateDt = 0;

		@Override
		protected Void doInBackground(Void... params) {
			GroupReq groupReq = new GroupReq();
			// 如果存在请求是添加入队列
			DownloadManager.isAddRequest = true;

			if (!isRefresh) {
				// A nonzero pageIndex forces the refresh flag on before the request is built.
				if (pageIndex > 0) {
					isRefresh = true;
				}
			}
			// copy stays empty for the first page; for later pages it holds the posts already
			// shown, sent along with the last post's create and update times.
			List<SinglePostInfo> copy = new ArrayList<SinglePostInfo>();
			if (arrTimeLineList != null && arrTimeLineList.size() > 0
					&& pageIndex != 0) {
				SinglePostInfo timeLine = arrTimeLineList.get(arrTimeLineList
						.size() - 1);

				createDt = timeLine.getContent().getCreateDt();
				updateDt = timeLine.getContent().getLastUpdateDt();
				copy.addAll(arrTimeLineList);
			}
			result = groupReq.reqGroupTimeLine(copy, group,
					group.getGroupID(), 20, isRefresh,
					3, 0, pageIndex, 0, createDt,
					updateDt, 2, false, context);

			// A null result sends no message, so nothing is redrawn; onPostExecute still ends the
			// spinner.
			if (result != null) {

				resultHandler.sendResultHandler(result.getResult(),
						disscussHandler, 0);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void results) {
			super.onPostExecute(results);

			// Runs on the UI thread after doInBackground. It stops the spinner and shows the
			// footer only while moreData is 1, and clearing isRefresh last lets the next load-more
			// through.
			if (mTrackListView != null) {
				mTrackListView.onRefreshComplete();
				if (moreData == 1) {
					mTrackListView.showFooterView();
				} else {
					mTrackListView.hideFooterView();
				}
			}
			isRefresh = false;
		}
	}
}
