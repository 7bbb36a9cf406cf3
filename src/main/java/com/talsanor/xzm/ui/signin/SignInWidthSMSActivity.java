/*
 * Sign-in screen that accepts an email address or an all-digit account with a password and logs in
 * through CustomerReq on a background AsyncTask. loginWithAccount validates and hashes the input.
 * LoginWithEmailTask clears stored preferences, calls login and, on success, records the logged-in
 * state before posting a message code. MessageHandler turns the code into a toast or, on success,
 * opens MainActivity unless the isComment extra is non-zero. It then broadcasts a user-cover
 * action and calls ActivitysManager.finishAllActivity.
 */
package com.talsanor.xzm.ui.signin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talsanor.waddr.R;
import com.talsanor.xzm.model.impl.LoginModel;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.util.ActivitysManager;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.PreferencesUtil;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.Utils;

import java.util.regex.Pattern;

/**
 * 邮箱登录
 *
 */
public class SignInWidthSMSActivity extends Activity implements View.OnClickListener {
    private EditText editEmail;
    private EditText editPassword;
    private Button signinBtn;
    private Button signinCancel;
    private Context context;
    private LoginModel mLoginModel;
    /**
     * 用户信息请求
     */
    private CustomerReq customerReq;
    private Dialog mDialog;
    private MessageHandler messageHandler;
    /**
     * 登录页面切出动画
     */
    private ViewGroup mContainer;
    /**
     * Message codes that show or hide loadingLayout in MessageHandler; they sit apart from the 1
     * and 12 to 14 codes used for login results.
     */
    private final int SHOW_DIALOG_SHOW_MSG = 100;
    private final int SHOW_DIALOG_GONE_MSG = 101;
    private LinearLayout loadingLayout;
    /**
     * 忘记密码
     */
    private LinearLayout forgetPassword;
    /**
     * 更多登录
     */
    private LinearLayout llMoreLogin;
    private int authType;
    /**
     * Read from the isComment extra; 0, also the default, makes a successful login start
     * MainActivity, while any other value skips that step.
     */
    private int isCommment = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.signin_width_sms);
        context = this;
        // Registered under this name so other screens can close it through ActivitysManager.
        ActivitysManager.Add("SignInWidthSMSActivity", this);
        initView();
    }

    private void initView() {
        // Defaults to 0 and is passed on unchanged when the more-login option switches to phone
        // login.
        authType = this.getIntent().getIntExtra("key_auth_type", 0);
        PreferencesUtil.savePreferencesOfSelectRecommendData(context, 1);
        messageHandler = new MessageHandler();
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
        forgetPassword = (LinearLayout) findViewById(R.id.forget_password);
        forgetPassword.setOnClickListener(this);
        editEmail = (EditText) findViewById(R.id.login_edit_account);
        editPassword = (EditText) findViewById(R.id.login_edit_password);
        llMoreLogin = (LinearLayout) findViewById(R.id.ll_more_sign);
        llMoreLogin.setOnClickListener(this);
        isCommment = getIntent().getIntExtra("isComment", 0);
        signinBtn = (Button) findViewById(R.id.signin_btn);
        signinBtn.setOnClickListener(this);
        signinCancel = (Button) findViewById(R.id.signin_cancel);
        signinCancel.setOnClickListener(this);

        mContainer = (ViewGroup) findViewById(R.id.main_sign_layout);
        // Keeps the drawing cache for animations of the login container.
        mContainer.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled without calling super, so only finishActivity's slide-down exit runs and
        // false is returned; every other key goes to the default handling.
        boolean b = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishActivity();
                break;
            default:
                b = super.onKeyDown(keyCode, event);
                break;
        }
        return b;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signin_btn:
                loginWithAccount(editEmail.getText().toString(), editPassword.getText().toString());
                break;
            case R.id.forget_password:
                Intent intent = new Intent();
                intent.setClass(SignInWidthSMSActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.signin_cancel:
                finishActivity();
                break;
            case R.id.ll_more_sign:
                ListCommonMethod.getInstance().jumpToPhoneLoginActivity(context, authType);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and only the first failure is toasted: an empty account gives
     * account_error, an empty password gives pwd_error, and an account that is neither an email
     * per Utils.isEmail nor digits only gives input_ero. Both inputs go through Utils.replaceBlank
     * first.
     */
    public void loginWithAccount(String account, String password) {
        String accountNumber = Utils.replaceBlank(account);
        String pwd = Utils.replaceBlank(password);
        if (!"".equals(accountNumber)) {
            if (!"".equals(pwd)) {
                // The pattern needs at least one digit and nothing else, so "12345" passes and
                // "abc12" does not.
                if (Utils.isEmail(accountNumber) || Pattern.matches("^\\d+$", accountNumber)) {
                    // Only the hash is handed to the task.
                    String md5Pwd = Utils.getMd5Hash(pwd);
                    LoginWithEmailTask loginWithEmailTask = new LoginWithEmailTask();
                    loginWithEmailTask.execute(accountNumber, md5Pwd);
                } else {
                    Toasts.toastMessage(R.string.input_ero, context);
                }
            } else {
                Toasts.toastMessage(R.string.pwd_error, context);
            }
        } else {
            Toasts.toastMessage(R.string.account_error, context);
        }
    }

    private void finishActivity() {
        finish();
        // Called right after finish so the exit uses the slide-down animations instead of the
        // default transition.
        overridePendingTransition(R.anim.slide_down_, R.anim.slide_down_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when a login model is set; otherwise they go no further than
        // super.
        if (mLoginModel != null) {
            mLoginModel.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // 网络无连接时不提示
            } else if (msg.what == 13) {
                // login sucess
                if (isCommment == 0) {
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                }
                // Sent on every successful login, whether or not MainActivity was started.
                sendBroadcast(new Intent("com.talsanor.action.setusercoveraction"));
                finishActivity();
                // Also finishes the other screens registered with ActivitysManager, as this one is
                // in onCreate.
                ActivitysManager.finishAllActivity();
            } else if (msg.what == 14) {
                // login error
                Toasts.toastMessage(R.string.logining_error, context);
            } else if (msg.what == 12) {
                // login error
                Toasts.toastMessage(R.string.login_error, context);
            } else if (msg.what == SHOW_DIALOG_SHOW_MSG) {
                loadingLayout.setVisibility(View.VISIBLE);
            } else if (msg.what == SHOW_DIALOG_GONE_MSG) {
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @Description: 邮箱登录获取session
     */
    protected class LoginWithEmailTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String account = params[0];
            String password = params[1];

            if (customerReq == null) {
                customerReq = new CustomerReq();
            }
            // All stored preferences are wiped before the request is sent, regardless of how the
            // login turns out.
            PreferencesUtil pro = new PreferencesUtil(context);
            pro.clearAllPreferences();
            String loginResult = customerReq.login(account, password, context, 1);
            return loginResult;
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
            // A null result means no network (1, no toast); "#200" saves the login state and posts
            // success (13), "#210" posts 14, and any other string posts 12.
            if (result != null) {
                if ("#200".equals(result)) {
                    // 保存用户登录状态
                    PreferencesUtil.savePreferences(SignInWidthSMSActivity.this, true, System.currentTimeMillis());
                    // A second record of the login: the LoginStatus preference file gets status 1,
                    // written with commit so it is stored before the success message is posted.
                    SharedPreferences logined = getSharedPreferences("LoginStatus", MODE_PRIVATE);
                    SharedPreferences.Editor ed = logined.edit();
                    ed.putInt("status", 1);
                    ed.commit();
                    messageHandler.sendEmptyMessage(13);
                } else if ("#210".equals(result)) {
                    messageHandler.sendEmptyMessage(14);
                } else {
                    messageHandler.sendEmptyMessage(12);
                }
            } else {
                messageHandler.sendEmptyMessage(1);
            }
        }

    }
}
