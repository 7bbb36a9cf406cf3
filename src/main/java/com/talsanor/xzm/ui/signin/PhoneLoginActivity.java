/*
 * Signs a user in with a phone number and password. The submit click goes to loginWithPhoneNumber,
 * which strips blanks, checks that neither field is empty and that the number is valid, and hashes
 * the password before starting LoginWithPhoneNumberTask. The task clears stored preferences, calls
 * the login request off the main thread, and turns the returned status string into a numeric
 * message for MessageHandler. MessageHandler shows a toast or, on success, closes the registered
 * activities. The back key and the back layout both end through finishActivity.
 */
package com.talsanor.xzm.ui.signin;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.config.ServerHost;
import com.talsanor.config.SsoType;
import com.talsanor.waddr.R;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.ActivitysManager;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.EditTextClearUtil;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.PreferencesUtil;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.Utils;

public class PhoneLoginActivity extends BaseActivity implements
		View.OnClickListener {

	private Dialog mDialog;// 圆圈提示条
	private Context context;// 获得的上下文

	private TextView title;// 标题
	private EditText editPhoneNumber; // 手机号码
	private EditText editPassword; // 密码
	private TextView tvHelp; // 帮助
	private TextView tvForgetPwd; // 忘记密码
	private Button btnSubmit;// 提交按钮
	
	private ImageButton btnClearPhone;
	private ImageButton btnClearPwd;

	private MessageHandler messageHandler; // 消息句柄
	private CustomerReq customerReq;

	private RelativeLayout btnBack;
	/**
	 * Read from the "key_auth_type" extra (default 0) and compared with
	 * SsoType.DEFAULT_INTENT_CODE to decide whether a successful login opens the main screen.
	 */
	private int authType; // 验证方式
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_login);
		
		// Registered by name so that ActivitysManager.finishAllActivity after a successful login
		// can close this screen along with the others.
		ActivitysManager.Add("PhoneLoginActivity",this);
		
		// Stored for the task, toasts and screen jumps, which all take this context.
		context = this;
		initView();
	}
	
	private void initView() {
		authType = getIntent().getIntExtra("key_auth_type", 0);
		messageHandler  = new MessageHandler();
		title = (TextView) findViewById(R.id.tvTitle);
		title.setText(getString(R.string.phone_login));
		btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
		btnBack.setOnClickListener(this);
		editPhoneNumber = (EditText) findViewById(R.id.login_edit_account);
		editPassword = (EditText) findViewById(R.id.login_edit_password);
		btnSubmit = (Button) findViewById(R.id.signin_btn);
		tvForgetPwd = (TextView) findViewById(R.id.forget_password);
		btnClearPhone = (ImageButton) findViewById(R.id.btn_search_clear_account);
		btnClearPwd = (ImageButton) findViewById(R.id.btn_search_clear_pwd);
		tvHelp = (TextView) findViewById(R.id.tv_help);
		tvHelp.setOnClickListener(this);
		tvForgetPwd.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		
		// Each clear button is tied to its own field.
		EditTextClearUtil.addTextListenerClear(editPhoneNumber, btnClearPhone);
		EditTextClearUtil.addTextListenerClear(editPassword, btnClearPwd);
	}
	
	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 销毁Activity并且隐藏键盘
	 */
	private void finishActivity() {
		// RESULT_OK is set on every exit path, including back, so the caller gets the same result
		// code whether or not a login happened.
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.slide_down_, R.anim.slide_down_out);
		// The keyboard is hidden through the phone field's window after finish is requested.
		Utils.hideSoftInpuFromWindow(editPhoneNumber,context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.signin_btn:
			// Raw field text is passed on; all trimming and validation happen in
			// loginWithPhoneNumber.
			loginWithPhoneNumber(editPhoneNumber.getText().toString(), editPassword.getText().toString());
			break;
		case R.id.forget_password:
			ListCommonMethod.getInstance().commonJump(context,
					ForgetPasswordActivity.class);
			break;
		case R.id.tv_help:
			ListCommonMethod.getInstance().jumpToViewUrlActivity(
					ServerHost.ILOVEGAME_HELP_PATH, context);
			break;
		case R.id.btnLayout:
			finishActivity();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 手机登陆
	 * @param phoneNumber 用户输入的手机号码
	 * @param password 用户输入的密码
	 */
	public void loginWithPhoneNumber(String phoneNumber, String password) {
		// Checks run in order: empty account, then empty password, then number format. The first
		// failure shows its own toast and no request is sent.
		String account = Utils.replaceBlank(phoneNumber);
		String pwd = Utils.replaceBlank(password);
		if (!"".equals(account)) {
			if (!"".equals(pwd)) {
				if (Utils.isPhoneNumberValid(account)) {
					// Only the MD5 hash of the stripped password is handed to the task, as
					// params[1].
					String md5Pwd = Utils.getMd5Hash(pwd);
					LoginWithPhoneNumberTask loginWithPhoneTask = new LoginWithPhoneNumberTask();
					loginWithPhoneTask.execute(account, md5Pwd);
				}else{
					Toasts.toastMessage(R.string.phone_ero, context);
				}
			} else {
				Toasts.toastMessage(R.string.pwd_error, context);
			}
		} else {
			Toasts.toastMessage(R.string.phone_error, context);
		}
	}
	
	/**
	 * onPreExecute shows the progress dialog on the UI thread, doInBackground performs the login,
	 * and onPostExecute dismisses the dialog and dispatches the outcome to messageHandler.
	 */
	protected class LoginWithPhoneNumberTask extends AsyncTask<String, String, String> {
		
		@Override
		protected String doInBackground(String... params) {
			
			String account = params[0];
			String password = params[1];
			// Created lazily on first use and reused by later tasks of this activity.
			if(customerReq == null){
				customerReq = new CustomerReq();
			}
			PreferencesUtil proUtil = new PreferencesUtil(context);
			// Every stored preference is cleared before the request, so a failed attempt still
			// leaves the earlier saved state erased.
			proUtil.clearAllPreferences();
			String result = customerReq.login(account, password, context);
			return result;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			mDialog = DialogUtils.createDialog(context);
			mDialog.show();
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			DialogUtils.cancelDialog(mDialog);
			if (result != null) {
				if ("#200".equals(result)) {// 成功返回
					// On "#200" the login flag and current time are saved, then "status" = 1 is
					// written to "LoginStatus" with commit, which writes synchronously, before
					// message 13 is sent.
					PreferencesUtil.savePreferences(PhoneLoginActivity.this, true, System.currentTimeMillis());
					/** 存到SharedPref内 */
					SharedPreferences uiState = getSharedPreferences(
							 "LoginStatus", 0);
					SharedPreferences.Editor editor = uiState.edit();
					editor.putInt("status", 1);
					editor.commit();
					messageHandler.sendEmptyMessage(13);
				} else if ("#210".equals(result)) {
					messageHandler.sendEmptyMessage(14);
				} else {// 登录失败
					messageHandler.sendEmptyMessage(12); 
				}
			} else {
				messageHandler.sendEmptyMessage(1);
			}
		}
	}
	
	/**
	 * Created in initView on the UI thread, so handleMessage runs there and can show toasts and
	 * start activities.
	 */
	public class MessageHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			
			if (msg.what == 1) {// 服务器异常，不做处理
			} else if (msg.what == 13) {// 登陆成功
				// Only the default auth type jumps to the main screen; every auth type then
				// finishes this screen and all registered activities.
				if (authType == SsoType.DEFAULT_INTENT_CODE.getValue()) {
					ListCommonMethod.getInstance().jumpToMainActivity(context);
				}	
				finishActivity();
				ActivitysManager.finishAllActivity();
			}else
			if (msg.what == 14) {
				Toasts.toastMessage(R.string.logining_phone_error,context);
			}
			else if (msg.what == 12) {// 服务器登陆失败
				Toasts.toastMessage(R.string.login_error,context);
			}
		}
	}
}
