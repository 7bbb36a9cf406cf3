/*
 * Shows one user's profile page: a header with name, avatar, sex, age, signature, up to three
 * footprint pictures and follow and chat buttons, above a pull-to-refresh timeline of that user's
 * posts. The user comes from the intent extras, or from the query of a URI when both extras are
 * absent. Stored profile and timeline data are read from CommonService and shown at once.
 * DownloadUserInfoTask then fetches the profile; on success the header is rebuilt, the adapter is
 * chosen and DownloadTracksTask starts. That task's result code reaches TracksHandler, which
 * rereads the stored timeline and refreshes the list, while isRefresh, pageIndex and moreData
 * coordinate paging.
 */
package com.talsanor.xzm.ui.person;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.EditorCenterAdapter;
import com.talsanor.xzm.adapter.HomeTimeLineAdapter;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.ui.ViewSingleImageActivity;
import com.talsanor.xzm.util.ActivitysManager;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.ResultHandler;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.UserInfoUtils;
import com.talsanor.xzm.vo.CustomerInfo;
import com.talsanor.xzm.vo.SinglePostInfo;
import com.talsanor.xzm.vo.group.Path;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人页面展示
 */
public class UserActivity extends BaseActivity implements View.OnClickListener {

	private ImageView avatarFirst, avatarSecond, avatarThird,userAvatar,ivSubUser;
	private TextView userName,showAge;
	private TextView showIdiograph;
	private LinearLayout bottomChat, bottomFollow;
	private ImageView bottomFollowPic, profileSex;
	private TextView bottomFollowText;
	private LinearLayout llJiwai,layoutMulAvatar,layoutAvatarRight,loadingLayout;
	private PullToRefreshListView mTrackListView;
	private TextView timeLineCountTitle;
	private RelativeLayout.LayoutParams params;
	private LinearLayout.LayoutParams paramsRight;
	private View headerView,editorLine;
	private CommonService service;
	private List<Path> pathList;
	/**
	 * Profile read back from CommonService. The header, buttons and click handlers all read this
	 * object, not customerInfo.
	 */
	private CustomerInfo cusInfo;
	/**
	 * Filled by the profile request on the worker thread; only its id is read, when the page was
	 * opened without one.
	 */
	private CustomerInfo customerInfo;
	/**
	 * Timeline rows read from CommonService. DownloadTracksTask also takes its last row as the
	 * paging cursor.
	 */
	private ArrayList<SinglePostInfo> arrTimeLineList;
	private HomeTimeLineAdapter commonAdapter;
	private EditorCenterAdapter editorAdapter;

	private DownloadUserInfoTask task;
	private DownloadTask downloadTracksTask;

	/**
	 * Result string of the last profile request; only "#200" is treated as success.
	 */
	private String cusResult;

	private TracksHandler tracksHandler;
	private ResultHandler resultHandler;
	private RelativeLayout rlNothing, noFootPrintLayout;
	private RelativeLayout showAll, leftLayout;
	private BaseResult result = null;
	private CustomerReq customerReq;
	private int recCount;
	/**
	 * Read from service.getNext for the profile. A value of 1 sends a follow click to startConfirm
	 * instead of startFollowTask.
	 */
	private int nextType;

