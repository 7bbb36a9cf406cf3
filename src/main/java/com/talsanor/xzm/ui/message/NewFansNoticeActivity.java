/*
 * Opens an activity that only runs the base class setup and sets no layout.
 */
package com.talsanor.xzm.ui.message;

import android.os.Bundle;

import com.talsanor.xzm.ui.BaseActivity;

public class NewFansNoticeActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
}
