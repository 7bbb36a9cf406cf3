package com.talsanor.xzm.ui.group;

import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.db.service.GroupDataService;
import com.talsanor.xzm.db.service.HomeChatService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.netwrok.api.impl.GroupReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.task.JoinGroupTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.ui.pk.PKGroupActivity;
import com.talsanor.xzm.ui.share.ShareContainerView;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.NotificationUtil;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.group.Group;
import com.talsanor.xzm.vo.group.Title;
import com.talsanor.xzm.vo.share.SnsParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看群组
 */
public class GroupManagerActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Values of group.getPageType: switchActivity sends 0 and 3 to GeneralGroupActivity, 1 to
	 * GameGroupActivity and 2 to PKGroupActivity.
	 */
	private static final int TYPE_OF_GENERAL_GROUP = 0;
	private static final int TYPE_OF_GAME_GROUP = 1;
	private static final int TYPE_OF_PK_GROUP = 2;
	private static final int TYPE_OF_SOCIATY_GROUP = 3;

	private static final Uri PROFILE_URI = Uri.parse("xiaozumi://group");

	private LinearLayout loadingLayout;
	/**
	 * Hosts the embedded page activity. It is created before initView and destroyed in onDestroy.
	 */
	private LocalActivityManager manager = null;

	private long groupId = 0;
	private long gameId;
	private String groupName;
	private LinearLayout container;

	private Context context;
	private RelativeLayout moreLayout, backLayout;
	public ShareContainerView shareMoreView;
	private TextView titleView;
	public Group group;
	private DownloadGroupTask downloadGroupTask;
	private GroupBroadcast myBroadcast;

	private JoinGroupTask addJoinTask;
	private Dialog dialog;

	/**
	 * managerHandler codes. This one carries the group's isJoin as an Integer in msg.obj; 20 and
	 * 23 only start a new download.
	 */
	private final int MSG_ARG_UPDATE_GROUP_DATA = 0;

	private final int MSG_ARG_UPDATE_HEAD_LIST = 20;

	private final int MSG_ARG_UPDATE_LIST = 23;

	private HomeChatService homeChatService;

	private RelativeLayout newPostGroupLayout;
	public RelativeLayout addGroupLayout;
	private Button btnGroup;
	private TextView groupDetails;
	/**
	 * 0 means not joined, and setJoinedByGroup then shows the join bar; any other value hides it.
	 */
	private int isJoin = 0;

	/**
	 * Set to 1 once a server download has been started, so later group-data messages don't start
	 * another.
	 */
	private int frist = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_manager);
		// The manager must exist before any group-data message reaches switchActivity, which
		// starts the embedded activities on it.
		initLocalActivityManager(savedInstanceState);
		this.context = this;
		registerReceiver();
		initView();

	}

	private void initIntentData() {
		// Extras win; the link is parsed only when the groupId extra is missing or 0.
		groupId = getIntent().getLongExtra("groupId", 0);
		gameId = getIntent().getLongExtra("gameId", 0);
		groupName = getIntent().getStringExtra("groupName");

		if (groupId == 0) {
			extractGroupIDFromUri();
		}

	}

	private void initView() {

		initIntentData();
		NotificationUtil.removeNotify(10);
		homeChatService = new HomeChatService(context);
		shareMoreView = new ShareContainerView(context);
		backLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		backLayout.setOnClickListener(this);
		moreLayout = (RelativeLayout) findViewById(R.id.moreLayout);

		moreLayout.setVisibility(View.VISIBLE);
		moreLayout.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.loading));

		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
		loadingLayout.setVisibility(View.VISIBLE);
		initOtherDealLayout();
		container = (LinearLayout) findViewById(R.id.viewcontent);
		GroupDataService gs = new GroupDataService(context);

		/** 获取本地数据 如果没有本地数据 请求 服务器 */
		group = gs.getSingleGroupData(groupId, context);

		// No cached group: mark the download as started so the handler won't start a second one
		// when its result arrives.
		if (group == null) {
			frist = 1;
			startDownloadTask();
		} else {
			if (group != null) {
				List<Title> mTitleList = group.getTitleList();
				if (mTitleList == null) {
					mTitleList = new ArrayList<Title>();
				}
				// Appends a Title of type 5 labelled with the group_member string, as the download
				// path also does.
				mTitleList.add(new Title(5, context
						.getString(R.string.group_member)));
			}
			// The Integer is unboxed in managerHandler; the message is handled after onCreate
			// returns, on the main thread.
			managerHandler.obtainMessage(MSG_ARG_UPDATE_GROUP_DATA,
					group.getIsJoin()).sendToTarget();
		}
	}

	private void initOtherDealLayout() {
		addGroupLayout = (RelativeLayout) findViewById(R.id.bottom_deal_layout);
		newPostGroupLayout = (RelativeLayout) findViewById(R.id.new_post_btn_layout);
		newPostGroupLayout.setClickable(true);
		newPostGroupLayout.setFocusable(true);
		newPostGroupLayout.setOnClickListener(this);
		btnGroup = (Button) findViewById(R.id.btn_group_info);
		groupDetails = (TextView) findViewById(R.id.tv_typeComment);
	}

	/**
	 * 提取URI数据
	 */
	private void extractGroupIDFromUri() {
		try {
			// 获取xiaozumi://group/groupID数据
			Uri uri = getIntent().getData();
			// Example: groupID=123<br> becomes "123" after stripping "<br>" and "</a>", so groupId
			// is 123. Non-numeric text throws NumberFormatException, which is caught and leaves
			// groupId at 0.
			if (uri != null && PROFILE_URI.getScheme().equals(uri.getScheme())) {
				String parGroupID = uri.getQueryParameter("groupID");
				if (parGroupID != null && !"".equals(parGroupID)) {

					groupId = Long.parseLong(parGroupID.replaceAll("<br>", "")
							.replaceAll("</a>", ""));
				}
			}
		} catch (NumberFormatException e) {// 数据转型异常
			e.printStackTrace();
		}
	}

	private void initLocalActivityManager(Bundle savedInstanceState) {
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
	}

	/**
	 * Only one embedded page is shown at a time, started under the id "activity" plus the type,
	 * such as "activity2" for a PK group. General and game groups get fixed titles; PK and type-3
	 * groups show groupName.
	 */
	private void switchActivity(int pageType) {
		// 每次切换都清空已添加的view
		container.removeAllViews();

		Intent intent = null;
		switch (pageType) {
		case TYPE_OF_GENERAL_GROUP:

			intent = new Intent(context, GeneralGroupActivity.class);
			titleView.setText(getString(R.string.gernal_group));

			break;
		case TYPE_OF_GAME_GROUP:
			intent = new Intent(context, GameGroupActivity.class);
			titleView.setText(getString(R.string.game_group));
			break;
		case TYPE_OF_PK_GROUP:
			intent = new Intent(context, PKGroupActivity.class);
			titleView.setText(groupName);
			break;
		case TYPE_OF_SOCIATY_GROUP:
			intent = new Intent(context, GeneralGroupActivity.class);
			titleView.setText(groupName );
			break;
		}
		// The embedded page reads the group through these key_ extras; group is passed as
		// Serializable.
		intent.putExtra("key_groupID", groupId);
		intent.putExtra("key_groupName", groupName);
		intent.putExtra("key_type", pageType);
		intent.putExtra("key_group", (Serializable) group);
		Window activity = manager.startActivity("activity" + pageType, intent);
		container.addView(activity.getDecorView(), FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		// The loading view fades out only the first time; later switches find it already gone.
		if (loadingLayout.getVisibility() == View.VISIBLE) {
			loadingLayout.setVisibility(View.GONE);
			loadingLayout.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.transition_out));
		}

	}

	/**
	 * 注册广播
	 */
	public void registerReceiver() {
		// The null check prevents double registration. On API 33 and later the receiver is
		// registered not exported, so broadcasts from other apps don't reach it.
		if (myBroadcast == null) {
			myBroadcast = new GroupBroadcast();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.talsanor.action.updategroupaction");
			filter.addAction("com.talsanor.action.private_group_quit");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(myBroadcast, filter,
						Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(myBroadcast, filter);
			}
		}
	}

	/******
	 * 取消 注册
	 */
	public void unRegisterReceiver() {
		if (myBroadcast != null) {
			myBroadcast.clearAbortBroadcast();
			unregisterReceiver(myBroadcast);
			// Nulling the field lets registerReceiver register again.
			myBroadcast = null;

		}
	}

	private void setJoinedByGroup(int isJoin) {
		if (isJoin == 0) {
			// A private group (getIsPrivacy 1) labels the button "apply" instead of "join".
			if (group.getIsPrivacy() == 1) {
				groupDetails.setText(R.string.group_apply);
			} else {
				groupDetails.setText(R.string.join);
			}
			btnGroup.setBackgroundResource(R.drawable.icon_group_join);
			newPostGroupLayout.setVisibility(View.VISIBLE);
			btnGroup.setVisibility(View.VISIBLE);
			addGroupLayout.setVisibility(View.VISIBLE);
		} else {
			addGroupLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * super is not called, so no view or embedded-activity state is written to outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存状态
	}

	private void initSwitchView() {

		if (group != null) {
			int pageType = group.getPageType();
			switchActivity(pageType);
		}
	}

	public void startDownloadTask() {
		// Each call creates and runs a fresh task.
		downloadGroupTask = new DownloadGroupTask();
		downloadGroupTask.execute();
	}

	/**
	 * 获取数据
	 * 
	 */
	private class DownloadGroupTask extends DownloadTask {

		BaseResult baseResult = null;

		@Override
		protected Void doInBackground(Void... params) {

			GroupReq groupParse = new GroupReq();
			baseResult = new BaseResult();

			// reqGroupData fills baseResult and returns the group. The main thread hears about it
			// only on "#200" with a non-null group.
			group = groupParse.reqGroupData(baseResult, groupId, gameId,
					context);

			if (baseResult != null && group != null
					&& "#200".equals(baseResult.getResult())) {
				managerHandler.obtainMessage(MSG_ARG_UPDATE_GROUP_DATA,
						group.getIsJoin()).sendToTarget();
				// Same member Title appended as in the cached path of initView.
				List<Title> mTitleList = group.getTitleList();
				if (mTitleList == null) {
					mTitleList = new ArrayList<Title>();
				}
				mTitleList.add(new Title(5, context
						.getString(R.string.group_member)));
			}
			return null;
		}

	}

	private Handler managerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_ARG_UPDATE_GROUP_DATA:

				// Cached case: frist is 0, so this first message starts a download and sets frist
				// to 1, and the download's own message then only redraws. No-cache case: frist is
				// already 1, so it only redraws.
				isJoin = (Integer) msg.obj;
				setJoinedByGroup(isJoin);

				initSwitchView();
				if (frist == 0) {
					startDownloadTask();
					frist = 1;
				}
				break;
			case MSG_ARG_UPDATE_LIST:
			case MSG_ARG_UPDATE_HEAD_LIST:
				startDownloadTask();
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.dispatchDestroy(true);
		unRegisterReceiver();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout:

			finish();

			break;
		case R.id.moreLayout:
			// Needs a loaded group. The share text is formatted from name, ID and link code, and
			// the cover URL gets "230.jpg" appended for the image.
			if (shareMoreView != null) {
				if (group != null) {
					String shareContentVal = String.format(
							getString(R.string.share_sns_group),
							group.getGroupName(), group.getGroupID(),
							group.getLinkCode());

					shareMoreView
							.onBind(
									14,
									new SnsParams(group.getGroupCover()
											+ "230.jpg",
											group.getLinkCode(), group
													.getGroupID(), group
													.getGroupName(), group
													.getIsJoin(),
											shareContentVal, Customer.nickName,
											getString(R.string.invite_group),
											group.getCustomer().getName(),
											group.getGroupNumber() + "",
											group.getGroupCover(), group
													.getDescriptionStr(),
											group.getIsConsortia(), group
													.getPageType(), 1));
				}
			}
			break;
		case R.id.new_post_btn_layout:
			startJoinTask();
			break;
		default:
			break;

		}

	}

	private void startJoinTask() {
		// Cancels any earlier join, then shows a progress dialog that both callbacks dismiss.
		if (addJoinTask != null) {
			addJoinTask.cancel(true);
			addJoinTask = null;

		}
		dialog = DialogUtils.createDialog(context);
		dialog.show();
		addJoinTask = new JoinGroupTask(group.getGroupID(), context,
				new JoinGroupTask.JoinGroupCallBack() {

					@Override
					public void onSuccess() {
						// Marks the group joined locally, so setJoinedByGroup hides the bar, and
						// reloads the group from the server.
						group.setIsJoin(1);
						DialogUtils.cancelDialog(dialog);
						Toasts.toastMessage(getString(R.string.joined), context);
						setJoinedByGroup(group.getIsJoin());
						startDownloadTask();
					}

					@Override
					public void onFail(String result) {
						DialogUtils.cancelDialog(dialog);
						// Result codes map to messages: "#311" no data, "#410" request error,
						// "#500" and null network error, anything else a generic failure.
						if (result != null) {
							if ("#311".equals(result)) {
								Toasts.toastMessage(
										getString(R.string.no_data_return),
										context);
							} else if ("#410".equals(result)) {
								Toasts.toastMessage(
										getString(R.string.request_error),
										context);
							} else if ("#500".equals(result)) {
								Toasts.toastMessage(
										getString(R.string.net_error), context);
							} else {
								Toasts.toastMessage(getString(R.string.fail),
										context);
							}
						} else {
							Toasts.toastMessage(getString(R.string.net_error),
									context);
						}
					}
				});
		addJoinTask.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; the group returned under key_group replaces the current one.
		if (resultCode == -1) {
			group = (Group) data.getSerializableExtra("key_group");
		}
	}

	class GroupBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String broadcastAction = intent.getAction();
			if (broadcastAction != null) {
				if (broadcastAction
						.equals("com.talsanor.action.updategroupaction")) {

					// Replaces the group with the Parcelable extra and reloads only when one was
					// sent.
					group = (Group) intent.getParcelableExtra("key_group");
					if (group != null) {
						startDownloadTask();
					}

				} else if (broadcastAction
						.equals("com.talsanor.action.private_group_quit")) {
					// Private group quit removes this group's home chat entry for the current
					// user, tells other screens through a notification broadcast, and reloads the
					// group.
					homeChatService.deleteHomeChat(Customer.talsanorId, groupId);

					sendBroadcast(new Intent("com.talsanor.action.notifactionbroadcast"));
					startDownloadTask();
				}
			}
		}
	}
}
