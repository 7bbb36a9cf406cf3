/*
 * Collects a phone number, checks it, and asks the server on a background thread to send a
 * verification code; on a "#200" reply it opens the code-entry screen for that number. onCreate
 * builds the screen through init, and taps on the next button run loginWithPhoneNumber, which
 * starts SendVerificationCodeTask. The activity's mDialog field is shared with the task, which
 * shows it before the request and cancels it afterwards.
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

public class BindingMobilePhoneActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout btnBack;
	private TextView title, tvHelp;
	private EditText editPhoneNumber;
	private ImageButton btnClearPhone;
	private Button btnNext;
	private Context context;
	private Dialog mDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws when the feature
		// is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		ActivitysManager.Add("BindingMobilePhoneActivity", this);
		// The forget_password_activity layout is reused here, and init replaces its title with the
		// bind-phone text.
		setContentView(R.layout.forget_password_activity);
		init();
	}

	public void init() {
		title = (TextView) findViewById(R.id.tvTitle);
		title.setVisibility(View.VISIBLE);
		title.setText(getString(R.string.bind_phone_title));
		btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
		btnBack.setOnClickListener(this);
		editPhoneNumber = (EditText) findViewById(R.id.login_edit_account);
		btnNext = (Button) findViewById(R.id.btn_next);
		tvHelp = (TextView) findViewById(R.id.tv_help);
		tvHelp.setOnClickListener(this);
		btnClearPhone = (ImageButton) findViewById(R.id.btn_search_clear_account);
		btnNext.setOnClickListener(this);
		// The clear button is tied to the phone field, so it can empty the field without extra
		// code in onClick.
		EditTextClearUtil.addTextListenerClear(editPhoneNumber, btnClearPhone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_help:
			ListCommonMethod.getInstance().jumpToViewUrlActivity(ServerHost.ILOVEGAME_HELP_PATH,context);
			break;
		case R.id.btn_next:
			// The raw field text is passed on, and blanks are removed inside loginWithPhoneNumber.
			loginWithPhoneNumber(editPhoneNumber.getText().toString());
			break;
		case R.id.btnLayout:
			finish();
			break;
		}

	}
	/**
	 * 通过手机号码登录账号
	 * 
	 * @param account
	 */
	public void loginWithPhoneNumber(String account) {
		// Validation and the request both use the cleaned value, not the text as typed.
		final String phoneNumber = Utils.replaceBlank(account);
		// The empty check comes first, so a blank field shows the "please input" toast and not the
		// format error.
		if (TextUtils.isEmpty(phoneNumber)) {
			Toasts.toastMessage(R.string.please_input_phone_number, context);
			return;
		}
		if (!Utils.isPhoneNumberValid(phoneNumber)) {
			Toasts.toastMessage(R.string.input_phone_ero, context);
			return;
		}
		SendVerificationCodeTask loginWithEmailTask = new SendVerificationCodeTask();
		loginWithEmailTask.execute(phoneNumber);


	}

	/**
	 * doInBackground runs on a worker thread, while onPreExecute and onPostExecute run on the UI
	 * thread, so only those two touch the dialog.
	 */
	protected class SendVerificationCodeTask extends AsyncTask<String, String, String> {
		/**
		 * The number is kept in a field so onPostExecute can pass it to the next screen.
		 */
		String account = "";
		@Override
		protected String doInBackground(String... params) {
			account = params[0];
			CustomerReq customerReq = new CustomerReq();
			String loginResult = customerReq.sendVerificationCode(account, 2, context);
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
			// The dialog is cancelled before the result is checked, so it closes on every outcome,
			// including a null or empty reply.
			DialogUtils.cancelDialog(mDialog);
			if(!TextUtils.isEmpty(result)){
				// Only "#200" and "#601" lead to visible results; any other non-empty reply and an
				// empty reply leave the user on this screen with no message.
				if ("#200".equals(result)) {
					ListCommonMethod.getInstance().jumpToEnterVerificationCodeActivity(context, account,0,2);
				} else if ("#601".equals(result)) {
					Toasts.toastMessage(R.string.email_exist, context);
				}
			}
			
		}

	}
}
