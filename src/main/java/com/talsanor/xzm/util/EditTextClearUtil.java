package com.talsanor.xzm.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Ties a clear button to a text field: the button shows only while the field holds text, and
 * a tap on it empties the field.
 */
public class EditTextClearUtil {

	public static void addTextListenerClear(final EditText editText, final View btnClear) {
		btnClear.setVisibility(editText.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				btnClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
			}
		});
		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.setText("");
				editText.requestFocus();
			}
		});
	}
}
