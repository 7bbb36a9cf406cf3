/*
 * Shows a sheet of sign-in choices (email, Weibo, QQ) that closes on a background tap or the back
 * key. The social choices call LoginModel.Snslogin with a type code string and an anonymous
 * callback. The callback posts messages to MessageHandler to swap the option list for a progress
 * dialog and back. Depending on the result string, it then closes all registered activities, opens
 * PerfectInformationActivity with the account data, or posts an error toast. onActivityResult
 * forwards results to the same LoginModel, so the model is kept in a field once the first social
 * login creates it.
 */
package com.talsanor.xzm.ui.signin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.talsanor.config.SsoType;
import com.talsanor.waddr.R;
import com.talsanor.xzm.db.service.GroupDataService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.model.impl.LoginModel;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.ui.setting.SettingActivity;
import com.talsanor.xzm.util.ActivitysManager;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.PreferencesUtil;
import com.talsanor.xzm.util.SnsUtil;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.vo.share.SnsUserInfo;

public class MoreLoginActivity extends BaseActivity implements
		View.OnClickListener {
	private View bgViewLayout;
	private LinearLayout loginByEmail;
	private LinearLayout loginByWeibo;
	private LinearLayout loginByQQ;
	private Context context;
	private MessageHandler messageHandler;
	private Dialog mDialog;
	/**
	 * Message codes for MessageHandler: 100 hides the option list and shows mDialog, and 101
	 * cancels the dialog and shows the list again.
	 */
	private final int SHOW_DIALOG_SHOW_MSG = 100;
	private final int SHOW_DIALOG_GONE_MSG = 101;
	private LinearLayout llMoreLayout;
	private LoginModel mLoginModel;
	/**
	 * Read from the "key_auth_type" extra, which defaults to 0. Only when it equals
	 * SsoType.DEFAULT_INTENT_CODE does a "#200" result also open the main activity.
	 */
	private int authType;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_login);

		context = this;
		// Registered under this name so that ActivitysManager.finishAllActivity, called after a
		// successful login, also closes this activity.
		ActivitysManager.Add("MoreLoginActivity", this);
		initView();
		setWindowManager();
	}

	private void initView() {
		authType = getIntent().getIntExtra("key_auth_type", 0);
		messageHandler = new MessageHandler();
		bgViewLayout = (View) findViewById(R.id.view_bg_layout);
		bgViewLayout.setOnClickListener(this);
		// Created once here and reused for every login attempt; MessageHandler shows and cancels
		// it.
		mDialog = DialogUtils.createDialog(context);

		loginByEmail = (LinearLayout) findViewById(R.id.login_by_email);
		loginByEmail.setOnClickListener(this);

		llMoreLayout = (LinearLayout) findViewById(R.id.ll_more_layout);

		loginByWeibo = (LinearLayout) findViewById(R.id.login_by_weibo);
		loginByQQ = (LinearLayout) findViewById(R.id.login_by_qq);
		loginByQQ.setOnClickListener(this);
		loginByWeibo.setOnClickListener(this);

	}

	private void setWindowManager() {
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Sizes the window 50 pixels smaller than the screen sizes held in Const; for example, a
		// height of 1920 becomes 1870.
		p.height = Const.screenHeight - 50;
		p.width = Const.screenWidth - 50;
		// dimAmount 0 together with FLAG_DIM_BEHIND keeps the dim flag set but with no visible
		// dimming.
		p.dimAmount = 0;
		getWindow().setAttributes(p);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void finishActivity() {
		// Sets the background to fully transparent (alpha 0) before finishing and playing
		// transition_out.
		bgViewLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
		// RESULT_OK is returned on every path through this method, including a background tap and
		// the back key.
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(0, R.anim.transition_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_bg_layout:
			finishActivity();
			break;
		case R.id.login_by_weibo:
			LoginWithWeibo();
			break;
		case R.id.login_by_qq:
			LoginWithQQ();
			break;
		case R.id.login_by_email:
			ListCommonMethod.getInstance().jumpToEmailLoginActivity(context,
					authType);
			break;
		default:
			break;
		}
	}

	private void LoginWithWeibo() {
		// Created lazily and then kept, because onActivityResult forwards results only when this
		// field is non-null.
		if (mLoginModel == null) {
			mLoginModel = new LoginModel(context);
		}
		mLoginModel.Snslogin("111", new LoginModel.SnsLoginCallBack() {

			@Override
			public void onUploadAvatarSuccess() {

			}

			@Override
			public void onUploadAvatarFail() {

			}

			@Override
			public void onSnsLoginResult(BaseResult baseResult,
					SnsUserInfo snsUserInfo) {
				// The hide-dialog message is posted before any branch runs, so the option list
				// becomes visible again whatever the result.
				messageHandler.sendEmptyMessage(SHOW_DIALOG_GONE_MSG);
				String result = null;
				if (baseResult != null) {
					result = baseResult.getResult();
				}
				// Only the exact string "#200" takes this branch; a null baseResult leaves result
				// null, and the null case falls to the else branch.
				if ("#200".equals(result)) {
					DialogUtils.cancelDialog(mDialog);
					if (authType == SsoType.DEFAULT_INTENT_CODE.getValue()) {
						ListCommonMethod.getInstance().jumpToMainActivity(
								context);
						// Only in the default auth type does this path save the login preference
						// with the current time and send the cover broadcast.
						PreferencesUtil.savePreferences(context, true,
								System.currentTimeMillis());
						sendBroadcast(new Intent("com.talsanor.action.setusercoveraction"));
					}
					finishActivity();
					ActivitysManager.finishAllActivity();
				} else if ("#426".equals(result)) {
					// first login with this account: complete the profile
					handleFirstLoginByWeibo(snsUserInfo);
				} else {
					// A null result is replaced with the login_error text before message 12 is
					// posted; the handler for 12 shows the login_error toast.
					if (result == null) {
						result = getString(R.string.login_error);
					}
					Message msg = messageHandler.obtainMessage(12, result);
					messageHandler.sendMessage(msg);
				}
			}

			@Override
			public void onStartRegister() {
				messageHandler.sendEmptyMessage(SHOW_DIALOG_SHOW_MSG);
			}
		});
	}

	private void LoginWithQQ() {
		if (mLoginModel == null) {
			mLoginModel = new LoginModel(context);
		}
		mLoginModel.Snslogin("113", new LoginModel.SnsLoginCallBack() {

			@Override
			public void onUploadAvatarSuccess() {

			}

			@Override
			public void onUploadAvatarFail() {

			}

			@Override
			public void onSnsLoginResult(BaseResult baseResult,
					SnsUserInfo snsUserInfo) {
				// The result is read before the hide message is posted here, which is the reverse
				// of the Weibo order and has the same effect.
				String result = null;
				if (baseResult != null) {
					result = baseResult.getResult();
				}
				messageHandler.sendEmptyMessage(SHOW_DIALOG_GONE_MSG);
				if ("#200".equals(result)) {
					DialogUtils.cancelDialog(mDialog);
					if (authType == SsoType.DEFAULT_INTENT_CODE.getValue()) {
						ListCommonMethod.getInstance().jumpToMainActivity(
								context);
						// In the default auth type, the QQ path sets SettingActivity.isLoginout
						// and deletes all group data, instead of saving the preference and
						// broadcasting as the Weibo path does.
						SettingActivity.isLoginout = true;
						GroupDataService groupService = new GroupDataService(
								context);
						groupService.deleteAllGroupData();
					}
					finishActivity();
					ActivitysManager.finishAllActivity();
				} else if ("#426".equals(result)) {
					// first login with this account: complete the profile
					handleFirstLoginByQQ(snsUserInfo);
				} else {
					if (result == null) {
						result = getString(R.string.login_error);
					}
					Message msg = messageHandler.obtainMessage(12, result);
					messageHandler.sendMessage(msg);
				}
			}

			@Override
			public void onStartRegister() {
				messageHandler.sendEmptyMessage(SHOW_DIALOG_SHOW_MSG);
			}
		});
	}

	private void handleFirstLoginByWeibo(SnsUserInfo userInfo) {
		// Sets the weibo4j consumer key and secret system properties from SnsUtil constants before
		// handing off.
		System.setProperty("weibo4j.oauth.consumerKey", SnsUtil.SINA_CONSUMKEY);
		System.setProperty("weibo4j.oauth.consumerSecret",
				SnsUtil.SINA_CONSUMSECRET);
		Intent intent = new Intent();
		intent.putExtra("key_avatar", userInfo.getAvatar());
		intent.putExtra("key_userName", userInfo.getsScreenName());
		// Concatenating with "" turns the user id into a String extra.
		intent.putExtra("key_authorizeKey", userInfo.getUserId() + "");
		intent.putExtra("key_accessToken", userInfo.getToken());
		intent.putExtra("key_authorizeType", "111");
		intent.setClass(getApplicationContext(),
				PerfectInformationActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.page_slide_left_in,
				R.anim.slide_down_);
		// Plain finish here closes this activity without setting RESULT_OK, unlike finishActivity.
		finish();
	}

	private void handleFirstLoginByQQ(SnsUserInfo userInfo) {
		Intent intent = new Intent();
		intent.putExtra("key_avatar", userInfo.getAvatar());
		intent.putExtra("key_userName", userInfo.getsScreenName());
		intent.putExtra("key_authorizeKey", userInfo.getUserId() + "");
		// Unlike the Weibo hand-off, no access token extra is added.
		intent.putExtra("key_authorizeType", "113");
		intent.setClass(getApplicationContext(),
				PerfectInformationActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.page_slide_left_in,
				R.anim.slide_down_);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mLoginModel != null) {
			// Passes every activity result to the model, which completes the authorization started
			// by Snslogin.
			mLoginModel.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Created in initView during onCreate, so messages posted from login callbacks are handled on
	 * the thread that ran onCreate.
	 */
	public class MessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Code 1 does nothing; code 13 broadcasts the cover action and closes all activities;
			// code 14 shows the logining_error toast.
			if (msg.what == 1) {
			} else if (msg.what == 13) {
				sendBroadcast(new Intent(
						"com.talsanor.action.setusercoveraction"));
				finishActivity();
				ActivitysManager.finishAllActivity();
			} else if (msg.what == 14) {
				Toasts.toastMessage(R.string.logining_error, context);
			} else if (msg.what == 12) {
				Toasts.toastMessage(R.string.login_error, context);
			} else if (msg.what == SHOW_DIALOG_SHOW_MSG) {
				// The option list is hidden while the dialog is shown.
				llMoreLayout.setVisibility(View.INVISIBLE);
				mDialog.show();
			} else if (msg.what == SHOW_DIALOG_GONE_MSG) {
				// Cancelling is also done directly in the "#200" branches, so this may run after
				// the dialog is already gone.
				DialogUtils.cancelDialog(mDialog);
				llMoreLayout.setVisibility(View.VISIBLE);
			}
		}
	}

}
