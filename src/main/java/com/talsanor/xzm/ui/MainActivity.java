/*
 * Hosts the app's main screen. It is a TabHost of five child activities run through a
 * LocalActivityManager, with an action bar, a slide-in more panel, and a publish overlay opened
 * from the middle tab. onCreate dispatches the manager before building the tabs, because
 * tabs.setup(manager) needs it; it then registers receivers, starts background jobs and builds the
 * tabs. Background jobs on the shared thread pool post results to mHandler: message 0 carries
 * account balances, and message 1 follows the daily-task download. Broadcasts drive chat shutdown,
 * balance refresh and the unread badge. onStart stops PushService and onDestroy starts it again.
 */
package com.talsanor.xzm.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.talsanor.config.ServerHost;
import com.talsanor.waddr.HomeKeyEventBroadCastReceiver;
import com.talsanor.waddr.PushService;
import com.talsanor.waddr.R;
import com.talsanor.waddr.ScreenObserver;
import com.talsanor.waddr.ScreenObserver.ScreenStateListener;
import com.talsanor.xzm.chat.network.Commmons;
import com.talsanor.xzm.chat.network.GroupChatMethod;
import com.talsanor.xzm.chat.network.GroupChatTimeTask;
import com.talsanor.xzm.chat.network.InitChatConnection;
import com.talsanor.xzm.chat.network.XZMessageHandlerFactory;
import com.talsanor.xzm.db.service.HomeChatService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.network.handlers.ExceptionHandler;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.netwrok.api.impl.NoticeReq;
import com.talsanor.xzm.ui.discover.DiscoverActivity;
import com.talsanor.xzm.ui.group.PostSelectGroupActivity;
import com.talsanor.xzm.ui.home.FirstPageGameActivity;
import com.talsanor.xzm.ui.home.RecommendActivity;
import com.talsanor.xzm.ui.message.MessageManagerActivity;
import com.talsanor.xzm.ui.message.QuickContactsActivity;
import com.talsanor.xzm.ui.setting.SettingActivity;
import com.talsanor.xzm.util.ActivitysManager;
import com.talsanor.xzm.util.ImageFileCache;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.NotificationUtil;
import com.talsanor.xzm.util.PreferencesUtil;
import com.talsanor.xzm.util.PushUtils;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.LoadDataToast;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.CustomerInfo;
import com.talsanor.xzm.vo.DailyTask;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends ActivityGroup so each tab's content is a full Activity owned by manager. This class is
 * also the click listener for the menu and overlay views, dispatched by view id in onClick.
 */
