/*
 * Shows the signed-in customer's account screen: a pull-to-refresh product list whose header shows
 * the nickname, the avatar and two balances. initView checks for a customer id, wires the views,
 * shows the cached CustomerInfo from CommonService slot 30, then starts background loads of the
 * balance and the product list on the Commmons thread pool. The worker threads write their results
 * into this activity's fields and post messages to mHandler, which updates the views on the main
 * thread. If the intent carries a user id that differs from Customer.talsanorId, a dialog either
 * wipes local account data and opens login, or finishes with code 400.
 */
package com.talsanor.xzm.ui.discover;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.config.ServerHost;
import com.talsanor.config.SsoType;
import com.talsanor.waddr.R;
import com.talsanor.waddr.XiaozumiAuthActivity;
import com.talsanor.xzm.adapter.ProductAdapter;
import com.talsanor.xzm.chat.network.Commmons;
import com.talsanor.xzm.chat.network.GroupChatTimeTask;
import com.talsanor.xzm.chat.network.XZMessageHandlerFactory;
import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CommonService;
import com.talsanor.xzm.db.service.GroupChatMsgService;
import com.talsanor.xzm.db.service.GroupChatService;
import com.talsanor.xzm.db.service.GroupDataService;
import com.talsanor.xzm.db.service.MembersDBService;
import com.talsanor.xzm.db.service.PrivateChatMsgService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.netwrok.api.impl.ClutteredReq;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.NotificationUtil;
import com.talsanor.xzm.util.PreferencesUtil;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.LoadDataToast;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.CustomerInfo;
import com.talsanor.xzm.vo.Product;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: MyAccountActivity
 * @Description: 账户
 * 
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Codes for the what field of mHandler messages; the balance request code is public so it can
	 * be posted from outside this class, and mHandler is handed to ProductAdapter.
	 */
	private final int MSG_TYPE_OF_UPDATE_BALANCE = 0;
	private final int MSG_TYPE_OF_NOTIFY_PRODUCTS = 1;
	public static final int MSG_TYPE_OF_REQUESET_BALANCE = 2;

	/**
	 * Read from the intent only when the request type is the recharge code.
	 */
	private String userID;
	private int requestType;
	private String avatar;
	private String name;
	/**
	 * Balances are kept as strings, filled first from the intent, then from the cache, then from
	 * the server; pool threads write them and the main thread reads them.
	 */
	private String jiecaoBI;
	private String gold;

	/**
	 * Cached account copy from slot 30, used to detect a changed balance and write it back.
	 */
	private CustomerInfo customerInfo;

	private Context context;
	private RelativeLayout backBtn;
	private LinearLayout llLoadingLayout;
	private TextView tvTitle;
	private TextView tvHelp;
	private RelativeLayout doneLayout;

	private View headerView;
	private View footerView;
	private ImageView avatarView;
	private TextView tvJeicaoBi;
	private TextView tvJinBi;
	private TextView tvName;

	private PullToRefreshListView productListView;
	private ClutteredReq productReq;
	private ProductAdapter productAdapter;
	private List<Product> productsList;
	private CommonService commonService;

	/**
	 * Set by pull-to-refresh and cleared when the product message is handled; initProductsData
	 * takes a snapshot of it.
	 */
	private boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		XiaozumiAuthActivity.activityAuthMap.put("MyAccountActivity", this);
		setContentView(R.layout.activity_my_account);
		// The result is ignored here; initView checks the id again and acts on it.
		Const.judgeCustomerId(context);
		initView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to the screen runs the whole setup again: intent data, cache, both loads and
		// possibly the dialog.
		initView();
	}

	@SuppressWarnings("unchecked")
	private void initView() {
		initIntentData();
		// Without a customer id, login opens with the request type and no view setup runs.
		if (!Const.judgeCustomerId(context)) {
			ListCommonMethod.getInstance().jumpToLoginActivity(context, requestType);
		} else {
			backBtn = (RelativeLayout) findView(R.id.btnLayout);
			backBtn.setOnClickListener(this);
			tvTitle = (TextView) findView(R.id.tvTitle);
			tvTitle.setText(getString(R.string.my_account));
			doneLayout = (RelativeLayout) findView(R.id.doneLayout);
			doneLayout.setVisibility(View.VISIBLE);
			doneLayout.setOnClickListener(this);
			tvHelp = (TextView) findView(R.id.done_tv);
			tvHelp.setText(getString(R.string.help));
			llLoadingLayout = (LinearLayout) findView(R.id.ll_loading_layout);
			productListView = (PullToRefreshListView) findView(R.id.product_list);
			productListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// Makes initProductsData skip the slot 26 cache and ask the server.
					isRefresh = true;
					// 获取远方帐户余额
					initBalanceData();
					initProductsData();
				}

			});
			addHeaderView();
			addFooterView();
			productAdapter = new ProductAdapter(context, mHandler);
			productListView.setAdapter(productAdapter);
			llLoadingLayout.setVisibility(View.VISIBLE);
			commonService = new CommonService(context);
			// Slot 30 holds the serialized CustomerInfo that initBalanceData also writes; when
			// present, its balances replace those from the intent.
			customerInfo = (CustomerInfo) commonService.commonGetObjectData(30);
			if (customerInfo != null) {
				jiecaoBI = customerInfo.getEnabled_hc();
				gold = customerInfo.getGold();
				name = customerInfo.getName();
				avatar = customerInfo.getAvatar();
			}
			// Shows the cached or intent values at once, before the network answers.
			mHandler.sendEmptyMessage(MSG_TYPE_OF_UPDATE_BALANCE);
			// 获取远方帐户余额
			initBalanceData();
			requestAccount();
			initProductsData();
			// For example, userID "123" with talsanorId 456 compares "456" to "123", so the dialog
			// opens; an empty or null userID skips it.
			if (!TextUtils.isEmpty(userID) && !(Customer.talsanorId + "").equals(userID)) {
				DialogUtils.startConfirm(R.string.rechare_info, false, context, new DialogUtils.DialogClickListener() {

					@Override
					public void doPositive() {
						PreferencesUtil proUtil = new PreferencesUtil(MyAccountActivity.this);
						proUtil.clearAllPreferences();
						Utils.clearCustomerData(MyAccountActivity.this);
						Utils.stopServer(MyAccountActivity.this);
						GroupChatTimeTask.isRun = false;
						// IOException and VerifyError are only printed, so the rest of the
						// clean-up still runs.
						try {
							XZMessageHandlerFactory.removeAllMessageHandler();
							Commmons.getIntances().getGroupChatClient().stop();
							Commmons.getIntances().setGroupChatClientNull();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (VerifyError e) {
							e.printStackTrace();
						}
						NotificationUtil.clearNotify();
						LoadDataToast.hideLoadDataToast();
						PreferencesUtil.savePreferencesPhoneNick(context, "");
						PreferencesUtil.savePreferencesOfSelectRecommendData(MyAccountActivity.this.context, 0);
						PreferencesUtil.saveNeverRemindPreferences(MyAccountActivity.this.context, 0);
						GroupDataService groupDataService = new GroupDataService(context);
						groupDataService.deleteAllGroupData();
						GroupChatService groupChatService = new GroupChatService(context);
						groupChatService.deleteAllGroupChat();
						GroupChatMsgService chatMsgService = new GroupChatMsgService(context);
						chatMsgService.deleteAllGroupChatMsgData();
						PrivateChatMsgService privateChatMsgService = new PrivateChatMsgService(context);
						privateChatMsgService.deleteAllPrivateChatMsg();
						MembersDBService membersService = new MembersDBService(context);
						membersService.deleteAllMembersData();
						CommonService commonService = new CommonService(context);
						commonService.commonDeleteData();
						// Removes every notification this app has shown, after the local data is
						// cleared.
						NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
						notificationManager.cancelAll();
						ListCommonMethod.getInstance().jumpToLoginActivity(context, requestType);
					}

					@Override
					public void doNegative() {
						// Declining closes the screen with result code 400 and no balances.
						finishError();
					}
				});
			}
		}
	}

	private void addHeaderView() {
		// The null check stops onRestart from adding a second header to the list.
		if (headerView == null) {
			headerView = LayoutInflater.from(context).inflate(R.layout.include_my_account_header, null);
			RelativeLayout profileLayout = (RelativeLayout) headerView.findViewById(R.id.profile_edit_avatar);
			profileLayout.setOnClickListener(this);
			avatarView = (ImageView) headerView.findViewById(R.id.user_profile_avatar);
			tvJeicaoBi = (TextView) headerView.findViewById(R.id.tv_jiecao_bi);
			tvJinBi = (TextView) headerView.findViewById(R.id.tv_jin_bi);
			tvName = (TextView) headerView.findViewById(R.id.tv_name);
			productListView.getRefreshableView().addHeaderView(headerView);
			// Queues a balance redraw now that the header text views exist.
			mHandler.obtainMessage(MSG_TYPE_OF_UPDATE_BALANCE).sendToTarget();
		}
	}

	private void setAccountView() {
		// The name comes from Customer.nickName, not from the name field; an avatar value "a"
		// loads "a_150.jpg".
		tvName.setText(Customer.nickName);
		if(!TextUtils.isEmpty(avatar)){
			Picasso.with(context).load(avatar + "_150.jpg").into(avatarView);
		}
	}

	private void addFooterView() {
		if (footerView == null) {
			// A blank spacer after the last product, as tall as the title_height dimension.
			footerView = new View(context);
			footerView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					context.getResources().getDimensionPixelSize(R.dimen.title_height)));
			productListView.getRefreshableView().addFooterView(footerView);
		}
	}

	private void initIntentData() {
		// 初始化数据
		requestType = getIntent().getIntExtra("key_ilovegame_type", SsoType.RECHARE_INTENT_CODE.getValue());
		if (requestType == SsoType.RECHARE_INTENT_CODE.getValue()) {
			// 充值界面传过来的数据
			userID = getIntent().getStringExtra("key_ilovegame_user_id");
		}
		// These may be null; a cached CustomerInfo in initView overrides them.
		jiecaoBI = getIntent().getStringExtra("key_enableBalance");
		gold = getIntent().getStringExtra("key_goldBalance");
	}

	/**
	 * 帐户信息
	 * @Title: requestAccount
	 */
	private void requestAccount() {
		// Reads slot 30 again but takes getNickName rather than getName.
		CustomerInfo cInfo = (CustomerInfo) new CommonService(context).commonGetObjectData(30);
		if (cInfo != null) {
			name = cInfo.getNickName();
			avatar = cInfo.getAvatar();
			setAccountView();
		}
	}

	private void initBalanceData() {
		// A fresh CustomerInfo is filled in by schAccountBalanceData; the fields are copied only
		// when it returns a non-null result.
		final CustomerReq cusReq = new CustomerReq();
		final CustomerInfo cInfo = new CustomerInfo();
		Commmons.getIntances().getThreadPool().submit(new Runnable() {

			@Override
			public void run() {
				BaseResult baseResult = cusReq.schAccountBalanceData(context, cInfo);
				if (baseResult != null) {
					if (cInfo != null) {
						jiecaoBI = cInfo.getEnabled_hc();
						gold = cInfo.getGold();
						name = cInfo.getName();
						avatar = cInfo.getAvatar();
						// The cache is written only when enabled_hc differs, and gold is stored
						// with it; a change in gold alone is not saved.
						if (customerInfo != null && !jiecaoBI.equals(customerInfo.getEnabled_hc())) {
							customerInfo.setEnabled_hc(jiecaoBI);
							customerInfo.setGold(gold);
							commonService.commonUpdateData(30, SerializeUtil.serializeObject(customerInfo));
						}
					}
					// Hands the redraw to the main thread, since this runs on a pool thread.
					mHandler.sendEmptyMessage(MSG_TYPE_OF_UPDATE_BALANCE);
				}
			}

		});	
	}

	/**
	 * On a refresh a new list is loaded from the server. Otherwise the list cached in
	 * slot 26 is used, and the server is queried only when that cache is empty.
	 */
	private void initProductsData() {
		productReq = new ClutteredReq();
		// The flag is copied so that a later change to isRefresh does not alter this run.
		final boolean refresh = isRefresh;
		Commmons.getIntances().getThreadPool().submit(new Runnable() {

			@Override
			public void run() {
				List<Product> loadedList = null;
				if (loadedList == null) {
					loadedList = new ArrayList<Product>();
				}
				if (refresh) {
					productReq.schAllProductsData(loadedList, context, refresh);
				} else {
					CommonService commonService = new CommonService(context);
					// A null result from slot 26 means nothing is cached, so the server is asked.
					loadedList = (List<Product>) commonService.commonGetData(26);
					if (loadedList == null) {
						loadedList = new ArrayList<Product>();
						productReq.schAllProductsData(loadedList, context, refresh);
					}
				}
				// Sends the list to the main thread as the message object.
				mHandler.obtainMessage(MSG_TYPE_OF_NOTIFY_PRODUCTS, loadedList).sendToTarget();
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.profile_edit_avatar:
			ListCommonMethod.getInstance().jumpToUserInfoActivity(Customer.talsanorId, Customer.nickName, Customer.avatar, context);
			break;
		case R.id.doneLayout:
			ListCommonMethod.getInstance().jumpToViewUrlActivity(ServerHost.ILOVEGAME_HELP_PATH, context);
			break;
		case R.id.btnLayout:
			finishActivity();
			break;
		}
	}

	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every message ends the pull-to-refresh indicator, balance updates included.
			productListView.onRefreshComplete();
			switch (msg.what) {
			case MSG_TYPE_OF_UPDATE_BALANCE:
				// An empty balance is shown as 0, wrapped in a coloured font tag and placed into
				// the format string of the string resource.
				tvJeicaoBi.setText(Html.fromHtml(String.format(getString(R.string.balance), "<font color='#ffac33'>" + (!TextUtils.isEmpty(jiecaoBI) ? jiecaoBI : 0) + "</font>")));
				tvJinBi.setText(Html.fromHtml(String.format(getString(R.string.jin_balance), "<font color='#4cb9fe'>" + (!TextUtils.isEmpty(gold) ? gold : 0) + "</font>")));
				Logs.i("gold", gold + "-------------");
				setAccountView();
				break;
			case MSG_TYPE_OF_NOTIFY_PRODUCTS:
				// Clears the refresh flag so the next plain load uses the cache again.
				isRefresh = false;
				llLoadingLayout.setVisibility(View.GONE);
				if (msg.obj != null) {
					productsList = (List<Product>) msg.obj;
				}
				// The adapter gets a copy; when msg.obj is null, the previous list is shown again.
				productAdapter.notifyDataChanged(new ArrayList<Product>(productsList));
				break;
			case MSG_TYPE_OF_REQUESET_BALANCE:
				// Broadcasts a balance-update action, then queries the balance again.
				Intent requestIntent = new Intent("com.talsanor.action.updatebalancebroadcast");
				sendBroadcast(requestIntent);
				initBalanceData();
				break;
			default:
				break;
			}
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Sets the result with the balances before the default back handling runs.
			finishActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void finishActivity() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The status travels in the bundle as 200; the activity result is RESULT_OK in both exit
		// paths.
		bundle.putInt("key_result_code", 200);
		bundle.putString("key_jiecao_coin", jiecaoBI);
		bundle.putString("key_gold_coin", gold);
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void finishError() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Code 400 is sent without any balances.
		bundle.putInt("key_result_code", 400);
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

}
