/*
 * Shows the About screen: it inflates the layout, binds the title, email and web-link text views
 * and the back button, then attaches a single click listener. Clicking the email text opens a
 * share chooser for a plain-text message, the link text opens a browser, and back closes the
 * screen.
 */
package com.talsanor.xzm.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.ui.BaseActivity;
import com.talsanor.xzm.vo.Customer;

/**
 * 关于 Activity
 */
public class AboutActivity extends BaseActivity {

	private TextView talsanorEmail;
	private TextView photocusView;
	private TextView tvTitle;
	
	private RelativeLayout btnBack;
	private boolean bAnim = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		initView();
		// This must run after initView, because it calls methods on the fields that initView
		// assigns; otherwise they would still be null.
		setListener();
	}
	
	private void initView() {
			
		this.talsanorEmail = (TextView) findViewById(R.id.talsanor_email);
		this.photocusView = (TextView) findViewById(R.id.tv_photocus);
		
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.about);
		
		// Defaults to true when the launching intent has no "key_anim" extra.
		bAnim = getIntent().getBooleanExtra("key_anim", true);
		
		btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
	}
	
	private void setListener() {
		
		// One listener serves all three views and tells them apart by comparing the clicked view
		// by reference.
		View.OnClickListener btnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == talsanorEmail) {
					Intent data=new Intent(Intent.ACTION_SEND);  
					data.setType("text/plain");  
					// EXTRA_EMAIL takes a String array, so the single support address is wrapped
					// in one.
					String[] reciver = {getString(R.string.kefu_email)};  
					data.putExtra(Intent.EXTRA_SUBJECT, Customer.nickName);  
					data.putExtra(Intent.EXTRA_EMAIL, reciver);  
					// Passing a null title lets the chooser show its default title.
					startActivity(Intent.createChooser(data, null));
				} else if (v == photocusView) {
					Uri uri = Uri.parse("http://www.app-vendor.example");
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				}else if (v == btnBack){
					finish();
				}
			}
		};
		
		this.talsanorEmail.setOnClickListener(btnClickListener);
		this.photocusView.setOnClickListener(btnClickListener);
		this.btnBack.setOnClickListener(btnClickListener);
	}
}
