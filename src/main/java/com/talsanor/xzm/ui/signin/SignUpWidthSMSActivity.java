/*
 * Starts phone-number sign-up: loginWithPhoneNumber cleans and checks the typed number, then
 * SendVerificationCodeTask asks the server to text a code to it with a "+86" prefix. A "#200"
 * reply opens the code entry screen with the number and authType; other replies show a toast.
 * MessageHandler reacts to message codes by showing toasts, toggling the loading layout, or, for
 * 13, opening MainActivity, broadcasting a cover update and closing every activity registered with
 * ActivitysManager. onActivityResult forwards results to mLoginModel only when it has been set.
 */
package com.talsanor.xzm.ui.signin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.Utils;

public class SignUpWidthSMSActivity extends Activity implements View.OnClickListener {

    // 手机号注册相关
    private EditText editPhoneNumber;
    private LinearLayout loadingLayout, llSignUpLayout;
    private Button signinBtn, signinCancel;
    private Context context;
    private Dialog mDialog;
    private LoginModel mLoginModel;
    private MessageHandler messageHandler;
    /**
     * Read from the "key_auth_type" extra with a default of 0, and passed on to the phone login
     * and code entry screens.
     */
    private int authType;
    private CustomerReq customerReq;
    private ViewGroup mContainer;
    /**
     * The loading layout is made visible on 100 and hidden on 101 in MessageHandler.
     */
    private final int SHOW_DIALOG_SHOW_MSG = 100;
    private final int SHOW_DIALOG_GONE_MSG = 101;
    /**
     * Read from the "isComment" extra; when it is 0, message 13 also starts MainActivity.
     */
    private int isCommment = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.signup_width_sms);
        context = this;
        ActivitysManager.Add("SignUpWidthSMSActivity", this);
        initView();
    }

    private void initView() {
        authType = getIntent().getIntExtra("key_auth_type", 0);
        messageHandler = new MessageHandler();
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
        llSignUpLayout = (LinearLayout) findViewById(R.id.ll_signIn_layout);
        llSignUpLayout.setOnClickListener(this);
        editPhoneNumber = (EditText) findViewById(R.id.login_edit_account);
        isCommment = getIntent().getIntExtra("isComment", 0);
        signinBtn = (Button) findViewById(R.id.signup_btn);
        signinBtn.setOnClickListener(this);
        signinCancel = (Button) findViewById(R.id.signin_cancel);
        signinCancel.setOnClickListener(this);
        mContainer = (ViewGroup) findViewById(R.id.main_sign_layout);
        // Keeps the drawing cache of the container used for animations.
        mContainer.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK; returning false after finishing skips the
        // superclass handling.
        if (keyCode == 4) {
            finishActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signin_cancel:
                finishActivity();
                break;
            case R.id.signup_btn:
                // 手机注册
                loginWithPhoneNumber(editPhoneNumber.getText().toString());
                break;
            case R.id.ll_more_sign:
                // Opens the phone login screen, passing authType on.
                ListCommonMethod.getInstance().jumpToPhoneLoginActivity(context, authType);
                break;
            default:
                break;
        }
    }

    /**
     * Removes blanks first, so an empty result shows "please input" and a non-empty one failing
     * Utils.isPhoneNumberValid shows the format error; only a valid number starts the task.
     */
    public void loginWithPhoneNumber(String account) {
        String phoneNumber = Utils.replaceBlank(account);
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (Utils.isPhoneNumberValid(phoneNumber)) {
                SendVerificationCodeTask loginWithEmailTask = new SendVerificationCodeTask();
                loginWithEmailTask.execute(phoneNumber);
            } else {
                Toasts.toastMessage(R.string.input_phone_ero, context);
            }
        } else {
            Toasts.toastMessage(R.string.please_input_phone_number, context);
        }
    }

    /**
     * Shared exit path used by the cancel button, the back key and message 13, so each closes with
     * the same slide-down animation.
     */
    private void finishActivity() {
        finish();
        overridePendingTransition(R.anim.slide_down_, R.anim.slide_down_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mLoginModel != null)
            mLoginModel.authorizeCallBack(requestCode, resultCode, data);
    }

    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
                case 13:
                    // Continues to the broadcast, finishActivity and
                    // ActivitysManager.finishAllActivity whether or not MainActivity was started.
                    if (isCommment == 0) {
                        final Intent intent = new Intent(context, MainActivity.class);
                        startActivity(intent);
                    }
                    sendBroadcast(new Intent("com.talsanor.action.setusercoveraction"));
                    finishActivity();
                    ActivitysManager.finishAllActivity();
                    break;
                case 12:
                    Toasts.toastMessage(R.string.login_error, context);
                    break;
                case 14:
                    Toasts.toastMessage(R.string.logining_error, context);
                    break;
                case SHOW_DIALOG_SHOW_MSG:
                    loadingLayout.setVisibility(View.VISIBLE);
                    break;
                case SHOW_DIALOG_GONE_MSG:
                    loadingLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 发送验证码
     */
    protected class SendVerificationCodeTask extends AsyncTask<String, String, String> {
        /**
         * Kept so onPostExecute can pass the cleaned number to the code entry screen.
         */
        String account = "";

        @Override
        protected String doInBackground(String... args) {
            account = args[0];
            // Created on first use and kept in the activity, so later tasks reuse the same
            // CustomerReq.
            if (customerReq == null) {
                customerReq = new CustomerReq();
            }
            // The stored account has no prefix; only the request gets "+86", together with the
            // fixed argument 0.
            String loginResult = customerReq.sendVerificationCode("+86" + args[0],
                    0, context);
            return loginResult;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new loading dialog is created on each run and replaces the previous one in
            // mDialog.
            mDialog = DialogUtils.createDialog(context);
            mDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            DialogUtils.cancelDialog(mDialog);
            // Only a sent code leads on to the code screen; a taken number or a failure says so.
            if ("#200".equals(result)) {
                ListCommonMethod.getInstance().jumpToEnterVerificationCodeActivity(context,
                        account, authType, 0);
            } else if ("#601".equals(result)) {
                // A "#601" reply reuses the email_exist string for the message.
                Toasts.toastMessage(R.string.email_exist, context);
            } else {
                Toasts.toastMessage(R.string.sms_send_error, context);
            }
        }
    }

}
