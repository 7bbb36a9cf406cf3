/*
 * Starts sign-in by phone number. It prefills the number from the SIM when one is available,
 * validates the typed number, asks the server to send a verification code, and opens the code
 * entry screen on "#200". Other links open the terms page, a phone login screen or more login
 * options, and each passes auth_type from the Intent. A ResizeLayout listener and mHandler scroll
 * the form into view when the keyboard opens, and raise the keyboard after a successful result. On
 * restart, the screen moves to MainActivity when Const.judgeCustomerId reports true.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talsanor.config.ServerHost;
import com.talsanor.waddr.R;
import com.talsanor.waddr.XiaozumiAuthActivity;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.ui.MainActivity;
import com.talsanor.xzm.util.ActivitysManager;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.EditTextClearUtil;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.SIMCardInfo;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.view.ResizeLayout;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
    private TextView  tvPhoneNumber, tvMoreNumber;
    private ImageView ivLoginView;
    private ScrollView loginScrollView;
    private ResizeLayout containerLayout;
    private RelativeLayout rlCenterLayout;
    private Context context;
    private Animation slideUpAnim;
    private EditText editPhoneNumber;
    private RelativeLayout rlNextLayout;
    private SIMCardInfo simCardInfo;
    /**
     * Read from the key_auth_type extra, default 0, and only forwarded to the screens opened from
     * here.
     */
    private int auth_type = 0;
    private Dialog mDialog;
    private ImageButton btnClear;
    private TextView tvAgreeView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        ActivitysManager.Add("LoginActivity", this);
        initView();
    }
    
    private void initView() {
        auth_type = getIntent().getIntExtra("key_auth_type", 0);
        containerLayout = (ResizeLayout) findView(R.id.container_layout);
        editPhoneNumber = (EditText) findView(R.id.edit_phone_number);
        rlNextLayout = (RelativeLayout) findView(R.id.ll_next_layout);
        tvPhoneNumber = (TextView) findView(R.id.tv_phone_login);
        tvMoreNumber = (TextView) findView(R.id.tv_more_login);
        ivLoginView = (ImageView) findView(R.id.iv_center_img);
        btnClear = (ImageButton) findView(R.id.btn_search_clear);
        loginScrollView = (ScrollView) findView(R.id.sl_login_layout);
        rlCenterLayout = (RelativeLayout) findView(R.id.ll_center_layout);
        
        tvAgreeView = (TextView) findView(R.id.tv_ilovegame_agree);
        tvAgreeView.setOnClickListener(this);
        
        rlNextLayout.setOnClickListener(this);
        tvPhoneNumber.setOnClickListener(this);
        tvMoreNumber.setOnClickListener(this);
        simCardInfo = new SIMCardInfo(context);
        String phoneNumber =  simCardInfo.getNativePhoneNumber();
        // The SIM number is used only if it has more than three characters and does not start with
        // "0000". substring(3) then drops the first three characters, so a 14-character value made
        // of a plus sign, two country digits and eleven digits becomes the 11 digits.
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() > 3 && !phoneNumber.startsWith("0000")) {
            editPhoneNumber.setText(phoneNumber.substring(3, phoneNumber.length())); //去掉前面的国家码
        }
        
        EditTextClearUtil.addTextListenerClear(editPhoneNumber, btnClear);
        
        initAnimation();
        /*
         * 如果小键盘弹出之后自动把滚动视图滚动到最底部， 这样可以使得我们在未输入内容之前就能看到整个登录框，体验更好
         */
        containerLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                
                // oldh > h means the layout got shorter, as when the soft keyboard appears; equal
                // or taller heights are ignored. The scroll is posted so it runs after this resize
                // callback returns. A posted Runnable runs as its own callback and never reaches
                // handleMessage.
                if (oldh > h) {
                    mHandler.post(new Runnable() {
                        
                        @Override
                        public void run() {
                            loginScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                    
                }
            }
        });
        // Both views are made visible directly here; the slide-up animation prepared above also
        // sets them visible when it ends.
        rlCenterLayout.setVisibility(View.VISIBLE);
        ivLoginView.setVisibility(View.VISIBLE);
    }
    
    

    /**
     * Created at construction, before onCreate, so it already exists when the resize listener
     * posts to it. Message 0 animates the image, 1 shows the keyboard for the number field, and
     * any other number slides in and shows the centre layout.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ivLoginView.startAnimation(slideUpAnim);
            }else if (msg.what == 1) {
                Utils.showSoftInpuFromWindow(editPhoneNumber, context);
            }
            else {
                rlCenterLayout.startAnimation(slideUpAnim);
                rlCenterLayout.setVisibility(View.VISIBLE);
            }

        };
    };
    private int frist = 0;
    
    
    
    @Override
    protected void onRestart() {
        super.onRestart();
        // When Const.judgeCustomerId reports true on returning to this screen, MainActivity is
        // opened and this screen finishes with the transition_in and transition_out animations.
        if (Const.judgeCustomerId(context)) {
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
        }
    }
    
    private void initAnimation() {
        // One Animation instance is used for both views that mHandler animates, and its end
        // listener sets both views visible whichever one ran it.
        slideUpAnim = AnimationUtils.loadAnimation(context, R.anim.slide_up_);
        slideUpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlCenterLayout.setVisibility(View.VISIBLE);
                ivLoginView.setVisibility(View.VISIBLE);
            }
        });
    }
    
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes every activity in XiaozumiAuthActivity.activityAuthMap and then every
        // one registered with ActivitysManager. The key still goes to super, so the default back
        // handling runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            ActivitysManager.finishAllActivity(XiaozumiAuthActivity.activityAuthMap);
            ActivitysManager.finishAllActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_ilovegame_agree:
            ListCommonMethod.getInstance().jumpToViewUrlActivity(ServerHost.GET_ILOVEGAME_SERVICE_LIST, context);
            break;
        case R.id.ll_next_layout:
            // Each navigation path hides the soft keyboard before acting.
            Utils.hideSoftInpuFromWindow(editPhoneNumber, context);
            loginWithPhoneNumber(editPhoneNumber.getText().toString());
            break;
        case R.id.tv_phone_login:
            Utils.hideSoftInpuFromWindow(editPhoneNumber, context);
            ListCommonMethod.getInstance().jumpToPhoneLoginActivity(context, auth_type);
            break;
        case R.id.tv_more_login:
            Utils.hideSoftInpuFromWindow(editPhoneNumber, context);
            ListCommonMethod.getInstance().jumpToMoreLoginActivity(context, auth_type);
            break;
        }
    }
    
    
    public void loginWithPhoneNumber(String account){
        // Same checks as ForgetPasswordActivity: empty or invalid input stops here with a toast,
        // and only the value returned by Utils.replaceBlank is sent.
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
        String account = "";
        @Override
        protected String doInBackground(String... params) {
            // Kept on the task so onPostExecute can pass the same number to the code entry screen.
            account = params[0];
            CustomerReq customerReq = new CustomerReq();
            // Passes 0 as the second argument, where ForgetPasswordActivity passes 1.
            String loginResult = customerReq.sendVerificationCode(account,0, context);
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
            // "#200" opens code entry with the number, auth_type and 0, while "#601" and "#516"
            // each show their own toast. A null, empty or any other result only dismisses the
            // dialog.
            if (!TextUtils.isEmpty(result)) {
                if ("#200".equals(result)) {
                    ListCommonMethod.getInstance().jumpToEnterVerificationCodeActivity(context, account,auth_type,0);
                }else if ("#601".equals(result)) {
                    Toasts.toastMessage(R.string.email_exist, context);
                }else if ("#516".equals(result)) {
                    Toasts.toastMessage(R.string.sms_send_error, context);
                }
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK for any request code, message 1 is sent 100 ms later, so mHandler then
        // shows the keyboard for the number field.
        if (resultCode == Activity.RESULT_OK) {
            mHandler.sendEmptyMessageDelayed(1, 100);
        }
    }
    
}