	private int talsanorID;
	private String nickName;
	private TextView titleView;
	/**
	 * True while a timeline download is running, so reaching the list end does not start a second
	 * page.
	 */
	private boolean isRefresh = false;
	private Context context;
	/**
	 * Set after the first download started from the stored-timeline branch of initHeaderData, so a
	 * later header rebuild does not start another.
	 */
	private boolean isFirst = false;
	private String avatar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_person);
		ActivitysManager.Add("UserActivity",this);
		initView();
	}

	public void initView() {
		Intent intent = getIntent();
		// 0 is the default when the extra is missing, so 0 means no id was passed.
		talsanorID = intent.getIntExtra("key_talsanorID", 0);
		nickName = intent.getStringExtra("key_userName");

		// The URI is only consulted when neither an id nor a nickname came as extras.
		if (talsanorID == 0 && TextUtils.isEmpty(nickName)) {
			extractTalsanorIDFromUri();
		}

		tracksHandler = new TracksHandler();
		resultHandler = new ResultHandler();
		service = new CommonService(context);
		
		rlNothing = (RelativeLayout) findViewById(R.id.rl_nothing);
		leftLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		leftLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.my_person_page));

		mTrackListView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
		loadingLayout=(LinearLayout)findViewById(R.id.ll_loading_layout);
		loadingLayout.setVisibility(View.VISIBLE);
		mTrackListView.setPullToRefreshOverScrollEnabled(false);
		mTrackListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mTrackListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// Skips paging while a pull-to-refresh is still shown, since that refresh
						// already reloads page 0.
						if (!mTrackListView.isRefreshing()) {
							onLoadMore();
						}
					}
				});
		mTrackListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshData();
			}
		});

		// The header must be inflated and attached before initHeaderData writes into its views and
		// calls setAdapter on the list.
		initProfileList();
		getUserInfoData();

		// A stored profile is shown before the network answers; without one the loading layout
		// stays visible until the download ends.
		if (cusInfo != null) {
			initHeaderData(cusInfo);
		}

		startDownloadUserInfo();
	}

	/**
	 * 转为用户信息、并标记下次网络访问时间
	 */
	private void getUserInfoData() {
		// Both reads are keyed by talsanorID, which is still 0 here when only a nickname was
		// given.
		nextType = service.getNext(9, talsanorID);
		cusInfo = (CustomerInfo) service.commonGetObjectData(9, talsanorID);
	}

	/***
	 * 初始化头像列表
	 */
	private void initProfileList() {
		headerView = LayoutInflater.from(this).inflate(
				R.layout.activity_user_center, null);

		layoutMulAvatar = (LinearLayout) headerView
				.findViewById(R.id.layout_mulavatar);
		layoutMulAvatar.setOnClickListener(this);
		avatarFirst = (ImageView) headerView.findViewById(R.id.mulavatar_first);
		ivSubUser = (ImageView) headerView.findViewById(R.id.iv_sub_user);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Cover height is width / 1.6, e.g. a 1080 px wide screen gives 675 px.
		int screenHeight=(int) (dm.widthPixels/1.6);
		params = new RelativeLayout.LayoutParams(dm.widthPixels,screenHeight);
		layoutMulAvatar.setLayoutParams(params);

		layoutAvatarRight = (LinearLayout) headerView
				.findViewById(R.id.layout_mulavatar_right);
		avatarSecond = (ImageView) headerView
				.findViewById(R.id.mulavatar_second);
		avatarThird = (ImageView) headerView.findViewById(R.id.mulavatar_third);
		// The two right-hand pictures split the cover height, e.g. (675 - 0.5) / 2 = 337.25, cast
		// to 337 px each.
		paramsRight = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,(int)((screenHeight-0.5)/2));
		avatarSecond.setLayoutParams(paramsRight);
		avatarThird.setLayoutParams(paramsRight);

		userName = (TextView) headerView.findViewById(R.id.profile_name);
		userAvatar = (ImageView) headerView.findViewById(R.id.user_avatar);
		userAvatar.setClickable(true);
		userAvatar.setOnClickListener(this);
		llJiwai = (LinearLayout) headerView
				.findViewById(R.id.profile_linear_activity);
		
		editorLine=headerView.findViewById(R.id.editor_line);

		noFootPrintLayout = (RelativeLayout) headerView
				.findViewById(R.id.no_footprint_layout);
		noFootPrintLayout.getLayoutParams().height = getResources()
				.getDimensionPixelOffset(R.dimen.me_header_top);

		showAll = (RelativeLayout) headerView
				.findViewById(R.id.profile_show_all);
		showAll.setOnClickListener(this);

		profileSex = (ImageView) headerView.findViewById(R.id.profile_sex);
		showAge = (TextView) headerView.findViewById(R.id.profile_age);
		showIdiograph = (TextView) headerView
				.findViewById(R.id.profile_idiograph);
		showIdiograph.setOnClickListener(this);

		bottomFollow = (LinearLayout) headerView
				.findViewById(R.id.bottom_follow);
		bottomFollow.setOnClickListener(this);
		bottomFollowPic = (ImageView) headerView
				.findViewById(R.id.bottom_follow_pic);
		bottomFollowText = (TextView) headerView
				.findViewById(R.id.bottom_follow_text);

		bottomChat = (LinearLayout) headerView.findViewById(R.id.bottom_chat);
		bottomChat.setOnClickListener(this);
		timeLineCountTitle = (TextView) headerView
				.findViewById(R.id.profile_person_activity_count);

		// Added as a list header, so the profile info scrolls together with the posts.
		mTrackListView.getRefreshableView().addHeaderView(headerView);
	}

	private void startDownloadUserInfo() {
		// Cancels a running profile request, so only the newest one updates the page.
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		task = new DownloadUserInfoTask();
		task.execute();
	}

	private void getTimelineData() {
		arrTimeLineList = (ArrayList<SinglePostInfo>) service.commonGetData(25, talsanorID);
		// moreData decides whether onLoadMore may fetch another page and whether the footer is
		// shown.
		moreData = service.getNext(25, talsanorID);
		recCount = service.getCount(25, talsanorID);
	}

	/**
	 * Only the scheme of this URI is used, to check incoming links.
	 */
	private static final Uri PROFILE_URI = Uri.parse("xiaozumi://profile");

	/**
	 * 初始化头部文件 包括数据信息
	 */
	private void initHeaderData(CustomerInfo customerInfo) {
		if (customerInfo != null) {

			// A type of 2 makes the follow button inert; other types leave its clickability
			// unchanged.
			if (UserInfoUtils.getFollowOrDeletePersonType(customerInfo
					.getFollowStatus()) == 2) {
				bottomFollow.setClickable(false);
			}

			userName.setText(customerInfo.getNickName());
			titleView.setText(customerInfo.getNickName());
			
			// Accounts with getSys() == 1 get EditorCenterAdapter and a hidden activity row. All
			// other accounts get HomeTimeLineAdapter. A new adapter is built on every call.
			if(customerInfo.getSys()==1){
				//小主秘账号
				ivSubUser.setVisibility(View.VISIBLE);
				editorAdapter=new EditorCenterAdapter(context);
				mTrackListView.setAdapter(editorAdapter);
				llJiwai.setVisibility(View.GONE);
				editorLine.setVisibility(View.VISIBLE);
			}else{
				//普通用户
				commonAdapter = new HomeTimeLineAdapter(context);
			    ivSubUser.setVisibility(View.GONE);
			    mTrackListView.setAdapter(commonAdapter);
			    llJiwai.setVisibility(View.VISIBLE);
			    editorLine.setVisibility(View.GONE);
			}

			UserInfoUtils.setHtmlText(customerInfo.getValue(),
					showIdiograph);

			UserInfoUtils.setAvatar(customerInfo.getAvatar(), userAvatar);
			UserInfoUtils.setUserSex(customerInfo.getSex(), profileSex);
			UserInfoUtils.setUserAge(customerInfo.getBirthday(), showAge);
			// 设置足迹
			pathList = customerInfo.getPathList();
			// With 1 or 2 footprints only the first one fills the whole cover and the right column
			// is hidden. With 3 or more, the first three fill the cover and both right slots.
			if (pathList != null && pathList.size() != 0) {
				if (pathList.size() < 3) {
					layoutAvatarRight.setVisibility(View.GONE);
					DownloadManager.getInstance().requestBitmap(
							pathList.get(0).getPath(), avatarFirst, "480.jpg");
				} else {
					layoutAvatarRight.setVisibility(View.VISIBLE);
					DownloadManager.getInstance().requestBitmap(
							pathList.get(0).getPath(), avatarFirst, "480.jpg");
					DownloadManager.getInstance().requestBitmap(
							pathList.get(1).getPath(), avatarSecond, "230.jpg");
					DownloadManager.getInstance().requestBitmap(
							pathList.get(2).getPath(), avatarThird, "230.jpg");
				}
			} else {
				avatarFirst.setImageResource(R.drawable.bg_cover_default);
			}
			changeButtonStyle();

			// The stored timeline is shown at once. A download starts only on the first call that
			// finds stored rows, while every call that finds none starts one. startDownloadTask
			// cancels any earlier run.
			getTimelineData();
			if (arrTimeLineList != null) {
				showTimeline();
				if (!isFirst) {
					startDownloadTask();
					isFirst = true;
				}
			} else {
				startDownloadTask();
			}
			loadingLayout.setVisibility(View.GONE);
		}
	}

	private void changeButtonStyle() {
		// Reads cusInfo rather than the parameter, so it must run after cusInfo is set.
		UserInfoUtils.showFollowStatus(cusInfo.getFollowStatus(), bottomFollow,
				bottomFollowText, bottomFollowPic, context,cusInfo.getSys());
	}

	/**
	 * 从URI获取dingzaiID以及跳转过程中 本应用程序其他特殊字段的显示
	 */
	private void extractTalsanorIDFromUri() {
		try {
			Intent intent = getIntent();
			Uri uri = intent.getData();
			if (uri != null) {
				String scheme = PROFILE_URI.getScheme();

				// Only the scheme is compared; the host and path of the link are ignored.
				if (scheme.equals(uri.getScheme())) {

					String dId = uri.getQueryParameter("talsanorID");
					if (dId != null && !"".equals(dId)) {
						// A non-numeric id throws NumberFormatException, which is caught below and
						// leaves talsanorID at 0.
						talsanorID = Integer.parseInt(new StringBuilder()
								.append(dId).toString());
					}
					if (nickName != null && "".equals(nickName)) {

					}
					// Overwrites the nickname with the query value, which is null when the link
					// has no nickName parameter.
					nickName = uri.getQueryParameter("nickName");

				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_mulavatar:
			if (cusInfo != null) {
				// Passes the footprint count, or 0 when the profile has no path list.
				ListCommonMethod.getInstance().jumpToAlbumAddActivity(context,
						cusInfo.getTalsanorID(),
						pathList != null ? pathList.size() : 0);
			}
			break;
		case R.id.user_avatar:
			if (cusInfo != null && cusInfo.getAvatar() != null && cusInfo.getAvatar().length() > 0) {
				// The stored avatar value gets "_300.jpg" appended to form the image path that is
				// opened.
				ListCommonMethod.getInstance().jumpToViewSingleImageActivity(
						context, cusInfo.getAvatar() + "_300.jpg", 0, 0);
			}
			break;
			// 全部信息显示页面
		case R.id.profile_show_all:
			ListCommonMethod.getInstance().jumpToPersonProfileActivity(context,
					talsanorID);
			break;

		case R.id.iv_avatar:
			if (avatar != null && !"".equals(avatar)) {
				Intent intent = new Intent(context,ViewSingleImageActivity.class);
				intent.putExtra("key_imagePath", avatar + "_300.jpg");
				context.startActivity(intent);
			}
			break;

		case R.id.bottom_follow:
			// Nothing happens until a profile with a non-zero id has loaded.
			if (cusInfo == null || cusInfo.getTalsanorID() == 0) {
				return;
			}
			// Follow type 0 on an account with getSys() != 1 goes through confirmOrFollow. Any
			// other case calls startFollowTask directly.
			if (UserInfoUtils.getFollowOrDeletePersonType(cusInfo
					.getFollowStatus()) == 0 && cusInfo.getSys()!=1) {
				confirmOrFollow();
			}else{
				UserInfoUtils.startFollowTask(context, cusInfo,
						new UserInfoUtils.FollowConfirmAfter() {

							@Override
							public void onSuccess() {
								changeButtonStyle();
							}

							@Override
							public void OnFailure() {

							}
						});
			}
			break;

		case R.id.bottom_chat:
			if (cusInfo != null) {
				ListCommonMethod.getInstance().jumpToPersonChatActivity(
						context, cusInfo.getTalsanorID(),cusInfo.getNickName(),cusInfo.getAvatar());
			}
			break;
		case R.id.btnLayout:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void confirmOrFollow() {
		// On a successful confirm the follow status is set to 5 locally, so the button restyles
		// without a new profile request.
		if (nextType == 1) {
			UserInfoUtils.startConfirm(context, cusInfo.getTalsanorID(),
					new UserInfoUtils.FollowConfirmAfter() {

						@Override
						public void onSuccess() {
							cusInfo.setFollowStatus(5);
							changeButtonStyle();
						}

						@Override
						public void OnFailure() {

						}
					});
		} else {
			UserInfoUtils.startFollowTask(context, cusInfo,
					new UserInfoUtils.FollowConfirmAfter() {

						@Override
						public void onSuccess() {
							changeButtonStyle();
						}

						@Override
						public void OnFailure() {

						}
					});
		}
	}

	/***
	 * 开始下载任务
	 */
	private void startDownloadTask() {
		// Cancels the previous run first, so at most one timeline download runs at a time.
		cancelDownloadTask();
		downloadTracksTask = new DownloadTracksTask();
		downloadTracksTask.execute();
	}

	/**
	 * 取消下载任务
	 */
	private void cancelDownloadTask() {
		if (downloadTracksTask != null) {
			downloadTracksTask.cancel(true);
			downloadTracksTask = null;
		}
	}

	/**
	 * 展示时间线信息
	 */
	private void showTimeline() {
		// An empty list shows the no-footprint placeholder, and the count title reads e.g. "( 12
		// )" for recCount 12.
		if (arrTimeLineList != null) {
			if (arrTimeLineList.size() > 0) {
				noFootPrintLayout.setVisibility(View.GONE);
			} else {
				noFootPrintLayout.setVisibility(View.VISIBLE);
			}
			loadingLayout.setVisibility(View.GONE);
			timeLineCountTitle.setText("( " + recCount + " )");
			// Uses the same getSys() test as initHeaderData, so the adapter updated is the one
			// that method installed.
			if(cusInfo!=null&&cusInfo.getSys()==1){
				if (arrTimeLineList != null) {
					editorAdapter.notifyDataChanged(arrTimeLineList);
				}
			}else{
				if (arrTimeLineList != null) {
					commonAdapter.notifyDataChanged(arrTimeLineList);
				}
			}
		}
	}

	/**
	 * 加载下一页数据
	 */
	private void onLoadMore() {
		// Paging needs moreData == 1 and no download in flight. pageIndex is advanced before the
		// task reads it.
		if (moreData == 1 && !isRefresh) {
			isRefresh = true;
			pageIndex = pageIndex + 1;
			startDownloadTask();
		}
	}

	/**
	 * 刷新数据
	 */
	private void refreshData() {
		// A pull-to-refresh resets paging to page 0 and hides further paging until the new data
		// sets moreData again.
		isRefresh = true;
		moreData = 0;
		pageIndex = 0;
		/**
		 * 拿json数据、封装数据
		 */
		startDownloadTask();
		// 下载用户个人信息
		startDownloadUserInfo();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Ends any pull-to-refresh indicator still shown when the page leaves the screen.
		mTrackListView.onRefreshComplete();
	}

	/**
	 * 下载时间线数据
	 */
	private class DownloadTracksTask extends DownloadTask {

		private long dId;

		@Override
		protected Void doInBackground(Void... params) {
			customerReq = new CustomerReq();
			List<SinglePostInfo> copy = new ArrayList<SinglePostInfo>();
			/**
			 * 重置dId 实现翻页
			 */
			if (arrTimeLineList != null && arrTimeLineList.size() > 0
					&& pageIndex != 0) {
				// From page 1 onward, the id of the last loaded post is sent as the cursor. On
				// page 0, dId keeps its initial value.
				dId = arrTimeLineList.get(arrTimeLineList.size() - 1).gettID();
				copy.addAll(arrTimeLineList);
			}
			if (!isRefresh && pageIndex > 0) {
				isRefresh = true;
			}
			/**
			 * 获取json,该json已转为数据实体
			 */
			if (cusInfo != null) {
				// Editor accounts use the editor timeline request, others the personal one; both
				// ask for 20 posts per page.
				if (cusInfo.getSys()==1) {
					result = customerReq.reqEditorTimeLine(arrTimeLineList,
							talsanorID, dId, pageIndex, 20, context);
				} else {
					result = customerReq.reqPersonRecommendTimeLine(
							arrTimeLineList, talsanorID, nickName, dId,
							pageIndex, 20, context);
				}
			}
			// The result code is handed to TracksHandler rather than changing views on this worker
			// thread; nothing is sent when no request was made.
			if (result != null) {
				resultHandler.sendResultHandler(result.getResult(),
						tracksHandler, 0);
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
				mTrackListView.onRefreshComplete();
				// The footer stays visible only while moreData reports another page.
				if (moreData == 1) {
					mTrackListView.showFooterView();
				} else {
					mTrackListView.hideFooterView();
				}
			}
			// Clearing the flag lets the next end-of-list event load another page.
			isRefresh = false;
		}

	}

	/**
	 * 获取用户个人信息数据
	 */
	private class DownloadUserInfoTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// A fresh CustomerInfo is filled by the request on every run.
			customerInfo = new CustomerInfo();
			customerReq = new CustomerReq();
			cusResult = customerReq.reqUserProfile(context, talsanorID,
					nickName, 3, customerInfo);
			return cusResult;
		}

		/**
		 * 该方法在UI线程中执行，可更新UI
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The loading view and refresh indicator are cleared whether the request succeeded or
			// not.
			loadingLayout.setVisibility(View.GONE);
			mTrackListView.onRefreshComplete();
			if ("#200".equals(cusResult)) {

				// When the page was opened by nickName alone the id is still 0, so the server's id
				// is adopted before getUserInfoData reads data keyed by talsanorID.
				if (talsanorID == 0) {
					talsanorID = customerInfo.getTalsanorID();
				}
				// The header is rebuilt from data read back through CommonService, not from the
				// customerInfo object filled above.
				getUserInfoData();
				if (cusInfo != null) {
					initHeaderData(cusInfo);
				}
				mTrackListView.setVisibility(View.VISIBLE);
				rlNothing.setVisibility(View.GONE);
			} else {
				// On any other result the list is hidden and the rl_nothing view is shown.
				mTrackListView.setVisibility(View.INVISIBLE);
				rlNothing.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * 帖子
	 */
	class TracksHandler extends ResultHandler {
		@Override
		public void handleMessage(Message msg) {
			// Code 1 hides the list when there are no posts, otherwise keeps the posts and shows a
			// network-error toast. Code 6 rereads the stored timeline and shows it. Code 2 shows
			// the empty placeholder. Code 11 is only logged.
			switch (msg.what) {
			case 1:
				if (arrTimeLineList == null || arrTimeLineList.size() <= 0) {
					mTrackListView.setVisibility(View.GONE);
				} else {
					loadingLayout.setVisibility(View.INVISIBLE);
					Toasts.toastMessage(getString(R.string.net_error), context);
				}
				break;
			case 6:
				getTimelineData();
				showTimeline();
				break;
			case 18:
				Toasts.toastMessage("您的权限不够！", context);
				break;
			case 2:
				loadingLayout.setVisibility(View.GONE);
				noFootPrintLayout.setVisibility(View.VISIBLE);
				mTrackListView.setVisibility(View.VISIBLE);
				break;
			case 11:
				Logs.i("友情提示", "参数错误啦-------------");
				break;

			}
		}

	}

}
