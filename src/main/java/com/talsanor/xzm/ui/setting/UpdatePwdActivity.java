/*
 * Changes the account password: three text watchers keep the done button disabled until every
 * field has text, and onClick validates the input before starting UpdatePasswordTask. The task
 * opens the progress dialog through showDialog, sends hashes of the current and confirmed new
 * password through CustomerReq off the main thread, then cancels the dialog and posts a result
 * code to MessageHandler. MessageHandler turns that code into a success, rejection or
 * connection-failure toast, and the activity finishes only on success.
 */
package com.talsanor.xzm.ui.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsanor.waddr.R;
import com.talsanor.xzm.netwrok.api.impl.CustomerReq;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.util.Utils;

@SuppressLint("HandlerLeak")
public class UpdatePwdActivity extends BaseActivity implements OnClickListener {

	private EditText nowpassEdit;
	private EditText newPassEdit;
	private EditText confirmPassEdit;

	private TextView tvTitle;

	private RelativeLayout btnBack;
	private TextView doneText;
	private RelativeLayout doneLinearLayout; // 完成

	private MessageHandler messageHandler;

	/**
	 * Result codes posted by UpdatePasswordTask.onPostExecute and matched in MessageHandler.
	 */
	private final int CHANG_PWD_RIGHT = 0;
	private final int CHANG_PWD_ERROR = 1;
	private final int IS_CONNFAILED = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_pwd);
		initView();
	}

	public void initView() {

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(R.string.password);

		btnBack = (RelativeLayout) findViewById(R.id.btnLayout);// 返回
		btnBack.setOnClickListener(this);

		doneText = (TextView) findViewById(R.id.done_tv);

		doneLinearLayout = (RelativeLayout) findViewById(R.id.doneLayout);// 完成
		doneLinearLayout.setVisibility(View.VISIBLE);
		doneLinearLayout.setOnClickListener(this);

		messageHandler = new MessageHandler();

		nowpassEdit = (EditText) findViewById(R.id.now_password);
		newPassEdit = (EditText) findViewById(R.id.new_password);
		confirmPassEdit = (EditText) findViewById(R.id.confirm_new_password);

		// The button starts disabled; the watchers below enable it once all three fields hold
		// text.
		doneLinearLayout.setEnabled(false);

		watchTextChange(nowpassEdit);
		watchTextChange(newPassEdit);
		watchTextChange(confirmPassEdit);
	}

	private void watchTextChange(EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// All three fields are re-checked on every change, not just the one being edited,
				// so clearing any field disables the button again; trimmed length is used, so
				// whitespace-only input counts as empty.
				if (confirmPassEdit.getText().toString().trim().length() == 0
						|| nowpassEdit.getText().toString().trim().length() == 0
						|| newPassEdit.getText().toString().trim().length() == 0) {

					doneLinearLayout.setEnabled(false);
				} else {
					if (doneLinearLayout.isEnabled() == false) {
						doneLinearLayout.setEnabled(true);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private Dialog mDialog = null;

	/**
	 * Called by showDialog(0) in onPreExecute; the id is ignored, and the dialog is kept in
	 * mDialog so onPostExecute can cancel it.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		mDialog = DialogUtils.createDialog(this);
		return mDialog;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnLayout:
			finish();
			break;

		case R.id.doneLayout:
			// Each field goes through Utils.replaceBlank before the checks, which run in order:
			// current, new, length, confirm, match; the first failure shows its toast and nothing
			// is sent.
			String password = Utils.replaceBlank(nowpassEdit.getText()
					.toString());
			String newPassword = Utils.replaceBlank(newPassEdit.getText()
					.toString());
			String confirm_password = Utils.replaceBlank(confirmPassEdit
					.getText().toString());

			if ("".equals(password)) {
				Toast.makeText(this, R.string.now_pwd, Toast.LENGTH_LONG)
						.show();
			} else {
				if ("".equals(newPassword)) {
					Toast.makeText(this, R.string.new_pwd, Toast.LENGTH_LONG)
							.show();
				} else {
					// Only new passwords of 6 to 17 characters pass: a length of 5 or 18 is
					// rejected, while 6 or 17 is accepted.
					if (newPassword.length() <= 5|| newPassword.length()>=18) {
						Toast.makeText(this, R.string.pwd_length,
								Toast.LENGTH_LONG).show();
					} else {
						if ("".equals(confirm_password)) {
							Toast.makeText(this, R.string.confirm_pwd,
									Toast.LENGTH_LONG).show();
						} else {
							if (newPassword.equals(confirm_password)) {
								// The confirmation is passed as the second parameter; at this
								// point it equals newPassword.
								new UpdatePasswordTask().execute(password,
										confirm_password);
							} else {
								Toast.makeText(this, R.string.both_pwd,
										Toast.LENGTH_LONG).show();
							}
						}
					}
				}

			}
			break;
		default:
			break;
		}
	}

	class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == CHANG_PWD_RIGHT) {
				Toast.makeText(UpdatePwdActivity.this, R.string.chang_pwd_right,
						Toast.LENGTH_LONG).show();
			} else if (msg.what == CHANG_PWD_ERROR) {
				Toast.makeText(UpdatePwdActivity.this, R.string.chang_pwd_error,
						Toast.LENGTH_LONG).show();
			} else if (msg.what == IS_CONNFAILED) {
				Toast.makeText(UpdatePwdActivity.this, R.string.con_fail,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	protected class UpdatePasswordTask extends
			AsyncTask<String, Void, String> {
		private String password;
		private String confirm_password;

		@Override
		protected String doInBackground(String... params) {
			CustomerReq realParse = new CustomerReq();
			password = params[0];
			confirm_password = params[1];
			// Both values are hashed with Utils.getMd5Hash before the request, so the typed text
			// itself is not passed to updatePassword.
			return realParse.updatePassword(Utils.getMd5Hash(password),
					Utils.getMd5Hash(confirm_password), UpdatePwdActivity.this);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Closes the dialog that onPreExecute opened through showDialog.
			mDialog.cancel();
			// A null result counts as a connection failure; only the exact reply "#200" counts as
			// success, and any other reply is treated as a rejected change.
			if (result != null) {
				if (result.equals("#200")) {
					messageHandler.sendEmptyMessage(CHANG_PWD_RIGHT);
					finish();
				} else {
					messageHandler.sendEmptyMessage(CHANG_PWD_ERROR);
				}
			} else {
				messageHandler.sendEmptyMessage(IS_CONNFAILED);

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(0);
		}
	}
}
