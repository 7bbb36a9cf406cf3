package com.talsanor.xzm.ui.pk;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.adapter.PKUserAdapter;
import com.talsanor.xzm.adapter.RankingMemberAdapter;
import com.talsanor.xzm.chat.network.GroupChatTimeTask;
import com.talsanor.xzm.chat.network.InitChatConnection;
import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.db.service.HomeChatService;
import com.talsanor.xzm.emoji.MyEmojiService;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.network.xmlcenter.PKCenter;
import com.talsanor.xzm.netwrok.api.impl.GameReq;
import com.talsanor.xzm.task.DownloadTask;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.ui.home.FirstPageGameActivity;
import com.talsanor.xzm.ui.share.ShareContainerView;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.DownloadGameViewUtils;
import com.talsanor.xzm.util.DownloadManager;
import com.talsanor.xzm.util.EmojiUtil;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.NotificationUtil;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.CustomerImageView;
import com.talsanor.xzm.view.HorizontalListView;
import com.talsanor.xzm.view.RoundAngleImageView;
import com.talsanor.xzm.vo.CustomerInfo;
import com.talsanor.xzm.vo.GameActivitys;
import com.talsanor.xzm.vo.group.Game;
import com.talsanor.xzm.vo.group.Group;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class PKGroupActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**分享视图*/
	public ShareContainerView shareMoreView;
	
	private Context context;
	/**刷新的View*/
	private PullToRefreshListView mTrackListView;
	/**刷新的adapter*/
	private RankingMemberAdapter mAdapter;
	/**被邀请成员的适配器*/
	private PKUserAdapter pkUserAdapter;
	/**下载任务*/
	private DownloadTask downloadTracksTask;
	/**挑战剩余时间*/
	private TextView tvPkTime;
	/**获胜条件*/
	private TextView tvWinCondition;
	/**活动名称*/
	private TextView tvActivityName;
	/**游戏背景*/
	private CustomerImageView gameBgImage;
	/**游戏图标*/
	private RoundAngleImageView gameIconView;
	/**标题*/
	private TextView titleView;
	private TextView tvNewNumView;
	/**等待提示*/
	private TextView tvWaitUser;
	/**拒绝挑战的人*/
	private TextView tvRefuseUser;
	/**等待的用户*/
	private LinearLayout llWaitLayout;
	/**拒绝的用户布局*/
	private LinearLayout llRefuseLayout;
	/**底部布局*/
	private LinearLayout llBottomLayout;
	/**未读消息提示*/
	private LinearLayout rlNewChatNumLayout;
	/**初始加载*/
	private LinearLayout loadingLayout;
	/**头部布局*/
	private LinearLayout headerLayout;
	/**返回按钮*/
	private RelativeLayout backLayout;
	/**点击讨论与消息列表*/
	private RelativeLayout btnChat;
	/**更多布局*/
	private RelativeLayout moreLayout;
	/**进入游戏按钮*/
	private Button btnPlayAndDownload;
	/**游戏介绍*/
	private TextView tvGameDeription;
	/**参战人数*/
	private TextView tvGamePlayCount;
	/**android提示*/
	private ImageView ivGameAndroid;
	/**ios标志*/
	private ImageView ivGameApple;
	/**参战*/
	private Button btnChallenge;
	private Button invateBtn;
	/**用户列表*/
	private HorizontalListView userListView;
	/**是否正在加载，0=否，1=是*/
	private int onRefresh = 1;
	/**是否刷新数据*/
	private boolean isRefresh = false;
	private int frist = 0;
	/**缓存数据库服务*/
	private CommonService commonService;
	/**数据对象*/
	private PKCenter pkCenter = null;
	/**获取详情接口需要传的id*/
	private long pID;
	/**是否是push消息*/
	private int pushType;
	/**pk活动名称，显示在标题上*/
	private String pkTitle;
	/**是否可以邀请, 1:允许 0:不允许*/
	private int invite;
	/**pk队伍的id*/
	private long groupId;
	/**服务器时间*/
	private long serverDt;
	/**pk队伍，传至讨论组用*/
	private Group group;
	/**讨论区未读消息广播*/
	private PKGroupRequestBroadcast pkGroupRequestBroadcast;
	/**参战成员列表*/
	private List<CustomerInfo> dekaronList;
	/**游戏名称*/
	private String groupName;
	private int dType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_pk_activity);
		
		registerReceiver();
		initView();

	}
	
	/**
	 * 控件初始化及点击事件
	 */
	private void initView() {
		NotificationUtil.removeNotify(15);
		pID = getIntent().getLongExtra("key_pID", 0);
		pushType = getIntent().getIntExtra("key_isPush", 0);
		pkTitle = getIntent().getStringExtra("key_pkTitle");
		groupId = getIntent().getLongExtra("key_groupID", 0);
		groupName = getIntent().getStringExtra("key_gameName");
		if (pushType == 1) {
			FirstPageGameActivity.registerMessagehandler(context);
		}
		headerLayout = (LinearLayout) findViewById(R.id.ll_header_layout);
		headerLayout.setVisibility(View.VISIBLE);
		backLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		backLayout.setOnClickListener(this);
		invateBtn = (Button) findViewById(R.id.inclue_edit);
		invateBtn.setText(getString(R.string.invite));
		invateBtn.setVisibility(View.GONE);
		invateBtn.setOnClickListener(this);
		moreLayout = (RelativeLayout) findViewById(R.id.moreLayout);
		moreLayout.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(pkTitle);
		llBottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_layout);
		btnChallenge = (Button) findViewById(R.id.btn_challenge);
		btnChallenge.setOnClickListener(this);
		//初始化分享视图
		shareMoreView = new ShareContainerView(context);
		commonService = new CommonService(context);
		mTrackListView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
		mTrackListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		//关闭过度滚动效果
	    mTrackListView.setPullToRefreshOverScrollEnabled(false);
		mTrackListView.hideFooterView();
		//数据加载前隐藏列表
		mTrackListView.setVisibility(View.INVISIBLE);
		initHeaderView();
		initFooterView();
		//上拉加载
		mTrackListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				if (!mTrackListView.isRefreshing()) {
					onLoadMore();
				}
			}
		});
		//下拉刷新
		mTrackListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refreshData();
			}
		});
		mAdapter = new RankingMemberAdapter(context);
		mTrackListView.setAdapter(mAdapter);
		mTrackListView.setOnItemClickListener(this);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
		loadingLayout.setVisibility(View.VISIBLE);
		setUnReadChatView();
		initData();
	}
	
	public void registerReceiver() {
		if (pkGroupRequestBroadcast == null) {
			pkGroupRequestBroadcast = new PKGroupRequestBroadcast();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.talsanor.action.pkgroupchatmsgbroadcast");
			this.registerReceiver(pkGroupRequestBroadcast, filter);
		} else {
			unRegisterReceiver();
		}
	}

	public void unRegisterReceiver() {
		if (pkGroupRequestBroadcast != null) {
			this.unregisterReceiver(pkGroupRequestBroadcast);
			pkGroupRequestBroadcast = null;
		}
	}
	
	private void setUnReadChatView(){
		HomeChatService homeChatService = new HomeChatService(context);
		int unCount = homeChatService.getSingleHomeChatUnCount(pID);
		if (unCount > 0) {
			rlNewChatNumLayout.setVisibility(View.VISIBLE);
			tvNewNumView.setText(new StringBuilder(String.valueOf(unCount)).toString());
		} else {
			rlNewChatNumLayout.setVisibility(View.GONE);
			tvNewNumView.setText("");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(!GroupChatTimeTask.isRun){
			InitChatConnection.reStartChatConnection(context);
		}
		initData();
	}
	
	/**
	 * 初始化顶部控件与点击事件
	 */
	private void initHeaderView() {
		View view = (View) getLayoutInflater().inflate(R.layout.pk_group_head_layout, null);
		tvActivityName = (TextView) view.findViewById(R.id.tv_activity_name);
		gameBgImage = (CustomerImageView) view.findViewById(R.id.iv_game_bg_img);
		gameIconView = (RoundAngleImageView) view.findViewById(R.id.iv_game_icon);
		gameIconView.setOnClickListener(this);
		tvGamePlayCount = (TextView) view.findViewById(R.id.tv_play_game_count);
		tvGameDeription = (TextView) view.findViewById(R.id.tv_description);
		tvGameDeription.setMovementMethod(LinkMovementMethod.getInstance());
		tvWinCondition = (TextView) view.findViewById(R.id.tv_win_condition);
		btnChat = (RelativeLayout) view.findViewById(R.id.ll_person_chat);
		btnChat.setOnClickListener(this);
		rlNewChatNumLayout = (LinearLayout) view.findViewById(R.id.pk_numLayout);
		tvNewNumView = (TextView) view.findViewById(R.id.tv_pk_numTxt);
		ivGameAndroid = (ImageView) view.findViewById(R.id.tv_game_android);
		ivGameApple = (ImageView) view.findViewById(R.id.tv_game_apple);
		userListView = (HorizontalListView) view.findViewById(R.id.list_pk_users);
		tvPkTime = (TextView) view.findViewById(R.id.tv_pk_time);
		btnPlayAndDownload = (Button) view.findViewById(R.id.btn_play_download);
		pkUserAdapter = new PKUserAdapter(context);
		userListView.setAdapter(pkUserAdapter);
		mTrackListView.getRefreshableView().addHeaderView(view);
	}

	/**
	 * 初始化底部等待与拒绝提示
	 */
	private void initFooterView() {
		View view = (View) getLayoutInflater().inflate(R.layout.pk_group_footer_layout, null);
		tvWaitUser = (TextView) view.findViewById(R.id.tv_wait_info);
		tvRefuseUser = (TextView) view.findViewById(R.id.tv_end_info);
		llWaitLayout = (LinearLayout) view.findViewById(R.id.ll_wait_layout);
		llRefuseLayout = (LinearLayout) view.findViewById(R.id.ll_refuse_layout);
		mTrackListView.getRefreshableView().addFooterView(view);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		pkCenter = (PKCenter) commonService.commonGetObjectData(23, pID);
		if (pkCenter == null) {
			refreshData();
		} else {
			mHandler.obtainMessage(0).sendToTarget();
			refreshData();
		}//有缓存先显示缓存，再从网络刷新
		if (pkCenter != null && pkCenter.getActivity() != null) {
			showTime();
		}
	}

	/**
	 * 显示获胜条件、提示信息与剩余时间
	 */
	private void showTime() {
		if (pkCenter.getActivity() != null && !TextUtils.isEmpty(pkCenter.getActivity().getWinCondition()) 
				&& pkCenter.getActivity().getEnd() == 0) {
			tvWinCondition.setText("获胜条件:" + pkCenter.getActivity().getWinCondition());
		}
		if (!TextUtils.isEmpty(pkCenter.getActivity().getWaitText())) {
			tvWaitUser.setText(pkCenter.getActivity().getWaitText());
			llWaitLayout.setVisibility(View.VISIBLE);
		} else {
			llWaitLayout.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(pkCenter.getActivity().getRefuseText())) {
			tvRefuseUser.setText(pkCenter.getActivity().getRefuseText());
			llRefuseLayout.setVisibility(View.VISIBLE);
		} else {
			llRefuseLayout.setVisibility(View.GONE);
		}
		if (pkCenter.getActivity().getStatus() == 1) {
			llBottomLayout.setVisibility(View.GONE);
		}
		if (pkCenter.getActivity().getOperat() != null) {
			invite = pkCenter.getActivity().getOperat().getInvite();
		}
		// 是否可以邀请玩家，1 可以 0 不可以
		if (invite == 1) {
			invateBtn.setVisibility(View.VISIBLE);
		} else {
			invateBtn.setVisibility(View.GONE);
		}
		setPkOverTime(pkCenter.getMessage().getServerDt(), pkCenter.getActivity().getEndTime());
	}

	/**
	 * 刷新数据，从网上拿数据
	 */
	private void refreshData() {
		isRefresh = true;
		moreData = 0;
		pageIndex = 0;
		startDownloadTask();
	}

	/**
	 * 停止下载数据的任务
	 */
	public void cancelDownloadTask() {
		if (downloadTracksTask != null) {
			downloadTracksTask.cancel(true);
			downloadTracksTask = null;
		}
	}

	/**
	 * 开启下载数据的任务
	 */
	public void startDownloadTask() {
		cancelDownloadTask();
		downloadTracksTask = new DownloadTracksTask();
		downloadTracksTask.execute();
	}

	/**
	 * 上拉加载更多
	 */
	public void onLoadMore() {
		if (moreData == 1 && onRefresh == 0) {
			onRefresh = 1;
			pageIndex++;
			this.startDownloadTask();
		}
	}

	private void setPkOverTime(long startTime, long endTime) {
		String time = Utils.getOverTimeString(startTime, endTime);
		if (!TextUtils.isEmpty(time)) {
			cancelTimer();
			if (pkCenter.getActivity().getStatus() == 0) {
				btnChallenge.setText("参战");
				btnChallenge.setEnabled(true);
				llBottomLayout.setVisibility(View.VISIBLE);
			} else {
				llBottomLayout.setVisibility(View.GONE);
			}
			tc = new TimerCount((endTime - startTime), 1000);
			tc.start();
			tvPkTime.setVisibility(View.VISIBLE);
			tvWinCondition.setTextColor(context.getResources().getColor(R.color.green));
		} else {
			endPk();
		}
	}

	private void endPk() {
		invateBtn.setVisibility(View.GONE);
		tvPkTime.setText("");
		tvWinCondition.setText("挑战结束");
		tvPkTime.setVisibility(View.GONE);
		btnChallenge.setText("已结束");
		btnChallenge.setEnabled(false);
		tvWinCondition.setTextColor(getResources().getColor(R.color.darker_gray));
		llBottomLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_game_icon://游戏icon
			ListCommonMethod.getInstance().jumpToGroupManagerActivity(context, groupId, groupName, 0);
			break;

		case R.id.btn_challenge://参战
			type = 1;
			challengeTask = new ChallengeDeclinedTask();
			challengeTask.execute();
			break;

		case R.id.btnLayout://返回
			finishActivity();
			break;

		case R.id.inclue_edit://邀请好友
			ListCommonMethod.getInstance().jumpToFriendsManagerActivity(context, pID, 1, 0, 0);
			break;

		case R.id.ll_person_chat:
			//讨论区
			if (pkCenter == null || pkCenter.getActivity() == null) {
				return;
			}
			if (pkCenter.getActivity().getStatus() == 0 
					|| pkCenter.getActivity().getStatus() == -1) {
				Toasts.toastMessage("只有参战队友才能参与讨论", context);
				return;
			}
			ListCommonMethod.getInstance().jumpToPkGroupChatActivity(context, pkCenter.getActivity().getId(), pkTitle, group);
			break;

		default:
			break;
		}
	}
	
	private void finishActivity(){
		if (pushType == 1) {
			ListCommonMethod.getInstance().jumpToMainActivity(context);
		}
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {//从push进入时返回主页
			if (pushType == 1) {
				finishActivity();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterReceiver();
		cancelTimer();
		cancelDownloadTask();
		if (challengeTask != null) {
			challengeTask.cancel(true);
			challengeTask = null;
		}
		if (mDialog != null) {
			DialogUtils.cancelDialog(mDialog);
		}
	}

	private void cancelTimer() {
		if (tc != null) {
			tc.cancel();
			tc = null;
		}
	}

	/**参战请求的操作类型*/
	private int type = 1;
	/**等待加载*/
	private Dialog mDialog = null;
	private ChallengeDeclinedTask challengeTask;
	private TimerCount tc;
	private final static int mTimerTime = 1 * 1000;

	private class ChallengeDeclinedTask extends DownloadTask {

		@Override
		protected Void doInBackground(Void... params) {
			GameReq gameReq = new GameReq();
			String result = gameReq.schUpdateGameInvate(context, pID, dType,  type);
			mHandler.obtainMessage(1, result).sendToTarget();
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = DialogUtils.createDialog(context);
			mDialog.show();
		}

		@Override
		protected void onPostExecute(Void results) {
			super.onPostExecute(results);
			DialogUtils.cancelDialog(mDialog);
			refreshData();
		}
	}

	private class DownloadTracksTask extends DownloadTask {
		@Override
		protected Void doInBackground(Void... params) {
			GameReq gameReq = new GameReq();
			PKCenter data = gameReq.schSeachSinglePKActivities(context, pID);
			if (data != null) {
				commonService.commonInsertSafeData(23, SerializeUtil.serializeObject(data), pID, System.currentTimeMillis());
			}
			mHandler.obtainMessage(0, data).sendToTarget();
			return null;
		}

		@Override
		protected void onPostExecute(Void results) {
			super.onPostExecute(results);
			if (mTrackListView != null) {
				mTrackListView.onRefreshComplete();
			}

			onRefresh = 0;
			isRefresh = false;
		}
	}
	
	/**
	 * 更新ui
	 * */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadingLayout.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					pkCenter = (PKCenter) msg.obj;
				}
				if (pkCenter != null) {
					mTrackListView.setVisibility(View.VISIBLE);//请求成功后开始显示页面
					Game game = pkCenter.getGame();
					if (game != null) {
						serverDt = pkCenter.getMessage().getServerDt();
						GameActivitys gameAct = pkCenter.getActivity();
						groupId = game.getGroupID();
						if (game != null) {
							DownloadManager.getInstance().requestBitmap(game.getLogo(), gameIconView, "");//显示游戏图标
							// 支持android平台
							if (game.getSupportAndroid() == 1) {
								ivGameAndroid.setVisibility(View.VISIBLE);
							} else {
								ivGameAndroid.setVisibility(View.GONE);
							}
							// 支持ios
							if (game.getSupportIOS() == 1) {
								ivGameApple.setVisibility(View.VISIBLE);
							} else {
								ivGameApple.setVisibility(View.GONE);
							}
							//设置play/download/install
							DownloadGameViewUtils.playOrDownload(context, game, btnPlayAndDownload);
						}
						if (gameAct != null) {
							if (gameAct.getType() == 1) {//官方挑战显示活动背景图
								if (!TextUtils.isEmpty(gameAct.getCover())) {//如果有活动背景图
									RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gameBgImage.getLayoutParams();
									params.width = Const.screenWidth;
									params.height = Const.screenWidth;
									gameBgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
									DownloadManager.getInstance().requestBitmap(gameAct.getCover(), gameBgImage, "");
									gameBgImage.setVisibility(View.VISIBLE);
								} else {
									gameBgImage.setVisibility(View.GONE);
								}
							} else {
								gameBgImage.setVisibility(View.GONE);
							}
							tvActivityName.setText(gameAct.getTitle());//活动标题
							titleView.setText(gameAct.getTitle());
							pkTitle = gameAct.getTitle();
							if (!TextUtils.isEmpty(gameAct.getContent())) {
								String content = MyEmojiService.getInstance(context).parseEmoji(gameAct.getContent());
								tvGameDeription.setText(Html.fromHtml(content, EmojiUtil.getImagetGetter(context), null));
								tvGameDeription.setVisibility(View.VISIBLE);
							} else {
								tvGameDeription.setVisibility(View.GONE);
							}
							dType = gameAct.getType();
							dekaronList = gameAct.getDekaronJoin() != null ? gameAct.getDekaronJoin().getUserList() : null;//加入的成员列表
							pkUserAdapter.notifyDataChanged(gameAct.getDekaronInvite().getUserList());//需要邀请的成员列表
							if (gameAct.getDekaronJoin() != null) {
								mAdapter.notifyDataChanged(gameAct.getDekaronJoin().getUserList(), gameAct.getTalsanorID());
							}
							if (gameAct.getType() == 1) {//type:0:游戏活动; 1:官方挑战
								if (gameAct.getDekaronJoin() != null) {
									int count = gameAct.getDekaronJoin().getCount();
									tvGamePlayCount.setText(String.format("官方挑战, %s人参赛", count + ""));
								} else {
									tvGamePlayCount.setText(String.format("官方挑战, %s人参赛", gameAct.getJoinCount() + ""));
								}
							} else {
								if (gameAct.getDekaronJoin() != null) {
									int count = gameAct.getDekaronJoin().getCount();
									tvGamePlayCount.setText(String.format("%s人参赛", count + ""));
								} else {
									tvGamePlayCount.setText(String.format("%s人参赛", gameAct.getJoinCount() + ""));
								}
							}
							showTime();
						}
					}
				} else {
					Toasts.toastMessage(R.string.net_error, context);
				}
				break;
			case 1:
				String result = (String) msg.obj;
				if (!TextUtils.isEmpty(result)) {
					if ("#200".equals(result)) {
						Toasts.toastMessage("参加成功", context);
						if (pkCenter != null) {
							pkCenter.getActivity().setStatus(1);
						}
						llBottomLayout.setVisibility(View.GONE);
					} else {
						Toasts.toastMessage("参加失败", context);
					}
				} else {
					Toasts.toastMessage("参加失败", context);
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 倒计时类
	 * 
	 */
	class TimerCount extends CountDownTimer {
		public TimerCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			endPk();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tvPkTime.setText(Utils.getOverTimeString(millisUntilFinished));
		}
	}

	class PKGroupRequestBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				if (action.equals("com.talsanor.action.pkgroupchatmsgbroadcast")) {
					setUnReadChatView();
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		if(position > 1){//排除ListView有两个Header的位置。
			int i = position - 2;
			if(dekaronList != null && i < dekaronList.size()){
				CustomerInfo cusInfo = dekaronList.get(i);
				if(cusInfo != null){
					ListCommonMethod.getInstance().jumpToUserInfoActivity(cusInfo.getTalsanorID(), cusInfo.getName(), cusInfo.getAvatar(), context);
				}
			}
		}
	}

}
