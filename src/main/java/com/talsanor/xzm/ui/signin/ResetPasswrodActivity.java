/*
 * Final step of a phone password reset. It reads the phone number and verification code handed
 * over in the launching intent and checks that the two password fields are filled in and match. It
 * then sends the hashed password with them through CustomerReq on a background AsyncTask. The
 * task's string result becomes a message code posted to MessageHandler, which shows a toast on the
 * main thread. On success, finishActivity closes this screen together with the
 * ForgetPasswordActivity and EnterVerificationCodeActivity entries held by ActivitysManager.
 */
package com.talsanor.xzm.ui.signin;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.ActivitysManager;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.EditTextClearUtil;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.Utils;

/**
 * 重置密码
 *
 */
public class ResetPasswrodActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout btnBack;
    private TextView title;
    private EditText editPassword;
    private EditText editRetryPassword;
    private Button btnSubmit;
    /**
     * 清空
     */
    private ImageButton btnClearPwd;

    /**
     * 清空
     */
    private ImageButton btnClearRetryPwd;
    /**
     * Created in initView on the main thread, so messages posted to it from onPostExecute are
     * handled on that thread.
     */
    private MessageHandler messageHandler;
    /**
     * 手机号码
     */
    private String mobileNumber;
    /**
     * 获取到的验证码
     */
    private String code;
    /**
     * 用户信息请求
     */
    private CustomerReq customerReq;
    /**
     * Progress dialog created and shown in UpdatePhonePasswordTask.onPreExecute and cancelled in
     * its onPostExecute.
     */
    private Dialog mDialog;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        context = this;
        initView();
    }


    private void initView() {
        // Either extra is null if the launching intent omits it; both are passed unchanged as the
        // first two task parameters.
        mobileNumber = this.getIntent().getStringExtra("key_mobileNumber");
        code = this.getIntent().getStringExtra("key_code");
        messageHandler = new MessageHandler();

        title = (TextView) findViewById(R.id.tvTitle);
        title.setText(getString(R.string.reset_password));

        btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
        btnBack.setOnClickListener(this);

        editPassword = (EditText) findViewById(R.id.login_edit_password);
        editRetryPassword = (EditText) findViewById(R.id.login_edit_retry_password);
        btnSubmit = (Button) findViewById(R.id.signin_btn);
        btnClearPwd = (ImageButton) findViewById(R.id.btn_search_clear_pwd);
        btnClearRetryPwd = (ImageButton) findViewById(R.id.btn_search_clear_retrypwd);
        btnSubmit.setOnClickListener(this);
        EditTextClearUtil.addTextListenerClear(editPassword, btnClearPwd);
        EditTextClearUtil.addTextListenerClear(editRetryPassword, btnClearRetryPwd);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the reset flow screens and then still falls through to the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 完成
     */
    private void finishActivity() {
        // Closes the earlier screens of the flow by the names they are kept under in
        // ActivitysManager, so leaving here does not return to them.
        ActivitysManager.finish("ForgetPasswordActivity");
        ActivitysManager.finish("EnterVerificationCodeActivity");
        finish();
        // The keyboard is hidden after finish, using the confirmation field to reach the window.
        Utils.hideSoftInpuFromWindow(editRetryPassword, context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signin_btn:
                this.updatePhonePassword(editPassword.getText().toString(), editRetryPassword.getText().toString());
                break;
            case R.id.btnLayout:
                this.finishActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and only the first failure is toasted: an empty first field gives
     * pwd_not_null, an empty confirmation gives confirm_pwd, and differing values such as "abc"
     * and "abd" give pwderr. Both inputs go through Utils.replaceBlank before being compared.
     */
    public void updatePhonePassword(String pwd, String rPassword) {
        String password = Utils.replaceBlank(pwd);
        String retryPassword = Utils.replaceBlank(rPassword);
        if (!TextUtils.isEmpty(password)) {
            if (!TextUtils.isEmpty(retryPassword)) {
                if (password.equals(retryPassword)) {
                    // Only the hash is sent to the task; hashing retryPassword gives the same
                    // value as hashing password because the two are equal at this point.
                    password = Utils.getMd5Hash(retryPassword);
                    UpdatePhonePasswordTask loginWithPhoneTask = new UpdatePhonePasswordTask();
                    loginWithPhoneTask.execute(mobileNumber, code, password);
                } else {
                    Toasts.toastMessage(R.string.pwderr, context);
                }
            } else {
                Toasts.toastMessage(R.string.confirm_pwd, context);
            }
        } else {
            Toasts.toastMessage(R.string.pwd_not_null, context);
        }
    }

    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Codes come from UpdatePhonePasswordTask.onPostExecute; any other code is ignored.
            if (msg.what == 1) {
                // 网络无连接
                Toasts.toastMessage(R.string.net_error, context);
            } else if (msg.what == 13) {
                // update success
                Toasts.toastMessage(R.string.update_success, context);
                // Only success closes the screens; on every error the user stays here and can
                // submit again.
                finishActivity();
            } else if (msg.what == 14) {
                // phone error
                Toasts.toastMessage(R.string.logining_phone_error, context);
            } else if (msg.what == 12) {
                // error
                Toasts.toastMessage(R.string.login_error, context);
            }
        }
    }

    /**
     * @Description: 手机号重置密码
     */
    protected class UpdatePhonePasswordTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String account = params[0];
            String code = params[1];
            String password = params[2];
            // Created lazily on the worker thread and kept in the activity field for later tasks.
            if (customerReq == null) {
                customerReq = new CustomerReq();
            }
            String loginResult = customerReq.updatePhonePassword(account, code, password, context);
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
            // A null result is treated as no network (1); "#200" means success (13), "#210" a
            // phone error (14), and any other string a general error (12).
            if (result != null) {
                if ("#200".equals(result)) {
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
