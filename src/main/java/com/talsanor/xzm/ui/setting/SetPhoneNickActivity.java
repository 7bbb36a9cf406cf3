/*
 * Lets the user edit a phone nickname stored in preferences. The saved value fills the field when
 * the screen opens. The done button saves the text only if it is non-empty and then closes with
 * RESULT_OK; otherwise a toast prompts for input. The back button also closes with RESULT_OK but
 * saves nothing.
 */
package com.talsanor.xzm.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.util.PreferencesUtil;
import com.talsanor.xzm.util.Toasts;
import com.talsanor.xzm.util.Utils;

/**
 * 设置手机昵称
 */
public class SetPhoneNickActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout btnBack;
	private RelativeLayout doneLayout;
	private TextView tvTitle;
	private TextView doneText;
	private Context context;
	private EditText editPhoneNick;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_phone_nick);
		// Kept for the preference and toast helpers, which take a Context.
		context=this;
		initView();
	}

	public void initView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(R.string.set_phone_nick);
		btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
		btnBack.setOnClickListener(this);
		doneText=(TextView) findViewById(R.id.done_tv);
		doneText.setText(getString(R.string.done));
		doneLayout=(RelativeLayout) findViewById(R.id.doneLayout);
		doneLayout.setVisibility(View.VISIBLE);
		doneLayout.setOnClickListener(this);
		editPhoneNick=(EditText) findViewById(R.id.edit_nick);
		// The field is prefilled here, so a done tap with no edits saves the stored value again.
		String phoneNick=PreferencesUtil.getPreferencesPhoneNick(context);
		editPhoneNick.setText(phoneNick);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.doneLayout:
			String phoneNick=editPhoneNick.getText().toString();
			// TextUtils.isEmpty rejects only null or zero length; a nickname of spaces passes and
			// is saved untrimmed.
			if(!TextUtils.isEmpty(phoneNick)){
				PreferencesUtil.savePreferencesPhoneNick(context, phoneNick);
				setResult(RESULT_OK);
				finish();
				// finish() does not destroy the activity at once, so the EditText can still be
				// used to hide the keyboard.
				Utils.hideSoftInpuFromWindow(editPhoneNick, context);
			}else{
				Toasts.toastMessage("请输入手机昵称！", context);
			}
			break;
		case R.id.btnLayout:
			// The caller gets RESULT_OK here as well, even though nothing was saved.
			setResult(RESULT_OK);
			finish();
			Utils.hideSoftInpuFromWindow(editPhoneNick, context);
			break;
		default:
			break;
		}
	}

}
