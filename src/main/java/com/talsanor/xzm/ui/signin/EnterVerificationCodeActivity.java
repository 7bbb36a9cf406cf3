/*
 * Checks a code the user typed against the phone number passed in the Intent and, on success,
 * moves to the next step chosen by the type extra. onCreate reads the extras and starts an
 * EffectiveCountdown. The submit button runs VerificationCodeTask off the main thread, and its
 * result string becomes a message number sent to MessageHandler. MessageHandler shows an error
 * toast or, on success, opens password reset, stores the new mobile after a binding, or opens
 * phone registration. The code field carries the submitted code from the click to the handler.
 */
package com.talsanor.xzm.ui.signin;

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
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.CustomerService;
import com.talsanor.xzm.model.impl.LoginModel;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.util.ActivitysManager;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.EditTextClearUtil;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.CustomerInfo;

public class EnterVerificationCodeActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private EditText editVerificationCode;
    private TextView tvPhoneNumber;
    private TextView tvSurplusTime;
    private String mobileNumber;
    private TextView title;
    private int authType;
    /**
     * Selects both the server call in VerificationCodeTask and the success route in
     * MessageHandler: 2 binds the phone, 1 opens password reset, and any other value opens phone
     * registration, including the default 0 when the extra is absent.
     */
    private int type;
    private MessageHandler messageHandler;
    private Button submitBtn;
    /**
     * Created lazily by the first task and then reused by every later submission from this screen.
     */
    private CustomerReq customerReq;
    private LinearLayout loadingLayout;
    private ImageButton btnClearCode;
    private Dialog mDialog;
    private EffectiveCountdown effectiveCountDown;
    private RelativeLayout btnBack;
    private LoginModel mLoginModel;
    
    /**
     * Holds the trimmed code from the last submit so MessageHandler can pass it on to the reset or
     * registration screen after the task finishes; the task itself only gets it as a parameter.
     */
    private String code;
    
    
    /**
     * These message numbers show and hide the inline loading layout. They share one handler with
     * 1, 12, 13 and 14, which VerificationCodeTask sends, so any new number must not clash with
     * those.
     */
    private final int SHOW_DIALOG_SHOW_MSG = 100;
    private final int SHOW_DIALOG_GONE_MSG = 101;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_enter_verification_code);
        context = this;
        // Registering under this name lets ActivitysManager look the screen up by name, as this
        // class does below for BindingMobilePhoneActivity.
        ActivitysManager.Add("EnterVerificationCodeActivity", this);
        initView();
    }

    private void initView() {
        mobileNumber = getIntent().getStringExtra("key_account");
        // Both numeric extras default to 0 when absent; with type 0 a successful check leads to
        // phone registration.
        authType = getIntent().getIntExtra("key_auth_type", 0);
        type = getIntent().getIntExtra("key_type", 0);
        
        // Created here on the main thread, so its messages are handled on the main thread and may
        // touch views.
        messageHandler = new MessageHandler();
        
        title = (TextView) findViewById(R.id.tvTitle);
        title.setText(getString(R.string.input_ver_code));
        
        Logs.i("phoneNumber",mobileNumber + "mobile" + authType +"authType" + type +"type");
        
        
        btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
        btnBack.setOnClickListener(this);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
        
        editVerificationCode = (EditText) findViewById(R.id.edit_verification_code);
        tvPhoneNumber = (TextView) findViewById(R.id.tv_send_phone_number);
        tvPhoneNumber.setText(mobileNumber);
        
        tvSurplusTime = (TextView) findViewById(R.id.tv_surplus_time);
        btnClearCode = (ImageButton) findViewById(R.id.btn_clear_code);
        tvSurplusTime.setOnClickListener(this);
        
        submitBtn = (Button) findViewById(R.id.btn_submit);
        submitBtn.setOnClickListener(this);
        EditTextClearUtil.addTextListenerClear(editVerificationCode, btnClearCode);
        
        // The countdown starts as soon as the screen opens, with 60 as its length. It keeps
        // running while another app is in front and is stopped only in onDestroy.
        effectiveCountDown = new EffectiveCountdown(context, tvSurplusTime, 60, R.string.recMsg_hint, mobileNumber,type);
        effectiveCountDown.start();
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // For back, super is not called, so the default back handling does not run; finishActivity
        // closes the screen and the method returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            flag = false;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnLayout: 
            finishActivity();
            break;
        case R.id.btn_submit:
            registerWithPhoneNumber(editVerificationCode.getText().toString());
            break;
        }
    }
    
    public void registerWithPhoneNumber(String code){
        // The emptiness test uses the Utils.replaceBlank result, but the value stored in this.code
        // and sent to the server is the trimmed input itself.
        code = code.trim();
        String phoneNumber = Utils.replaceBlank(code);
        if (!TextUtils.isEmpty(phoneNumber)) {
                this.code = code;
                VerificationCodeTask loginWithEmailTask = new VerificationCodeTask();
                // The order matters: doInBackground reads index 0 as the mobile number from the
                // Intent and index 1 as the code.
                loginWithEmailTask.execute(new String[]{mobileNumber,code});
        }else {
                Toasts.toastMessage(R.string.please_input_ver_code, context);
        }
    }
    
    
    public class MessageHandler extends Handler {
        /**
         * Runs on the main thread. Message 1 is a network error, 12 a rejected code, 14 the login
         * error toast and 13 success, while 100 and 101 toggle the loading layout; any other
         * number is ignored.
         */
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Toasts.toastMessage(context.getString(R.string.net_error), context);
            } else if (msg.what == 13) {
                if (type == 1) {
                    ListCommonMethod.getInstance().jumpToResetPasswordActivity(context, mobileNumber, code);
                }else if (type == 2) {
                    // After binding, the locally stored CustomerInfo for Customer.talsanorId gets
                    // the new mobile and is written back in serialized form, so local data shows
                    // the bound number.
                    CustomerService cusService = new CustomerService(context);
                    CustomerInfo cusInfo = cusService.getCustomerInfo(Customer.talsanorId);
                    cusInfo.setMobile(mobileNumber);
                    cusService.updateCustomerData(SerializeUtil.serializeObject(cusInfo));
                    Toasts.toastMessage(R.string.bind_phone_sucess, context);
                    // Asks ActivitysManager to close the binding screen by its registered name,
                    // then jumps to MainActivity and finishes this screen as well.
                    ActivitysManager.finish("BindingMobilePhoneActivity");
                    Utils.hideSoftInpuFromWindow(editVerificationCode, context);
                    ListCommonMethod.getInstance().commonIntegerJump(context, MainActivity.class, 1);
                    EnterVerificationCodeActivity.this.finish();
                }
                else {
                    ListCommonMethod.getInstance().jumpToPhoneRegisterActivity(context, mobileNumber, code, authType);
                }
            } else if (msg.what == 14) {
                Toasts.toastMessage(R.string.logining_error, context);
            } else if (msg.what == 12) {
                Toasts.toastMessage(R.string.vercode_error, context);
            }
            else if (msg.what == SHOW_DIALOG_SHOW_MSG) {
                loadingLayout.setVisibility(View.VISIBLE);
            }else if (msg.what == SHOW_DIALOG_GONE_MSG) {
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    protected class VerificationCodeTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String account = params[0];
            String code = params[1];
            if (customerReq == null) {
                customerReq = new CustomerReq();
            }
            String loginResult;
            // Type 2 calls bindingMobilePhone; every other type checks the code with
            // verificationCode.
            if (type == 2) {
                loginResult = customerReq.bindingMobilePhone(account,code, context);
            }else {
                loginResult = customerReq.verificationCode(account,code, context);
            }
            return loginResult;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown on the main thread before the background call and is cancelled
            // in onPostExecute whatever the result.
            mDialog = DialogUtils.createDialog(context);
            mDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            DialogUtils.cancelDialog(mDialog);
            // Maps the result to a message: null becomes 1, "#200" becomes 13, "#210" becomes 14,
            // and any other string, empty included, becomes 12. For example, "#404" shows the
            // wrong-code toast.
            if (result != null) {
                if ("#200".equals(result)) {
                    messageHandler.sendEmptyMessage(13);
                } else if ("#210".equals(result)) {
                    messageHandler.sendEmptyMessage(14);
                }else {
                    messageHandler.sendEmptyMessage(12);//验证码错误
                }
            } else {
                messageHandler.sendEmptyMessage(1);
            }
        }
    }
    
    private void finishActivity(){
        // Shared by the back key and the back button in the title bar; both paths also hide the
        // soft keyboard for the code field.
        finish();
        Utils.hideSoftInpuFromWindow(editVerificationCode, context);
    }
     
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown when the screen is closed.
        if (effectiveCountDown != null) {
            effectiveCountDown.stop();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when mLoginModel is set.
        if (mLoginModel != null) {
            mLoginModel.authorizeCallBack(requestCode, resultCode, data);
        }
        
    }
    
}
