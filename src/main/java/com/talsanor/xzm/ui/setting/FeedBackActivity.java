/*
 * Shows a feedback web page in a WebView, with a loading view covering it until the page is fully
 * loaded. Handler messages pass control between threads: a daemon thread builds the URL from a
 * server path plus the current time in milliseconds and posts it as message 2. On the main thread,
 * message 2 starts a second thread that posts message 0, and message 0 loads the URL. The
 * WebChromeClient posts message 1 at 100% progress, which hides the loading layout. The back
 * button closes the screen.
 */
package com.talsanor.xzm.ui.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.config.ServerHost;
import com.talsanor.waddr.R;
import com.talsanor.xzm.ui.BaseActivity;

public class FeedBackActivity extends BaseActivity implements
		OnClickListener {
	private RelativeLayout backBtn;
	private TextView tvTitle;
	private WebView feedBackView;
	/**
	 * Created in initView on the main thread, so all three message types run there and may touch
	 * views; it must be assigned before getRequestUrlTask or the progress callback uses it.
	 */
	private WebViewHandler handler = null;
	private LinearLayout loadingLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features can't be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feed_back);
		initView();
	}

	private void initView() {
		
		feedBackView=(WebView) findViewById(R.id.web_feedback);
		tvTitle=(TextView) findViewById(R.id.tvTitle);
		backBtn=(RelativeLayout) findViewById(R.id.btnLayout);
		tvTitle.setText(getResources().getString(R.string.feed_back));
		tvTitle.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		handler = new WebViewHandler();
		loadingLayout=(LinearLayout) findViewById(R.id.ll_loading_layout);
		
		feedBackView.getSettings().setJavaScriptEnabled(true);
		feedBackView.requestFocusFromTouch();
		feedBackView.requestFocus();
		feedBackView.setVerticalScrollBarEnabled(false);
		feedBackView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if(newProgress==100){
					handler.sendEmptyMessage(1);
				}
				// Activity progress runs from 0 to 10000, so WebView progress 100 becomes 10000.
				FeedBackActivity.this.setProgress(newProgress*100);
			}
		});
		
		// The feedback URL gets the current time in milliseconds appended
		getRequestUrlTask();
	}
	
	/**
	 * The URL gets a fresh millisecond value on every launch, so two opens yield different URLs.
	 */
	private void getRequestUrlTask(){
    	new Thread() {
			{
				setDaemon(true);
			}
			public void run() {
				try {
					Message msg=handler.obtainMessage(2, ServerHost.GET_FEED_BACK_PATH+System.currentTimeMillis());
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();	
				}
			}
		}.start();
    }
	
	/**
	 * The view parameter goes unused; the URL is handed back to the handler as message 0 and
	 * loaded on the main thread.
	 */
	public void loadurl(final WebView view,final String url){
		new  Thread(){
			public void run(){
				handler.sendMessage(handler.obtainMessage(0, url));
			}
		}.start();
	}
	
	class WebViewHandler extends Handler{
		public void handleMessage(Message msg){
			// This runs on the main looper thread, so the check tests that thread, not the posting
			// threads.
			if(!Thread.currentThread().isInterrupted()){
				switch(msg.what){
				case 0:
					feedBackView.loadUrl((String) msg.obj);
					break;
				case 1:
					loadingLayout.setVisibility(View.GONE);
					break;
				case 2:
					loadurl(feedBackView, (String) msg.obj);
					break;
				}
			}
			super.handleMessage(msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout:
			finish();
			break;
		default:
			break;
		}
	}

	
}
