/*
 * Signs in with an email address or an all-digit account and a password. loginWithAccount checks
 * the input, hashes the password and starts LoginWithEmailTask, which calls the server and passes
 * the reply to ResultHandler. ResultHandler turns the reply into a message for CommonHandler.
 * CommonHandler shows toasts, or on success saves the login status and leaves the screen. The
 * authType read from the intent decides whether a successful login also opens the main screen.
 */
package com.talsanor.xzm.ui.signin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.PreferencesUtil;
import com.talsanor.xzm.util.ResultHandler;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.Utils;

import java.util.regex.Pattern;

/***
 * 邮箱登录页
 */
public class EmailLoginActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout btnBack;
	private TextView title, tvHelp;
	private EditText editEmail, editPassword; //用户名，密码
	private TextView tvForgetPwd; //忘记密码
	private ImageButton btnClearPhone,btnClearPwd; //清理手机文本框和密码文本框的内容
	private Button signinBtn; //登录
	private Context context;
	private Dialog mDialog;
	private CustomerReq customerReq;
	private ResultHandler resultHandler;	
	private CommonHandler commonHandler;
	/**
	 * Defaults to 0 when the starting intent has no key_auth_type extra; read only by
	 * CommonHandler on success.
	 */
	private int authType;//登录来源类型
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_login);
		context = this;
		ActivitysManager.Add("EmailLoginActivity", this);
		initView();
	}
	
	//初始化控件
	private void initView(){
		
		//获取类型参数
		authType = getIntent().getIntExtra("key_auth_type", 0);
		resultHandler = new ResultHandler();
		commonHandler = new CommonHandler();
		title = (TextView) findViewById(R.id.tvTitle);
		title.setText(getString(R.string.email_acc_login));
		btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
		btnBack.setOnClickListener(this);
		editEmail= (EditText) findViewById(R.id.login_edit_account);
		editPassword = (EditText) findViewById(R.id.login_edit_password);
		tvForgetPwd = (TextView) findViewById(R.id.forget_password);
		tvForgetPwd.setOnClickListener(this);
		btnClearPhone = (ImageButton) findViewById(R.id.btn_search_clear_account);
		btnClearPwd = (ImageButton) findViewById(R.id.btn_search_clear_pwd);
		signinBtn = (Button) findViewById(R.id.signin_btn);
		signinBtn.setOnClickListener(this);
		tvHelp = (TextView) findViewById(R.id.tv_help);
		tvHelp.setOnClickListener(this);
		EditTextClearUtil.addTextListenerClear(editEmail, btnClearPhone);
		EditTextClearUtil.addTextListenerClear(editPassword, btnClearPwd);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the slide-down animation, and the event still goes on to the
		// superclass.
		if(KeyEvent.KEYCODE_BACK==keyCode){
			finishActivity();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void finishActivity(){
		finish();
		// overridePendingTransition has to follow finish directly to replace the default exit
		// animation.
		overridePendingTransition(R.anim.slide_down_, R.anim.slide_down_out);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.signin_btn:
			//邮箱账号登录
			loginWithAccount(editEmail.getText().toString(), editPassword.getText().toString());
			break;
		case R.id.forget_password:
			//忘记密码
			ListCommonMethod.getInstance().jumpToViewUrlActivity(ServerHost.GET_FORGETPASSWORD_PATH, context);
			break;
		case R.id.tv_help:
			//使用帮助
			ListCommonMethod.getInstance().jumpToViewUrlActivity(ServerHost.ILOVEGAME_HELP_PATH,context);
			break;
		case R.id.btnLayout:
			//返回按钮事件
			finishActivity();
			break;
		}
		
	}
	
	public void loginWithAccount(String account, String password){
		// Blanks are removed from the password too, so the hash is taken from the cleaned
		// password, not the text as typed.
		String trimmedAccount = Utils.replaceBlank(account);
		String trimmedPassword = Utils.replaceBlank(password);
		// The checks run in order: empty account, then empty password, then account format, so
		// each case shows its own toast.
		if("".equals(trimmedAccount)){
			// 非法的账号
			Toasts.toastMessage(R.string.account_error, context);
			return;
		} 
		if("".equals(trimmedPassword)){
			// 非法的密码
			Toasts.toastMessage(R.string.pwd_error, context);
			return;
		}
		// 账号
		if(!Utils.isEmail(trimmedAccount) && !Pattern.matches("^\\d+$", trimmedAccount)){
			Toasts.toastMessage(R.string.input_ero, context);
			return;
		} 
		// 密码
		String md5Hash = Utils.getMd5Hash(trimmedPassword);
		// 登录中
		LoginWithEmailTask loginWithEmailTask = new LoginWithEmailTask();
		loginWithEmailTask.execute(trimmedAccount, md5Hash);
	}
	
	protected class LoginWithEmailTask extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			String account = null, md5Hash = null;
			try {
				account = params[0];
				md5Hash = params[1];
				// customerReq is created lazily and then reused on later attempts from this
				// activity.
				if(customerReq == null){
					customerReq = new CustomerReq();
				}
				PreferencesUtil proUtil = new PreferencesUtil(context);
				// Every stored preference is cleared before the request is made, whether or not
				// the login then succeeds.
				proUtil.clearAllPreferences();
				result = customerReq.login(account, md5Hash, context, 1);
				if (result != null) {
					// A non-null reply is handed to resultHandler, which posts the resulting
					// message to commonHandler; a null reply and any exception both post message
					// 1, the network-error toast.
					resultHandler.sendResultHandler(result, commonHandler, 0);
				} else {
					commonHandler.sendEmptyMessage(1);
				}

			} catch (Exception e) {
				result = null;
				commonHandler.sendEmptyMessage(1);
			}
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
			// Only the dialog is closed here; the user sees the outcome through the commonHandler
			// messages posted in doInBackground.
			DialogUtils.cancelDialog(mDialog);
			//登录状态及提示信息由CommonHandler处理
		}
	}
	class CommonHandler extends ResultHandler{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 2:{
					Toasts.toastMessage(context.getString(R.string.no_data_return),context);
					break;
				}
				case 1:{
					Toasts.toastMessage(context.getString(R.string.net_error),context);
					break;
				}
				case 6:{
					// Message 6 stores status 1 under "LoginStatus"; commit writes the value
					// before it returns.
					SharedPreferences uiState = getSharedPreferences("LoginStatus", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = uiState.edit();
					editor.putInt("status", 1);
					editor.commit();//保存登录状态
					//跳转主页并关闭登录页
					  if(authType == SsoType.DEFAULT_INTENT_CODE.getValue()){
							sendBroadcast(new Intent("com.talsanor.action.setusercoveraction"));
							ListCommonMethod.getInstance().jumpToMainActivity(context);
					  	}
					  finishActivity();
					  ActivitysManager.finishAllActivity();
					  break;
				}
				
				//其他错误返回
				case 11:{Logs.i("友情提示", "参数错误啦-------------");break;}
				case 16:{Toasts.toastMessage(R.string.logining_error,context);break;}
				case 17:{Toasts.toastMessage("账号或密码错误!", context);break;}
				case 18:{Toasts.toastMessage("您的权限不够！",context);break;}
				default:
					break;
			}
		}
	}

}
