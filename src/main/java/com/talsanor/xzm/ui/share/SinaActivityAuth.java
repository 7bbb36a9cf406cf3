/*
 * Loads Weibo's authorize page in a WebView with JavaScript on and a loading layer over it, then
 * watches each page start. The first page whose URL begins with the callback address is stopped,
 * and its query and fragment parameters are read by Utility.parseUrl. They go out as a broadcast
 * that only holders of the SNS_AUTH permission receive, and the screen finishes. The back layout
 * closes the screen with no broadcast.
 */
package com.talsanor.xzm.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.waddr.R;
import com.talsanor.xzm.util.SnsUtil;
import com.talsanor.xzm.util.Utility;

/**
 * Weibo sign-in in a web page, for when single sign-on through the Weibo app fails. The page
 * sends the browser back to SnsUtil.SINA_CALLBACK with the token; the screen then broadcasts
 * uid, access_token and expires_in to WeiboMethod's receiver and closes.
 */
public class SinaActivityAuth extends Activity implements View.OnClickListener {

	/**
	 * %1$s takes the app key and %2$s the callback address; response_type=token asks for the token
	 * itself in the redirect.
	 */
	private static final String AUTH_URL = "https://api.weibo.com/oauth2/authorize?client_id=%1$s&redirect_uri=%2$s&response_type=token&display=mobile&forcelogin=true";

	private WebView webView;
	private LinearLayout loadingLayout;
	/**
	 * Set on the first callback page start, so a second start of the redirect neither broadcasts
	 * nor finishes again.
	 */
	private boolean isCallBacked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_activity);

		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getString(R.string.weibo_acc_login));
		RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		backLayout.setOnClickListener(this);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);

		webView = (WebView) findViewById(R.id.web_auth);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (url.startsWith(SnsUtil.SINA_CALLBACK)) {
					if (!isCallBacked) {
						isCallBacked = true;
						// Stops the WebView before it fetches the callback page, since only its
						// URL is needed.
						view.stopLoading();
						handleRedirectUrl(url);
					}
				} else {
					super.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hides the loading layer after any page finishes, error pages included.
				loadingLayout.setVisibility(View.GONE);
			}
		});
		webView.loadUrl(String.format(AUTH_URL, SnsUtil.SINA_CONSUMKEY, SnsUtil.SINA_CALLBACK));
	}

	/**
	 * A refused sign-in carries no token; the receiver then reports the failure.
	 */
	private void handleRedirectUrl(String url) {
		Bundle values = Utility.parseUrl(url);
		Intent intent = new Intent("com.talsanor.action.snsauthaction");
		intent.putExtra("uid", values.getString("uid"));
		intent.putExtra("access_token", values.getString("access_token"));
		intent.putExtra("expires_in", values.getString("expires_in"));
		// Only receivers holding this permission get the token.
		sendBroadcast(intent, "com.talsanor.waddr.permission.SNS_AUTH");
		finish();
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
