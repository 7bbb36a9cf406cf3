/*
 * Registers a new account by email: registerWithEmail reads and cleans the email, nickname and
 * password fields, rejects bad input with a toast, then asks the user to confirm the address in a
 * dialog. Confirming starts RegisterWidthEmailTask, which sends the request off the main thread
 * and maps the server's result string to a MyHander message code that shows a toast or an error
 * dialog. On success it also saves a preference, clears stored group data, opens MainActivity and
 * closes this screen. Intent extras can prefill the nickname and set isSnsLogin.
 */
package com.talsanor.xzm.ui.signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsanor.config.ServerHost;
import com.talsanor.waddr.R;
import com.talsanor.xzm.db.service.GroupDataService;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.util.ActivitysManager;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.PreferencesUtil;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.CustomerInfo;

public class SignUpWidthEmailActivity extends Activity implements View.OnClickListener {

    /**
     * Created in initView; receives the codes sent from the task's onPostExecute and turns each
     * into a toast or a network error dialog.
     */
    private MyHander myHander;
    private Context context;
    private RelativeLayout btnBack, signUpLayout;
    private Button doneBtn;
    private Dialog mDialog;
    private EditText et_account, et_password, et_nickName;
    /**
     * Filled by registerWithEmail before the confirm dialog is shown; the dialog's positive button
     * passes account, confirm_password and nickName to the task, so it depends on this ordering.
     */
    private String nickName, account, confirm_password, name;
    private String authorizeKey = null, authorizeType = null;
    private TextView signUpServiceView;
    /**
     * Set in initData to 1 only when both the authorizeKey and authorizeType extras are non-null,
     * otherwise 0.
     */
    private int isSnsLogin = 0;
    private CustomerInfo customerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up_activity);
        context = this;
        // Registers this screen with ActivitysManager under its class name.
        ActivitysManager.Add("SignUpWidthEmailActivity", this);
        initView();
    }

    private void initView() {

        et_account = (EditText) findViewById(R.id.login_edit_account);
        et_account.requestFocus();
        et_nickName = (EditText) findViewById(R.id.login_edit_name);

        et_password = (EditText) findViewById(R.id.login_edit_password);
        TelephonyManager telManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        // Stores the device ID in the shared Const.IMEI, which doInBackground later sends with the
        // registration request.
        Const.IMEI = telManager.getDeviceId();

        btnBack = (RelativeLayout) findViewById(R.id.cancleLayout);
        btnBack.setOnClickListener(this);

        doneBtn = (Button) findViewById(R.id.btn_signup);
        doneBtn.setOnClickListener(this);

        signUpLayout = (RelativeLayout) findViewById(R.id.sign_up_layout);
        signUpLayout.setBackgroundResource(R.drawable.bg_table);

        signUpServiceView = (TextView) findViewById(R.id.signup_text_info);
        signUpServiceView.setOnClickListener(this);
        myHander = new MyHander();
        customerInfo = new CustomerInfo();
        // Runs after the view lookups because it writes the name extra into et_nickName.
        initData();

    }

    private void initData() {
        name = getIntent().getStringExtra("key_userName");
        authorizeKey = getIntent().getStringExtra("key_authorizeKey");
        authorizeType = getIntent().getStringExtra("key_authorizeType");
        et_nickName.setText(name);
        if (authorizeKey != null && authorizeType != null) {
            isSnsLogin = 1;
        } else {
            isSnsLogin = 0;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancleLayout:
                this.finish();
                overridePendingTransition(R.anim.slide_down_, R.anim.slide_down_out);
                break;
            case R.id.btn_signup:
                registerWithEmail();
                break;
            case R.id.signup_text_info:
                // Opens the service terms page at ServerHost.GET_ILOVEGAME_SERVICE_LIST.
                ListCommonMethod.getInstance().jumpToViewUrlActivity(ServerHost.GET_ILOVEGAME_SERVICE_LIST, this);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order (email, nickname, password, confirmation), and the first failure shows
     * one toast and returns, so the dialog only appears once every check passes. Replace-blank
     * cleaning runs before the checks, so a nickname of 21 characters after cleaning is rejected,
     * while 20 passes. A 5-character password such as "abc12" fails the minimum of 6.
     */
    private void registerWithEmail() {
        EditText et_confirm_password = (EditText) findViewById(R.id.login_edit_password);
        nickName = Utils.replaceBlank(et_nickName.getText().toString().trim());
        account = Utils.replaceBlank(et_account.getText().toString());
        String password = Utils.replaceBlank(et_password.getText().toString());
        confirm_password = Utils.replaceBlank(et_confirm_password.getText().toString());
        if (account == null || "".equals(account)) {
            Toasts.toastMessage(getString(R.string.email_isNot_null), this);
            return;
        } else if (!Utils.isEmail(account)) {
            Toasts.toastMessage(getString(R.string.email_Error), this);
            return;
        }
        if (nickName == null || "".equals(nickName)) {
            Toasts.toastMessage(getString(R.string.name_not_null), this);
            return;
        } else if (nickName.length() > 20) {
            Toasts.toastMessage(getString(R.string.nickname_out_of_length), this);
            return;
        }
        if ("".equals(password)) {
            Toasts.toastMessage(getString(R.string.pwd_not_null), this);
            return;
        } else if (password.length() < 6) {
            Toasts.toastMessage(getString(R.string.length_error), this);
            return;
        }
        if ("".equals(confirm_password)) {
            Toasts.toastMessage(getString(R.string.confirm_pwd), this);
            return;
        } else if (!password.equals(confirm_password)) {
            Toasts.toastMessage(getString(R.string.pwderr), this);
            return;
        }
        // The dialog shows the email as typed, but the task is given the cleaned account field.
        confirmEmailDialog(et_account.getText().toString());


    }

    /**
     * Only the positive button starts the task. Any exception while building or showing the dialog
     * is printed and swallowed, and then no request is sent.
     */
    private void confirmEmailDialog(String email) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(email);
            builder.setTitle(R.string.confirm_email);
            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // confirm_password is equal to the password here because registerWithEmail has
                    // already checked that.
                    new RegisterWidthEmailTask().execute(account, confirm_password, nickName);
                }

            });
            builder.setNegativeButton(R.string.tv_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Triggered by showDialog(0) in onPreExecute. The dialog is kept in mDialog so
        // onPostExecute can cancel it.
        mDialog = DialogUtils.createDialog(context);

        return mDialog;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the slide-down animation and still passes the key on to the
        // superclass.
        if (keyCode == event.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_down_, R.anim.slide_down_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected class MyHander extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 306 re-runs the whole validation and confirm flow; 304, 307 and 308 show
            // registration error, nickname-taken and email-taken messages; 1 shows the network
            // error dialog.
            switch (msg.what) {
                case 1:
                    DialogUtils.networkErrorDialog(context);
                    break;
                case 305:
                    Toast.makeText(context, R.string.create_sucess, Toast.LENGTH_LONG).show();
                    break;
                case 306:
                    registerWithEmail();
                    break;
                case 307:
                    Toast.makeText(context, R.string.nickname_exist, Toast.LENGTH_LONG).show();
                    break;
                case 308:
                    Toast.makeText(context, R.string.email_exist, Toast.LENGTH_LONG).show();
                    break;
                case 304:
                    Toast.makeText(context, R.string.register_error, Toast.LENGTH_LONG).show();
                    break;
                case 10:
                    Toast.makeText(context, R.string.upload_success, Toast.LENGTH_SHORT).show();
                    break;
                case 11:
                    Toast.makeText(context, R.string.upload_error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    }

    /**
     * 异步任务
     */
    protected class RegisterWidthEmailTask extends AsyncTask<String, Void, String> {

        /**
         * Copied from the execute arguments in the order account, password, nickname.
         */
        String email = null;
        String password = null;
        String name = null;
        /**
         * Stays null when the inputs fail the checks or the request throws; onPostExecute treats
         * null as a network failure (message 1).
         */
        String registerResult= null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the loading dialog through onCreateDialog before the request starts.
            showDialog(0);

        }

        @Override
        protected String doInBackground(String... args) {
            email = args[0];
            password = args[1];
            name = args[2];

            CustomerReq customerReq = new CustomerReq();
            // The request is sent only when email and password are non-null and the email passes
            // Utils.isEmail; otherwise null is returned.
            if ((email != null) && (password != null)) {
                if (Utils.isEmail(email)) {
                    // The password goes out as its MD5 hash from Utils.getMd5Hash, along with the
                    // fixed string "10", Const.IMEI and the nickname; an exception is printed and
                    // leaves registerResult null.
                    try {
                        // 注册
                        registerResult = customerReq.register(email, Utils.getMd5Hash(password),
                                "10",
                                Const.IMEI, name, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

            return registerResult;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The loading dialog is closed before any result is handled, whatever the outcome.
            mDialog.cancel();

            // "#200" is success; "#425" and "#213" both send 308 (email exists); "#420" sends 307
            // (nickname exists); any other non-null string sends 304; null sends 1.
            if (result != null) {
                if ("#200".equals(result)) {
                    // Records a true flag with the current time through PreferencesUtil.
                    PreferencesUtil.savePreferences(context, true, System.currentTimeMillis());
                    myHander.sendEmptyMessage(305);
                    Customer.firstLogin = true;
                    GroupDataService groupService = new GroupDataService(context);
                    // Removes all group data held by GroupDataService before MainActivity opens.
                    groupService.deleteAllGroupData();
                    // Registers this activity with ActivitysManager under the
                    // "PostSelectGroupActivity" key.
                    ActivitysManager.Add("PostSelectGroupActivity", SignUpWidthEmailActivity.this);
                    Intent intent = new Intent();
                    // MainActivity receives pageSrc "joinGroup" and the current
                    // Customer.talsanorId.
                    intent = new Intent(context, MainActivity.class);
                    intent.putExtra("pageSrc", "joinGroup");
                    intent.putExtra("talsanorId", Customer.talsanorId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_);
                    // Finishing here removes the sign-up screen from the back stack once
                    // MainActivity has started.
                    SignUpWidthEmailActivity.this.finish();

                } else if ("#425".equals(result)) {
                    myHander.sendEmptyMessage(308);
                } else if ("#420".equals(result)) {
                    myHander.sendEmptyMessage(307);
                } else if ("#213".equals(result)) {
                    // 该邮箱已经存在
                    myHander.sendEmptyMessage(308);

                } else {
                    myHander.sendEmptyMessage(304);
                }
            } else {
                myHander.sendEmptyMessage(1);
            }

        }

    }
}
