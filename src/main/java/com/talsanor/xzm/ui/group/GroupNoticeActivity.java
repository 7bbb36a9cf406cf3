/*
 * Shows a group's notice timeline in a pull-to-refresh list, loading pages on a background task
 * and rendering them through handler messages on the UI thread. initView reads the group from the
 * intent and starts the first download; each DownloadTracksTask has GroupReq fill arrTimeLineList,
 * then posts a result code to TracksHandler and the join state to TagTrackGroupHandler.
 * TracksHandler copies the list into copyOfTimeLineList, which is what the adapter and item clicks
 * read, and decides which of the list, private-group notice, empty notice or loading view is
 * visible. Pull gestures, broadcasts and a sort choice lead to refreshData, which resets paging,
 * while reaching the last item pages forward through onLoadMore.
 */
package com.talsanor.xzm.ui.group;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.HomeTimeLineAdapter;
import com.talsanor.xzm.chat.network.Commmons;
import com.talsanor.xzm.chat.network.GroupChatMethod;
import com.talsanor.xzm.db.service.GroupChatService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.netwrok.api.impl.GroupReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.ResultHandler;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.view.RequestJoinGroup;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.SinglePostInfo;
import com.talsanor.xzm.vo.group.Content;
import com.talsanor.xzm.vo.group.Group;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class GroupNoticeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Item positions reported by this list are read one lower in onItemClick, so position 1 is the
	 * first post.
	 */
	private PullToRefreshListView mTrackListView;

	private RelativeLayout backLayout;
	private TextView titleView;
	/** 加入/发帖 按钮 **/
	private Button btnGroup;
	/** 发公告 **/
	private TextView groupDetails;
	private Group group;
	private Context context;

	/** 私密小组且未加入时显示 **/
	private RelativeLayout privateGroupLayout;
	/** 没有数据时显示 **/
	private RelativeLayout noFootPrintLayout;
	/** 处理服务器数据 **/
	private ResultHandler resultHandler;
	/**
	 * Message codes sent to tracksHandler: 20 does nothing, 21 adds this user to the member count,
	 * and 23 shows the refresh spinner.
	 */
	private final int MSG_ARG_UPDATE_HEAD_LIST = 20;
	public final int MSG_ARG_UPDATE_MEMBER = 21;

	private TagTrackGroupHandler groupHandler;
	public final int MSG_ARG_UPDATE_LIST = 23;
	
	public RelativeLayout bottomLayout;
	
	public final int RESULT_IS_DEL=102;
	public static int RESULT_CODE = 1024;
	private LinearLayout loadingLayout;

	private TracksHandler tracksHandler;
	private DownloadTask downloadTracksTask;
	/**
	 * Filled by the background request and cleared when a reload starts; the adapter is never
	 * given this list directly.
	 */
	private ArrayList<SinglePostInfo> arrTimeLineList;
	/**
	 * UI-thread snapshot of arrTimeLineList taken on each list-loaded message; the adapter, item
	 * clicks and the empty-notice choice all read it.
	 */
	private ArrayList<SinglePostInfo> copyOfTimeLineList;
	private BaseResult result = null;
	private GroupReq groupParse;
	private Dialog dialog;
	/**
	 * True for a reload from page 0, and also set true inside the task for later pages; when it is
	 * already true at task start, the accumulated list is cleared. Reset in onPostExecute and
	 * onStop.
	 */
	private boolean isRefresh = false;
	private HomeTimeLineAdapter mAdapter;

	private RelativeLayout newPostGroupLayout;

	private RequestJoinGroup requestJoinGroup;

	/**
	 * 1 while a load is pending or running, 0 after onPostExecute; onLoadMore only pages forward
	 * at 0, and onResume restarts a load only at 1.
	 */
	private int onRefresh = 1;

	public MyBroadcast myBroadcast;

	private GroupChatService groupChatService;

	private int frist = 0;
	private final static int IS_JION_TRUE = 1;// 已加入
	private final static int IS_JION_FALSE = 0;// 未加入
	private final static int IS_JION_CREATOR = 2;// 创建者
	/**
	 * Overwritten with the group's join state each time a successful load reaches
	 * TagTrackGroupHandler.
	 */
	private int isJoin = IS_JION_FALSE;// 是否加入该小组
	private boolean isReceive = true;
	/**
	 * Both come from the sort broadcast; a missing extra gives 0 for either.
	 */
	private int moduleID = 0;// 模块ID
	private int orderType = 1;// 排序类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.group_notice_activity);
		initView();
	}

	/**
	 * 初始化View
	 */
	public void initView() {
		// May be null; startDownloadTask then substitutes an empty Group so later calls on group
		// do not fail.
		group = (Group) getIntent().getSerializableExtra("key_group");
		pageIndex = 0;
		tracksHandler = new TracksHandler();
		resultHandler = new ResultHandler();

		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
		
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_deal_layout);
		bottomLayout.setDrawingCacheEnabled(true);
		// The bottom bar appears only when the group's customer ID equals Customer.talsanorId;
		// otherwise it takes no space.
		if (group != null && group.getCustomer() != null
				&& group.getCustomer().getTalsanorID() == Customer.talsanorId) {
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			bottomLayout.setVisibility(View.GONE);
		}
		backLayout = (RelativeLayout) this.findViewById(R.id.btnLayout);
		backLayout.setOnClickListener(this);
		findViewById(R.id.moreLayout).setVisibility(View.VISIBLE);
		findViewById(R.id.moreLayout).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("小组通知");

		privateGroupLayout = (RelativeLayout) findViewById(R.id.private_group_layout);
		// Makes the private-group notice fill the screen below the header dimension.
		privateGroupLayout.getLayoutParams().height = Const.screenHeight - this.getDimensionPixelSize(R.dimen.me_header_top);

		noFootPrintLayout = (RelativeLayout) findViewById(R.id.no_footprint_layout);

		groupHandler = new TagTrackGroupHandler();

		mTrackListView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
		mTrackListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mTrackListView.setPullToRefreshOverScrollEnabled(false);
		
		mTrackListView.hideFooterView();
		initOtherDealLayout();
		mTrackListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Skips paging while a pull refresh is running, so two downloads do not compete
				// for the same list.
				if (!mTrackListView.isRefreshing()) {
					onLoadMore();
				}
			}
		});

		mTrackListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				refreshData();
			}
		});
		mAdapter = new HomeTimeLineAdapter(context);
		setListViewStyle();
		mTrackListView.setOnItemClickListener(this);

		moreData = 0;
		// First load runs with moreData 0, so paging stays off until a response reports a next
		// page.
		startDownloadTask();
		registerReceiver();
		requestJoinGroup = new RequestJoinGroup(this, group, tracksHandler, R.id.postGroupMessageLayout, 1);
		requestJoinGroup.setRequestType(1);
	}
	
	private void initOtherDealLayout(){
		newPostGroupLayout = (RelativeLayout) findViewById(R.id.new_post_btn_layout);
		// Stays inert until the first successful load reports the join state and setJoinedByGroup
		// enables it.
		newPostGroupLayout.setClickable(false);
		newPostGroupLayout.setFocusable(false);
		newPostGroupLayout.setOnClickListener(this);

		btnGroup = (Button) findViewById(R.id.btn_group_info);
        groupDetails = (TextView) findViewById(R.id.tv_typeComment);
        groupDetails.setText("发公告");
	}
	
	private void setListViewStyle(){
		mTrackListView.setAdapter(mAdapter);
	}
	
	private int getDimensionPixelSize(int id) {
		return getResources().getDimensionPixelOffset(id);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Code 8 falls in the branch of TracksHandler that does nothing.
		tracksHandler.sendEmptyMessage(8);
		// A download cancelled in onStop is started again here.
		if (downloadTracksTask == null && onRefresh == 1) {
			// Page 0 reloads from scratch; a later page is requested again with the existing list
			// as its cursor.
			if (pageIndex == 0) {
				refreshData();
			} else {
				startDownloadTask();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * 注册广播
	 * */
	public void registerReceiver() {
		// The null check keeps the receiver from being registered twice.
		if (myBroadcast == null) {
			myBroadcast = new MyBroadcast();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.talsanor.action.delphbroadcast");
			filter.addAction("com.talsanor.action.disbandgroupbroadcast");
			filter.addAction("com.talsanor.action.updategroupaction");
			filter.addAction("com.talsanor.action.updatecommentaction");
			filter.addAction("com.talsanor.action.private_group_quit");
			filter.addAction("com.talsanor.action.sort_group_data");
			filter.addAction("com.talsanor.action.sendnoticebroadcast");
			registerReceiver(myBroadcast, filter);
		}
	}

	/**
	 * 解除注册广播
	 * */
	public void unRegisterReceiver() {
		// Both the back key and onDestroy call this; the null check prevents a second
		// unregisterReceiver, which would throw for a receiver that is no longer registered.
		if (myBroadcast != null) {
			myBroadcast.clearAbortBroadcast();
			unregisterReceiver(myBroadcast);
			myBroadcast = null;
		}
	}

	public void startDownloadTask() {
		if (arrTimeLineList == null) {
			arrTimeLineList = new ArrayList<SinglePostInfo>();
		}

		if (copyOfTimeLineList == null) {
			copyOfTimeLineList = new ArrayList<SinglePostInfo>();
		}

		if (group == null) {
			group = new Group();
		}
		// Cancels any running task and drops a queued list-loaded message, so an older result
		// cannot redraw the list after a new request starts.
		cancelDownloadTask();
		tracksHandler.removeMessages(TracksHandler.MSG_ARG_QUERY_TRACKS_LIST);
		downloadTracksTask = new DownloadTracksTask();
		downloadTracksTask.execute();
	}

	

	private void updateAllData() {
		loadingLayout.setVisibility(View.GONE);
		mTrackListView.setVisibility(View.VISIBLE);
		privateGroupLayout.setVisibility(View.GONE);
		/** 私密小组未加入时显示私密提示，否则没有数据时显示空提示 **/
		if (group != null && group.getIsPrivacy() == 1
				&& group.getIsJoin() == 0) {
			privateGroupLayout.setVisibility(View.VISIBLE);
			noFootPrintLayout.setVisibility(View.GONE);
		} else {
			privateGroupLayout.setVisibility(View.GONE);
			if (copyOfTimeLineList.size() > 0) {
				noFootPrintLayout.setVisibility(View.GONE);
			} else {
				noFootPrintLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private void updateMemberData() {
		if (group != null) {
			// 加入小组状态
			isJoin = IS_JION_TRUE;
			group.setIsJoin(isJoin);
			group.setMemberCount(group.getMemberCount() + 1);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (tracksHandler != null) {
			tracksHandler.removeMessages(TracksHandler.MSG_ARG_QUERY_TRACKS_LIST);
		}
		isRefresh = false;
		// Cancelling here leaves onRefresh at 1, which onResume uses to decide whether to restart
		// the load.
		if (downloadTracksTask != null) {
			downloadTracksTask.cancel(true);
			downloadTracksTask = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterReceiver();
		if (arrTimeLineList != null) {
			arrTimeLineList.clear();
		}
		if (copyOfTimeLineList != null) {
			copyOfTimeLineList.clear();
		}
		// Cleared so the handlers above find no group once the activity is gone.
		group = null;
	}

	

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout:
			finish();
			break;
		case R.id.moreLayout:
			// group is non-null here once startDownloadTask has run, because it substitutes an
			// empty Group.
			startActivity(new Intent(context, GroupSectionActivity.class).putExtra("moduleList", group.getModuleList()));
			break;
		
		case R.id.new_post_btn_layout:
			if (requestJoinGroup != null) {
				requestJoinGroup.visibleRequest(1);
			}
			break;
		default:
			break;
		}
	}

	
	public Animation loadAnimation(int resourceID) {
		return AnimationUtils.loadAnimation(context, resourceID);
	}

	/**
	 * 根据加入状态设置底部按钮
	 * */
	private void setJoinedByGroup(int isJoin) {
		// Called only from TagTrackGroupHandler, so the button becomes clickable only after a
		// successful load.
		newPostGroupLayout.setClickable(true);
		newPostGroupLayout.setFocusable(true);
		btnGroup.setVisibility(View.VISIBLE);
		if (group != null) {
			if (group.getIsPrivacy() == 1) {// 私密圈子
				// Private and not joined: a group with getIsVerify 1 shows the join icon,
				// otherwise the button is hidden with INVISIBLE, which keeps its space in the
				// layout.
				if (isJoin == IS_JION_FALSE) {
					if (group.getIsVerify() == 1) {
						btnGroup.setBackgroundResource(R.drawable.icon_group_join);
					} else {
						newPostGroupLayout.setVisibility(View.INVISIBLE);
					}
				} else {
					btnGroup.setBackgroundResource(R.drawable.icon_group_newpost);
					newPostGroupLayout.setVisibility(View.VISIBLE);
				}
			} else {
				// On a public group a blacklist flag of 1 shows the join icon whatever isJoin
				// holds; joined members and creators get the new-post icon.
				if (group.getInBlackList() == 1) {
					btnGroup.setBackgroundResource(R.drawable.icon_group_join);
					newPostGroupLayout.setVisibility(View.VISIBLE);
				} else if (isJoin == IS_JION_FALSE) {
					btnGroup.setBackgroundResource(R.drawable.icon_group_join);
					newPostGroupLayout.setVisibility(View.VISIBLE);
				} else if (isJoin == IS_JION_TRUE || isJoin == IS_JION_CREATOR) {
					btnGroup.setBackgroundResource(R.drawable.icon_group_newpost);
					newPostGroupLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Unregisters early on back; the later call in onDestroy then finds myBroadcast null
			// and does nothing.
			unRegisterReceiver();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void notifMsgChatJoinGroup() {
		if (groupChatService == null) {
			groupChatService = new GroupChatService(context);
		}
		// The join or quit call runs on the shared thread pool, away from the UI thread, and its
		// callback ignores the returned data.
		Commmons.getIntances().getThreadPool().submit(new Runnable() {

			@Override
			public void run() {
				GroupChatMethod.getIntance().joinOrQuitGroup(
						context, group.getGroupId(), new GroupChatMethod.ResultCallBack() {

							@Override
							public void returnValue(Object data) {

							}
						});
			}
		});
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(getClass().getSimpleName(), "onActivityResult");
		// Only request code 108 shows the refresh spinner; other results are logged and ignored.
		if (requestCode == 108) {
			mTrackListView.setRefreshing(true);
		}
	}

	private class DownloadTracksTask extends DownloadTask {

		/**
		 * Paging cursor sent with the request; each task is new, so both start at 0.
		 */
		long createDt, updateDt;

		@Override
		protected Void doInBackground(Void... params) {
			groupParse = new GroupReq();
			if (arrTimeLineList != null) {
				// Clears only when isRefresh was already set at task start; a load-more keeps the
				// earlier pages, and the flag is raised only after this check.
				if (isRefresh) {
					arrTimeLineList.clear();
				}
				try {
					if (!isRefresh && pageIndex > 0) {
						isRefresh = true;
					}
					DownloadManager.isAddRequest = true;
					// Page 0 sends a zero cursor; later pages use the createDt and lastUpdateDt of
					// the last loaded post, for example item 19 after a first page of 20. An empty
					// list leaves both at 0.
					if (pageIndex == 0) {
						createDt = 0;
						updateDt = 0;
					} else {
						if (arrTimeLineList != null
								&& arrTimeLineList.size() > 0) {
							SinglePostInfo timeLine = arrTimeLineList.get(arrTimeLineList.size() - 1);
							createDt = timeLine.getContent().getCreateDt();
							updateDt = timeLine.getContent().getLastUpdateDt();
						}
					}
					result = groupParse.reqGroupTimeLine(arrTimeLineList,
							group, group.getGroupID(), 20, isRefresh,
							3,
							0, pageIndex, moduleID, createDt, updateDt, orderType, true, context);
					// Only the "#200" result updates paging and join state; a next value of "1"
					// sets moreData to 1 and turns paging on, while an empty or missing value
					// leaves it as it was.
					if ("#200".equals(result.getResult())) {
						if (result != null && result.getNext() != null
								&& !"".equals(result.getNext())) {
							moreData = Integer.parseInt(result.getNext());
						}
						if (group != null) {
							// Passes the join state (0, 1 or 2) as the message code, which
							// TagTrackGroupHandler copies into isJoin.
							groupHandler.sendEmptyMessage(group.getIsJoin());
						}
					}
					// The result code goes to tracksHandler for every response, not only "#200",
					// so failure and no-data messages are shown.
					resultHandler.sendResultHandler(result.getResult(), tracksHandler, 0);

				} catch (Exception e) {
					e.printStackTrace();
				}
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
			if (mTrackListView != null) {
				// Stops the pull spinner whether the load succeeded or not.
				mTrackListView.onRefreshComplete();
			}
			// Re-enables onLoadMore and tells onResume that no load is pending.
			onRefresh = 0;
			isRefresh = false;
		}
	}

	class TagTrackGroupHandler extends ResultHandler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what is the join state sent from the download task, not a command code.
			isJoin = msg.what;
			setJoinedByGroup(isJoin);
		}
	}

	class TracksHandler extends ResultHandler {

		public static final int MSG_ARG_QUERY_TRACKS_LIST = 6;

		public static final int MSG_ARG_QUERY_TRACKS_LIST_FAILURE = 1;

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_ARG_QUERY_TRACKS_LIST_FAILURE) {
				// When posts are already shown, a failure only shows a toast; with nothing shown,
				// the list is hidden and the loading view stays.
				if (copyOfTimeLineList != null && copyOfTimeLineList.size() > 0) {
					loadingLayout.setVisibility(View.INVISIBLE);
					Toasts.toastMessage(getString(R.string.net_error), context);
				} else {
					mTrackListView.setVisibility(View.GONE);
					loadingLayout.setVisibility(View.VISIBLE);
				}
			} else if (msg.what == 2) {
				Toasts.toastMessage(getString(R.string.no_data_return), context);
				noFootPrintLayout.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
				mTrackListView.setVisibility(View.VISIBLE);
			} else if (msg.what == 4) {
				Toasts.toastMessage(getString(R.string.update_success), context);
			} else if (msg.what == MSG_ARG_QUERY_TRACKS_LIST) {
				mTrackListView.setVisibility(View.VISIBLE);

				// Copies on the UI thread so the adapter never reads the list that the background
				// task is changing.
				if (copyOfTimeLineList != null) {
					copyOfTimeLineList.clear();
					copyOfTimeLineList.addAll(arrTimeLineList);
				}

				// A private group the user has not joined shows no posts, even if the server
				// returned some.
				if (group != null && group.getIsJoin() == 0
						&& group.getIsPrivacy() == 1) {
					copyOfTimeLineList.clear();
				}

				loadingLayout.setVisibility(View.GONE);
				// Adapter refresh comes before updateAllData so the empty-notice decision uses the
				// same snapshot the list shows.
				mAdapter.notifyDataChanged(copyOfTimeLineList);
				updateAllData();

			} else if (msg.what == MSG_ARG_UPDATE_HEAD_LIST
					|| msg.what == 8
					|| msg.what == 9) {
			} else if (msg.what == 10) {
				Toasts.toastMessage(getString(R.string.request_error), context);
			} else if (msg.what == MSG_ARG_UPDATE_MEMBER) {
				updateMemberData();
			} else if (msg.what == MSG_ARG_UPDATE_LIST) {
				if (mTrackListView != null) {
					mTrackListView.setRefreshing(true);
				}
			} else if (msg.what == 15) {
				Toasts.toastMessage(getString(R.string.group_no_exist), context);
			}
			else if(msg.what == 1000){
				if(mTrackListView != null)
				mTrackListView.setRefreshing(true);
				// the pull-to-refresh library calls no refresh listener for setRefreshing
				refreshData();
			}
		}
	}

	public void cancelDownloadTask() {
		if (downloadTracksTask != null) {
			downloadTracksTask.cancel(true);
			downloadTracksTask = null;
		}
	}

	private void refreshData() {
		// Resets paging: moreData 0 turns paging off until the response reports more, and
		// pageIndex 0 sends a zero cursor.
		isRefresh = true;
		onRefresh = 1;
		moreData = 0;
		pageIndex = 0;
		startDownloadTask();
	}

	class MyBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				if(action.equals("com.talsanor.action.delphbroadcast")){
					if(isReceive && mTrackListView != null){
						mTrackListView.setRefreshing(true);
					}
				}else if (action.equals("com.talsanor.action.disbandgroupbroadcast")) {
					finish();
				}else if(action.equals("com.talsanor.action.updatecommentaction")){
					if(mTrackListView != null){
						mTrackListView.setRefreshing(true);
					}
				}else if (action.equals("com.talsanor.action.private_group_quit")) {
					if(mTrackListView != null){
						mTrackListView.setRefreshing(true);
					}
				}else if (action.equals("com.talsanor.action.sort_group_data")) {
					// Filter and order change together; refreshData then reloads from page 0 with
					// the new values.
					moduleID = intent.getIntExtra("key_moduleId", 0);
					orderType = intent.getIntExtra("key_orderType", 0);
					if(mTrackListView != null){
						mTrackListView.setRefreshing(true);
					}
					refreshData();
				}else if(action.equals("com.talsanor.action.sendnoticebroadcast")){
					// Opens the same request view as the new-post button.
					requestJoinGroup.visibleRequest(1);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 and positions past the snapshot are ignored; position 3 opens the post at
		// index 2.
		if(copyOfTimeLineList != null && (position - 1) >= 0 && (position - 1) < copyOfTimeLineList.size()){
			SinglePostInfo timeLine = copyOfTimeLineList.get(position - 1);
			Content content = timeLine.getContent();
			if (content != null) {
				// The post ID is passed twice, along with the post's author ID and group ID, to
				// open the single-post screen.
				ListCommonMethod.getInstance().jumpToSinglePhotoInfoActivity(context,
						content.getPostType(), content.getPostID(),
						content.getPostTalsanorID(), timeLine.getPostGroupID(), content.getPostID(), false, 0, 0);
			}
		}
	}

	public void onRefresh() {
		refreshData();
	}

	public void onLoadMore() {
		// Example: after page 0 returns next "1" and its task ends, reaching the last item moves
		// pageIndex to 1 and sets onRefresh to 1, so a second scroll event cannot start another
		// load until this one finishes.
		if (moreData == 1 && onRefresh == 0) {
			onRefresh = 1;
			pageIndex++;
			startDownloadTask();
		}
	}

}