public class MainActivity extends ActivityGroup implements
		OnTabChangeListener, OnClickListener {

	/**
	 * Tab index to open on launch, taken from the "key_position" extra in onCreate.
	 */
	public static int currentPostion = 0;
	public static boolean isKeyBordVisible = false;
	/**
	 * Unread badge on the second tab and its count text, assigned in addTabs. They are static so
	 * the static setMainNewToast can update them when called with any context.
	 */
	public static LinearLayout rlNewToastLayout;
	public static TextView tvNewToastView;
	private Context context;
	private LocalActivityManager manager = null;
	private LinearLayout llMoreLayout;
	private TabWidget tabWidget;
	private LinearLayout llShop, llMyAccount, llSettingLayout, llScanCode;
	private boolean isMenuOpen = false;
	private RelativeLayout llActionListAndSetting;
	private LinearLayout llActionCreateGroup, llActionMore;
	private TextView tvActionTitle, tvBalance;
	private HomeKeyEventBroadCastReceiver receiver = null;
	private CustomerInfo customerInfo;
	private Animation fadeInAnimation, fadeOutAnimation;
	private ImageView ivPostBtn, ivParentPostBtn;
	private Animation tipAnimation, tipOutAnimation, buttonInAnimation,
			buttonOutAnimation, transitionIn, transitionOut;
	private RelativeLayout rlPublishLayout;
	private LinearLayout llDeliverState, llNewpostPk;
	private TabHost tabs;
	/**
	 * Balance strings from the last successful fetch; they stay null until then and are passed
	 * unchanged to the account page.
	 */
	private String enabledBalance,// 可用的平管币
			goldBalance;// 可兑换的游戏币
	/**
	 * Time of the last back press that did not exit; finish compares the next press against it.
	 */
	private long prevPressTime;
	private MainBroadcast mainBroadcast;
	/**
	 * Read from the "specialtag" extra; value 1 opens the second tab instead of currentPostion and
	 * is then reset to 0.
	 */
	private int specialTag;// 特殊标记
	/** 每日任务提示资源 */
	private List<DailyTask> listTask;
	/**
	 * Built on the main thread, so messages posted from pool threads are handled where views may
	 * be touched. Message 0 carries a CustomerInfo; any other what value runs the daily-task
	 * check.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				customerInfo = (CustomerInfo) msg.obj;
				if (customerInfo != null) {
					enabledBalance = customerInfo.getEnabled_hc();
					goldBalance = customerInfo.getGold();
				}
				// The label shows usable plus unusable amounts, e.g. "120" and "30" give 150; both
				// strings must be non-empty and must parse as int.
				if (customerInfo != null && !TextUtils.isEmpty(customerInfo.getEnabled_hc()) && !TextUtils.isEmpty(customerInfo.getUnabled_hc())) {
					int tatal = Integer.parseInt(customerInfo.getEnabled_hc()) + Integer.parseInt(customerInfo.getUnabled_hc());
					tvBalance.setText(String.format(getString(R.string.balance), new StringBuilder(String.valueOf(tatal)).toString()));
				}
			} else {
				whetherShowDialog();
			}
		};
	};
	/**
	 * Dimmed backdrop behind the more panel; tapping it closes the panel.
	 */
	private RelativeLayout rlMoreBackLayout;
	// --------- 锁屏相关 ------------------
	private ScreenObserver mScreenObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		this.context = this;
		ActivitysManager.Add("MainActivity", this);
		// Must run before initTabView, since tabs.setup(manager) requires a dispatched manager.
		initLocalActivityManager(savedInstanceState);
		Const.context = context;
		Const.judgeCustomerId(context);
		PushUtils.initPush(context);
		currentPostion = getIntent().getIntExtra("key_position", 0);
		NotificationUtil.clearNotify();
		// The clearing happens before registerMessagehandler further down, so that registration is
		// not removed by it.
		XZMessageHandlerFactory.removeAllMessageHandler(); // 先清空Handler
		PreferencesUtil.savePreferencesOfSelectRecommendData(context, 1);
		sendBroadcast(new Intent("com.talsanor.action.sendnoticebroadcast"));
		registerReceiver();
		// Daily tasks are fetched only when Utils.isToday returns false for this context.
		if (!Utils.isToday(context)) {
			startDownloadTask();
		}
		FirstPageGameActivity.registerMessagehandler(context); // 注册聊天
		ExceptionHandler.getInstance().sendPreviousReportsToServer();
		initTabView();
		initData();
		// A "pageSrc" extra of "joinGroup" opens group selection on top once the tabs are built.
		if ("joinGroup".equals(getIntent().getStringExtra("pageSrc"))) {
			startActivity(new Intent(context, PostSelectGroupActivity.class));
		}
	}

	private void initData() {
		Utils.getCurrLanguage(context);
		ListCommonMethod.getInstance().jumpToUpgradeServiceFromStart(this);
		registerHomeKeyReceiver();
		registerScreenObserver();
		initBalanceData();
	}

	public void onStart() {
		super.onStart();
		// Stops PushService each time the activity becomes visible; onDestroy starts it again.
		stopService(new Intent(context, PushService.class));
	}

	protected void onResume() {
		// The tip exit animation's end listener hides the overlay, so coming back from a page
		// opened from the overlay leaves it closed.
		setPublishGone();// 隐藏写新帖按钮
		// Reconnects chat only when the group-chat timer flag says it is not running.
		if (!GroupChatTimeTask.isRun) {
			InitChatConnection.reStartChatConnection(context);
		}
		super.onResume();
	}

	private void initLocalActivityManager(Bundle savedInstanceState) {
		// true selects single mode, where the manager keeps at most one child activity resumed.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
	}

	protected void onRestart() {
		super.onRestart();
		// Clears notifications every time the activity returns from the stopped state.
		NotificationUtil.clearNotify();
	}

	private void initTabView() {
		specialTag = getIntent().getIntExtra("specialtag", 0);
		initAnimation();
		tabs = getTabHost();
		tabs.setup(manager);
		tabWidget = tabs.getTabWidget();
		tvActionTitle = (TextView) findViewById(R.id.actionbar_title);
		llMoreLayout = (LinearLayout) findViewById(R.id.ll_more_layout);
		llShop = (LinearLayout) findViewById(R.id.ll_shop);
		llMyAccount = (LinearLayout) findViewById(R.id.ll_my_account);
		llScanCode = (LinearLayout) findViewById(R.id.ll_scan_code);
		// The scan entry is looked up and wired to onClick but kept hidden.
		llScanCode.setVisibility(View.GONE);
		llSettingLayout = (LinearLayout) findViewById(R.id.ll_setting);
		tvBalance = (TextView) findViewById(R.id.tv_my_account);
		// Shows a zero balance until initBalanceData's fetch posts message 0.
		tvBalance.setText(String.format(getString(R.string.balance), "0"));
		llShop.setOnClickListener(this);
		llMyAccount.setOnClickListener(this);
		llScanCode.setOnClickListener(this);
		llSettingLayout.setOnClickListener(this);
		rlMoreBackLayout = (RelativeLayout) findViewById(R.id.rl_more_background);
		rlMoreBackLayout.setOnClickListener(this);
		llActionMore = (LinearLayout) findViewById(R.id.ll_action_more);
		llActionCreateGroup = (LinearLayout) findViewById(R.id.ll_action_create_group);
		llActionListAndSetting = (RelativeLayout) findViewById(R.id.ll_action_list);
		llActionListAndSetting.setOnClickListener(this);
		llActionCreateGroup.setOnClickListener(this);
		llActionMore.setOnClickListener(this);

		// 写新帖的布局
		llDeliverState = (LinearLayout) findViewById(R.id.ll_deliver_state);
		llNewpostPk = (LinearLayout) findViewById(R.id.ll_newpost_pk);
		rlPublishLayout = (RelativeLayout) findViewById(R.id.rl_publish_layout);
		// Alpha 150 of 255 gives a semi-transparent black backdrop behind the publish buttons.
		rlPublishLayout.setBackgroundColor(Color.argb(150, 0, 0, 0));
		ivPostBtn = (ImageView) findViewById(R.id.iv_post_button);
		rlPublishLayout.setOnClickListener(this);
		llDeliverState.setOnClickListener(this);
		llNewpostPk.setOnClickListener(this);
		// Tab order fixes the indices used below: 0 home, 1 messages, 2 publish, 3 games, 4
		// discover.
		addTabs(tabs, "tab1", new int[] { R.drawable.tab_btn_home,
				R.drawable.tab_btn_home_on }, R.string.main,
				RecommendActivity.class);
		addTabs(tabs, "tab2", new int[] { R.drawable.tab_btn_messages,
				R.drawable.tab_btn_messages_on }, R.string.dynamic,
				MessageManagerActivity.class);
		addTabs(tabs, "tab3", new int[] { R.drawable.tab_btn_more,
				R.drawable.tab_btn_more }, R.string.sendPost, PublishDialogActivity.class);
		addTabs(tabs, "tab4", new int[] { R.drawable.tab_btn_games,
				R.drawable.tab_btn_games_on }, R.string.first_game,
				FirstPageGameActivity.class);
		addTabs(tabs, "tab5", new int[] { R.drawable.tab_btn_discover,
				R.drawable.tab_btn_discover_on }, R.string.new_,
				DiscoverActivity.class);
		tabs.setOnTabChangedListener(this);
		// Replacing the indicator's click listener means a tap on the publish tab opens the
		// overlay and does not select that tab.
		tabs.getTabWidget().getChildAt(2)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						rlPublishLayout.setVisibility(View.VISIBLE);
						rlPublishLayout.startAnimation(transitionIn);
						ivPostBtn.startAnimation(tipAnimation);
						llDeliverState.startAnimation(buttonInAnimation);
						llNewpostPk.startAnimation(buttonInAnimation);
						if (ivParentPostBtn != null) {
							ivParentPostBtn.startAnimation(tipAnimation);
						}
					}
				});
		// Tapping the home tab while it is current scrolls its list to the top; otherwise it
		// selects tab 0 as usual.
		tabs.getTabWidget().getChildAt(0)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (manager.getCurrentActivity() instanceof RecommendActivity) {
							((RecommendActivity) manager.getCurrentActivity())
									.scrollToFrist();
						} else {
							tabs.setCurrentTab(0);
						}

					}
				});
		// specialTag 1 overrides currentPostion; for example, key_position 3 with specialtag 1
		// opens tab 1.
		if (specialTag == 1) {
			specialTag = 0;
			tabs.setCurrentTab(1);
		} else {
			tabs.setCurrentTab(currentPostion);
		}
		// TabHost does not notify its listener when the index is already current, e.g. 0 on first
		// launch, so the styles are applied directly here.
		updateTabStyle();
	}

	private void initAnimation() {
		transitionIn = AnimationUtils.loadAnimation(context,
				R.anim.transition_in);
		transitionOut = AnimationUtils.loadAnimation(context,
				R.anim.transition_out);
		fadeInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.shrink_from_topright_to_bottomleft);
		fadeOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.shrink_from_bottomleft_to_topright);
		tipAnimation = AnimationUtils.loadAnimation(this, R.anim.post_tip_);
		tipOutAnimation = AnimationUtils
				.loadAnimation(this, R.anim.post_tip_out);
		buttonInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.post_button_in);
		buttonOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.post_button_out);
		// Fill-after keeps each animation's last frame after it ends, so the tip and buttons stay
		// in their end positions.
		tipAnimation.setFillAfter(true);
		tipOutAnimation.setFillAfter(true);
		buttonOutAnimation.setFillAfter(true);

		// The overlay is hidden only when the tip exit animation ends, so the exit animations play
		// before the overlay disappears.
		tipOutAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rlPublishLayout.setVisibility(View.GONE);
				rlPublishLayout.startAnimation(transitionOut);
			}
		});
	}

	/**
	 * 主页面每次进入需要重新获取最新的平管币和游戏币
	 */
	private void initBalanceData() {
		// The request runs on the shared pool. Only a result of "#200" posts message 0 with the
		// filled info; any other result, or null, leaves the shown balance unchanged.
		Commmons.getIntances().getThreadPool().submit(new Runnable() {

			@Override
			public void run() {
				CustomerReq cusReq = new CustomerReq();
				CustomerInfo info = new CustomerInfo();
				BaseResult baseResult = cusReq.schAccountBalanceData(context,
						info);
				if (baseResult != null
						&& "#200".equals(baseResult
								.getResult())) {
					mHandler.obtainMessage(0, info).sendToTarget();
				}
			}
		});
	}

	/**
	 * 处理状态提示
	 */
	private void whetherShowDialog() {
		// Does nothing when the download left the list null or empty.
		if (listTask != null && listTask.size() > 0) {
			ListCommonMethod.getInstance().jumpToDailyTaskActivity(context,
					listTask);
		}
	}

	private void registerScreenObserver() {
		mScreenObserver = new ScreenObserver(this);
		mScreenObserver.requestScreenStateUpdate(mScreenStateListener);
	}

	/**
	 * Screen on reconnects chat, and screen off stops it the same way the home-key broadcast does.
	 */
	private ScreenStateListener mScreenStateListener = new ScreenStateListener() {

		public void onScreenOn() {
			doSomethingOnScreenOn();
		}

		public void onScreenOff() {
			doSomethingOnScreenOff();
		}
	};

	private void doSomethingOnScreenOn() {
		Log.i("Screen on", "Screen is on");
		// isRun is set right after reconnecting, so a second screen-on while the flag is still
		// true does nothing.
		if (!GroupChatTimeTask.isRun) {
			InitChatConnection.reStartChatConnection(context);
			GroupChatTimeTask.isRun = true;
		}
	}

	private void doSomethingOnScreenOff() {
		Log.i("Screen off", "Screen is off");
		// 锁屏时清除组聊还原常连状态
		stopChat();
	}

	private void registerHomeKeyReceiver() {
		receiver = new HomeKeyEventBroadCastReceiver();
		// ACTION_CLOSE_SYSTEM_DIALOGS is the system broadcast sent when the home or recent-apps
		// key dismisses system dialogs.
		registerReceiver(receiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	/**
	 * All five custom actions go to MainBroadcast. unRegisterReceiver nulls the field, so calling
	 * it again does nothing.
	 */
	public void registerReceiver() {
		mainBroadcast = new MainBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talsanor.action.homekeybroadcast");
		filter.addAction("com.talsanor.action.updatebalancebroadcast");
		filter.addAction("com.talsanor.action.privatechatcountbroadcast");
		filter.addAction("com.talsanor.action.notifactionbroadcast");
		filter.addAction("com.talsanor.action.sendnoticebroadcast");
		registerReceiver(mainBroadcast, filter);
	}

	public void unRegisterReceiver() {
		if (mainBroadcast != null) {
			unregisterReceiver(mainBroadcast);
			mainBroadcast = null;
		}
	}

	private void unRegisterHomeKeyReceiver() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	/**
	 * Dispatches by action: home key stops chat, balance update refetches, and the three notice
	 * and chat actions refresh the unread badge. A null or unlisted action is ignored.
	 */
	private class MainBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				if (action.equals("com.talsanor.action.homekeybroadcast")) {
					stopChat();
				} else if (action
						.equals("com.talsanor.action.updatebalancebroadcast")) {
					initBalanceData();
				} else if (action
						.equals("com.talsanor.action.notifactionbroadcast")
						|| action
								.equals("com.talsanor.action.sendnoticebroadcast")
						|| action
								.equals("com.talsanor.action.privatechatcountbroadcast")) {
					setMainNewToast(context);
				}
			}
		}
	}

	/**
	 * Stops the background chat timer and closes group chat; used on screen off, on the home-key
	 * broadcast and in onDestroy.
	 */
	private void stopChat() {
		InitChatConnection.stopBackgroundTimer();
		GroupChatMethod.getIntance().closeGroupChat();
	}

	@Override
	public void onTabChanged(String tabId) {
		Log.i("========onTabChanged==========》", "----------");
		if (!"tab3".equals(tabId)) {// 发帖按钮不更新主页面的按钮样式
			updateTabStyle();
		}
	}

	/**
	 * Child index in the widget must match tab index. Each child's tag holds its {normal,
	 * selected} icon pair from addTabs, and the selected tab's label becomes the action-bar title.
	 */
	private void updateTabStyle() {
		TabWidget tabWidget = tabs.getTabWidget();
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			View view = tabWidget.getChildAt(i);
			ImageView img = (ImageView) view.findViewById(R.id.img);
			TextView text = (TextView) view.findViewById(R.id.text);
			int backgroundDrawableID[] = (int[]) view.getTag();
			if (tabs.getCurrentTab() == i) {// 选中
				text.setTextColor(getResources().getColor(
						R.color.action_bar_co));
				img.setImageResource(backgroundDrawableID[1]);
				tvActionTitle.setText(text.getText());
			} else {// 不选中
				view.setBackgroundDrawable(null);
				text.setTextColor(getResources().getColor(R.color.gray));
				img.setImageResource(backgroundDrawableID[0]);
			}
		}
	}

	/**
	 * Inflates the indicator, stores the icon pair as the view's tag for updateTabStyle, and binds
	 * the tab to an Intent for jump. The publish tab "tab3" hides its label, takes a different top
	 * margin, and is kept in ivParentPostBtn for the overlay animations.
	 */
	private void addTabs(TabHost tabs, String tabId, int[] backgroundDrawableID, int resStringID, Class<? extends Activity> jump) {
		View view = LayoutInflater.from(this).inflate(R.layout.tabs_item, null);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		TextView text = (TextView) view.findViewById(R.id.text);
		RelativeLayout.LayoutParams layoutParams = (LayoutParams) img.getLayoutParams();
		if (!"tab3".equals(tabId)) {
			if ("tab2".equals(tabId)) {
				rlNewToastLayout = (LinearLayout) view.findViewById(R.id.mygrouphome_numLayout);
				tvNewToastView = (TextView) view.findViewById(R.id.mygrouphome_numTxt);
				// The badge views are assigned first, because setMainNewToast skips the update
				// while rlNewToastLayout is null.
				setMainNewToast(context);
			} else if ("tab3".equals(tabId)) {
				ivParentPostBtn = img;
			}
			layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.more_tab_margin_top);
			img.setImageResource(backgroundDrawableID[0]);
			view.setTag(backgroundDrawableID);
			text.setText(resStringID);
			text.setVisibility(View.VISIBLE);
		} else {
			ivParentPostBtn = img;
			layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.post_tab_margin_top);
			img.setImageResource(backgroundDrawableID[0]);
			view.setTag(backgroundDrawableID);
			text.setVisibility(View.GONE);
		}
		TabSpec tab = tabs.newTabSpec(tabId).setIndicator(view)
				.setContent(new Intent(this, jump));
		tabs.addTab(tab);
	}

	/**
	 * Reads the total unread home-chat count from HomeChatService. Counts up to 99 show as is;
	 * larger counts show "99+", e.g. 120 becomes "99+". Zero or less hides the badge and clears
	 * its text.
	 */
	public static void setMainNewToast(Context context) {
		if (context != null) {
			HomeChatService homeChatService = new HomeChatService(context);
			int unCount = homeChatService.getAllHomeChatUnCount();
			if (rlNewToastLayout != null) {
				if (unCount > 0) {
					rlNewToastLayout.setVisibility(View.VISIBLE);
					tvNewToastView
							.setText(unCount <= 99 ? new StringBuilder(
									String.valueOf(unCount)).toString() : "99+");// 显示最新消息数量
				} else {
					rlNewToastLayout.setVisibility(View.GONE);
					tvNewToastView.setText("");
				}
			}
		}
	}

	private TabHost getTabHost() {
		return (TabHost) findViewById(R.id.tabhost);
	}

	/**
	 * Back handling runs through finish. An open more panel is closed first, and after logout the
	 * activity finishes at once. Otherwise a call within 1000 ms of the last one clears caches,
	 * stops background work and exits; e.g. presses at 0 and 600 ms exit, while 0 and 1500 ms only
	 * show the hint again.
	 */
	@Override
	public void finish() {
		if (llMoreLayout.getVisibility() == View.VISIBLE) {// 点返回键 关闭菜单
			setMoreGone();
		} else {
			if (SettingActivity.isLoginout) {
				super.finish();
			} else {
				if (System.currentTimeMillis() - prevPressTime < 1000) {
					removeSdcardCache();
					exitCancelBackground();
					super.finish();
					return;
				}
				prevPressTime = System.currentTimeMillis();
				Toasts.toastMessage(R.string.exit_sure, context);
			}
		}
		// The logout flag is reset on every path except the double-press exit, which returns
		// early.
		SettingActivity.isLoginout = false;
	}

	/**
	 * Tears down chat, push and notifications, then sends the user to the launcher; PushService
	 * stopped here is started again in onDestroy.
	 */
	private void exitCancelBackground() {
		MobclickAgent.updateOnlineConfig(context);
		QuickContactsActivity.removeDialogText();
		GroupChatMethod.getIntance().closeGroupChat(); // 停止组聊
		XZMessageHandlerFactory.removeAllMessageHandler(); // 停止聊天推送
		LoadDataToast.hideLoadDataToast(); // 隐藏广播显示的Toast
		InitChatConnection.stopBackgroundTimer(); // 停止聊天服务
		NotificationUtil.clearNotify();
		stopService(new Intent(context, PushService.class));
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		home.addCategory(Intent.CATEGORY_HOME);
		startActivity(home);
	}

	private void removeSdcardCache() {
		// Deletion runs on a separate thread so finishing does not wait on file work.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 清空SD卡缓存
				ImageFileCache.removeCache(ServerHost.LOCAL_CACHEAUDIO_PATH);
				ImageFileCache.removeCache(ServerHost.LOCAL_THUMBNAIL_PATH);
			}
		}).start();
	}

	protected void onDestroy() {
		super.onDestroy();
		// 销毁LocalActivityManager，清除所有缓存
		manager.dispatchDestroy(true);
		unRegisterReceiver();
		unRegisterHomeKeyReceiver();
		stopChat();
		FirstPageGameActivity.removeMessageHandler();
		// Restarts PushService once the main screen is destroyed.
		context.startService(new Intent(context, PushService.class));
		if (mScreenObserver != null) {
			mScreenObserver.stopScreenStateUpdate();
			mScreenObserver = null;
		}
	}

	/**
	 * Serves as a menu-key toggle for the more panel; returning false means no options menu is
	 * shown.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!isMenuOpen) {
			setMoreShow();
		} else {
			setMoreGone();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_action_list:
			ListCommonMethod.getInstance()
					.jumpToMyPageActivity(context, 0, "", "");
			break;
		case R.id.ll_action_create_group:
			ListCommonMethod.getInstance().jumpToSearchActivity(context);
			break;
		// Opening the panel also refreshes balances, so the account entry can pass current values.
		case R.id.ll_action_more:
			if (!isMenuOpen) {
				setMoreShow();
				initBalanceData();
			} else {
				setMoreGone();
			}
			break;
		case R.id.rl_more_background:
			setMoreGone();
			break;
		case R.id.ll_my_account:// 我的账目
			ListCommonMethod.getInstance().jumpToMyAccountActivity(context,
					Customer.nickName, enabledBalance, goldBalance);
			setMoreGone();
			break;

		case R.id.ll_shop:// 商场
			// Builds the store URL from ServerHost's format with the customer id and session id.
			String url = String.format(ServerHost.GET_STORE_LIST,
					Integer.valueOf(Customer.talsanorId), Customer.sessionId);
			ListCommonMethod.getInstance().jumpToViewUrlActivity(url, context);
			setMoreGone();
			break;
		case R.id.ll_scan_code:// 扫一扫
			ListCommonMethod.getInstance().jumpToCaptureActivity(context);
			setMoreGone();
			break;
		case R.id.ll_setting:// 设置
			ListCommonMethod.getInstance().commonJump(context,
					SettingActivity.class);
			setMoreGone();
			break;
		case R.id.rl_publish_layout:
			setPublishGone();
			break;
		case R.id.ll_deliver_state:
			ListCommonMethod.getInstance().jumpToDeliverStateActivity(context);
			break;
		case R.id.ll_newpost_pk:
			ListCommonMethod.getInstance().jumpToChoiceGamesActivity(context);
			break;
		default:
			break;
		}
	}

	/**
	 * Only starts the exit animations; the overlay itself is hidden by tipOutAnimation's end
	 * listener.
	 */
	private void setPublishGone() {
		ivPostBtn.startAnimation(tipOutAnimation);
		llDeliverState.startAnimation(buttonOutAnimation);
		llNewpostPk.startAnimation(buttonOutAnimation);
		if (ivParentPostBtn != null) {
			ivParentPostBtn.startAnimation(tipOutAnimation);
		}
	}

	/**
	 * isMenuOpen records the panel state for the toggles in onClick and onCreateOptionsMenu.
	 */
	private void setMoreShow() {
		llMoreLayout.setVisibility(View.VISIBLE);
		llMoreLayout.startAnimation(fadeInAnimation);
		rlMoreBackLayout.setVisibility(View.VISIBLE);
		rlMoreBackLayout.startAnimation(transitionIn);
		isMenuOpen = true;
	}

	private void setMoreGone() {
		rlMoreBackLayout.setVisibility(View.GONE);
		llMoreLayout.setVisibility(View.GONE);
		llMoreLayout.startAnimation(fadeOutAnimation);
		isMenuOpen = false;
	}

	/**
	 * Fills listTask on the pool thread, creating the list if needed, then posts message 1 so
	 * whetherShowDialog runs on the main thread even when nothing was added.
	 */
	public void startDownloadTask() {
		Commmons.getIntances().getThreadPool().submit(new Runnable() {

			@Override
			public void run() {
				NoticeReq commonReq = new NoticeReq();
				if (listTask == null) {
					listTask = new ArrayList<DailyTask>();
				}
				commonReq.dailyTaskHandler(context, 0, listTask);
				mHandler.obtainMessage(1).sendToTarget();
			}
		});
	}
}
