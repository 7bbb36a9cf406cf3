/*
 * Collects a phone number for password recovery and asks the server to send it a verification
 * code. The next button passes the input through Utils.replaceBlank and Utils.isPhoneNumberValid,
 * and only then starts SendVerificationCodeTask. The task shows a dialog, makes the request off
 * the main thread and, on "#200", opens the code entry screen with the number. The help link opens
 * a page from ServerHost.
 */
package com.talsanor.xzm.ui.signin;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.config.ServerHost;
import com.talsanor.waddr.R;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.ActivitysManager;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.EditTextClearUtil;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.Utils;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private TextView tvHelp ;
    private RelativeLayout btnBack;
    
    private EditText editPhoneNumber;
    private ImageButton btnClearPhone;
    private Button btnNext;
    private Dialog mDialog;
    private TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        // Registered by name so ActivitysManager can find and close this screen later.
        ActivitysManager.Add("ForgetPasswordActivity", this);
        setContentView(R.layout.forget_password_activity);
        init();
    }

    public void init() {
        title = (TextView) findViewById(R.id.tvTitle);
        title.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.forgot_password));
        btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
        btnBack.setOnClickListener(this);
        editPhoneNumber = (EditText) findViewById(R.id.login_edit_account);
        btnNext = (Button) findViewById(R.id.btn_next);
        tvHelp = (TextView) findViewById(R.id.tv_help);
        tvHelp.setOnClickListener(this);
        btnClearPhone = (ImageButton) findViewById(R.id.btn_search_clear_account);
        btnNext.setOnClickListener(this);
        EditTextClearUtil.addTextListenerClear(editPhoneNumber, btnClearPhone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_help: //帮助
            ListCommonMethod.getInstance().jumpToViewUrlActivity(ServerHost.ILOVEGAME_HELP_PATH, context);
            break;
        case R.id.btn_next:
            loginWithPhoneNumber(editPhoneNumber.getText().toString());
            break;
        case R.id.btnLayout:
            finish();
            break;
        }
    }
    
    public void loginWithPhoneNumber(String account){
        // An empty result after Utils.replaceBlank shows the enter-number toast, and a non-empty
        // one that fails Utils.isPhoneNumberValid shows the invalid-number toast. Only a valid
        // value reaches the server, and it is this processed value rather than the raw text.
        String phoneNumber = Utils.replaceBlank(account);
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (Utils.isPhoneNumberValid(phoneNumber)) {
                SendVerificationCodeTask loginWithEmailTask = new SendVerificationCodeTask();
                loginWithEmailTask.execute(new String[]{phoneNumber,});
            }else {
                Toasts.toastMessage(R.string.input_phone_ero, context);
            }
        }else {
            Toasts.toastMessage(R.string.please_input_phone_number, context);
        }
    }

    protected class SendVerificationCodeTask extends AsyncTask<String, String, String> {
        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask makes that write visible on
         * the main thread, so the next screen gets the number that was sent.
         */
        String account = "";
        @Override
        protected String doInBackground(String... params) {
            account = params[0];
            CustomerReq customerReq = new CustomerReq();
            // Passes 1 as the second argument, where LoginActivity passes 0 to the same call.
            String loginResult = customerReq.sendVerificationCode(account,1, context);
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
            // Only "#200" and "#601" lead anywhere. A null, empty or any other result just closes
            // the dialog and leaves the screen unchanged, so the user can press next again.
            if (!TextUtils.isEmpty(result)) {
                if ("#200".equals(result)) {
                    // Passes 0 and 1 as the trailing numbers, where LoginActivity passes its
                    // auth_type and 0.
                    ListCommonMethod.getInstance().jumpToEnterVerificationCodeActivity(context, account,0,1);
                }else if ("#601".equals(result)) {
                    Toasts.toastMessage(R.string.email_exist, context);
                }
            }
        }
    }
    
    
    
    
}
