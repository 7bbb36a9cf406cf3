/*
 * Runs an OAuth2 authorization-code flow inside a WebView and returns uid, access_token and
 * expires_in to the calling activity. onCreate and onRestart both call initView. initView reads
 * client_id, redirect_uri and secret from the intent extras, or from saved preferences when there
 * are no extras. If Const.judgeCustomerId returns false, it saves those values and opens the login
 * screen; otherwise it builds the WebView and loads the authorize page. The WebViewClient catches
 * the first page start whose URL begins with redirect_uri, takes its code and POSTs it to the
 * token endpoint. A valid token is stored in authToken and handed to AuthHandler, which sets
 * RESULT_OK with the result bundle and finishes; a failed request sets RESULT_CANCELED and
 * finishes.
 */
package com.talsanor.waddr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talsanor.config.ServerHost;
import com.talsanor.config.SsoType;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.util.ListCommonMethod;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.Oauth2AccessToken;
import com.talsanor.xzm.util.PreferencesUtil;
import com.talsanor.xzm.util.Utility;
import com.talsanor.xzm.vo.Customer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Xiaozumi的OAuth2.0授权页面，授权成功后返回uid、access_token及expires_in
 * 
 */
public class XiaozumiAuthActivity extends Activity implements View.OnClickListener {

	/**
	 * Positional placeholders are filled in initDataView: %1$s from clientId, %2$s from
	 * redirect_uri, %3$d from Customer.talsanorId and %4$s from Customer.sessionId. Because %d
	 * needs an integral argument, talsanorId must stay a whole-number type or String.format
	 * throws.
	 */
	private final String PATH = ServerHost.SSO_AUTH_PATH + "/oauth2/authorize?client_id=%1$s&response_type=sso&redirect_uri=%2$s&uid=%3$d&sessionid=%4$s";
	/**
	 * Endpoint for the authorization_code exchange that fetchTokenAsync POSTs to.
	 */
	private final String OAUTH2_ACCESS_TOKEN_URL = ServerHost.SSO_AUTH_PATH + "/openapi/oauth2/access_token";

	private Context context;
	private WebView webView;
	/**
	 * Set only after a token response that parses and reports a valid session; AuthHandler builds
	 * no result while it is null.
	 */
	private Oauth2AccessToken authToken;
	private RelativeLayout backLayout;

	private String redirect_uri;
	private String clientId;
	private String secret;
	/**
	 * Handed to the login screen when no customer is found; it defaults to
	 * SsoType.AUTH_INTENT_CODE's value when the extra is absent.
	 */
	private int requestType;
	private WebViewHandler viewHandler;
	private LinearLayout loadingLayout;

	public static Map<String, Activity> activityAuthMap = new HashMap<String, Activity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sso_auth_activity);

		// The key is fixed, so a newer instance replaces the entry for an older one.
		activityAuthMap.put("XiaozumiAuthActivity", this);

		context = this;

		initView();
	}

	private void initView() {
		// Must run before the login check so the fields hold values that can be saved for after
		// login.
		initBundleData();// 未登录的情况保存了数据
		if (!Const.judgeCustomerId(context)) {
			// Persisted so initBundleData can restore client id, secret and redirect URI when a
			// later intent carries no extras.
			PreferencesUtil.saveAuthDataPreferences(context, clientId, secret, redirect_uri);
			ListCommonMethod.getInstance().jumpToLoginActivity(context, requestType);
		} else {
			initWebView();
			initDataView();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Repeats the login check after returning from another screen, such as login. Once logged
		// in, this builds a fresh WebViewClient and reloads the authorize page on every restart.
		initView();
	}

	private void initBundleData() {
		requestType = getIntent().getIntExtra("key_ilovegame_type", SsoType.AUTH_INTENT_CODE.getValue());
		Bundle bundle = getIntent().getExtras();
		// Extras take priority, and preferences are read only when the intent has no extras at
		// all. With extras present but a key missing, the matching field becomes null.
		if (bundle != null) {
			clientId = bundle.getString("client_id");
			redirect_uri = bundle.getString("redirect_uri");
			secret = bundle.getString("secret");
		} else {
			PreferencesUtil.AuthData data = PreferencesUtil.getAuthDataPreferences(context);
			if (data != null) {
				clientId = data.getClientId();
				redirect_uri = data.getRedirect_uri();
				secret = data.getSecret();
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	public void initWebView() {
		backLayout = (RelativeLayout) findViewById(R.id.backLayout);
		backLayout.setVisibility(View.VISIBLE);
		webView = (WebView) findViewById(R.id.web_auth);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
		viewHandler = new WebViewHandler();
		backLayout.setOnClickListener(this);

		// 启用javascript
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginsEnabled(true);
		// 不显示缩放工具
		webSettings.setBuiltInZoomControls(false);
		// 自适应屏幕
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 禁用放大缩小
		webSettings.setSupportZoom(false);

		// 过度动画
		webView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.transition_in));

		// 禁止弹出新window
		webSettings.setSupportMultipleWindows(false);

		// 设置滚动条
		webView.setVerticalScrollBarEnabled(true);

		// 获得触摸焦点
		webView.setFocusableInTouchMode(true);
		webView.setFocusable(true);

		// On each touch-down, scrolls one pixel down and straight back, so the final scroll
		// position is unchanged. Returning false leaves normal touch handling to the WebView.
		webView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int temp_ScrollY = webView.getScrollY();
					webView.scrollTo(webView.getScrollX(), webView.getScrollY() + 1);
					webView.scrollTo(webView.getScrollX(), temp_ScrollY);
				}
				return false;
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			// Makes sure the redirect is handled only once even if onPageStarted fires again for
			// the redirect URL. It resets only when initWebView creates a new client.
			private boolean isCallBacked = false;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logs.i("view url pageoverurl:", url + "");
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Logs.d("onPageStarted", "onPageStarted" + " URL: " + url + "----");
				if (url.startsWith(redirect_uri) && !isCallBacked) {
					isCallBacked = true;
					handleRedirectUrl(url);
					view.stopLoading();
				} else {
					super.onPageStarted(view, url, favicon);
				}
			}

			private void handleRedirectUrl(String url) {
				// Reads query parameters from the redirect URL. A missing or empty code only shows
				// a toast and leaves the activity open with no result.
				Bundle values = Utility.parseUrl(url);
				String code = values.getString("code");
				if (TextUtils.isEmpty(code)) {
					Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
				} else {
					fetchTokenAsync(code, secret);
				}

			}

			// Sends the standard authorization_code grant fields; the secret comes from the
			// caller, which passes the activity's secret field.
			public void fetchTokenAsync(String authCode, String appSecret) {
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				params.put("client_id", clientId);
				params.put("client_secret", appSecret);
				params.put("grant_type", "authorization_code");
				params.put("code", authCode);
				params.put("redirect_uri", redirect_uri);
				Logs.d("fetchTokenAsync:", clientId);
				client.post(OAUTH2_ACCESS_TOKEN_URL, params, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Logs.d("Xiaozumi OAuth", "Failed to request access token: " + error);
						Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
						XiaozumiAuthActivity.this.setResult(Activity.RESULT_CANCELED);
						XiaozumiAuthActivity.this.finish();
					}

					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(data);

						// A null or invalid token is only logged, so the activity stays open and
						// no result is set.
						if (accessToken != null && accessToken.isSessionValid()) {
							Logs.d("Xiaozumi OAuth", "Success! " + accessToken.toString());
							authToken = accessToken;
							AuthHandler handler = new AuthHandler();
							handler.obtainMessage(0).sendToTarget();

						} else {
							Logs.d("Xiaozumi OAuth", "Failed to receive access token");
						}

					}
				});
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Fires each time progress changes at or above 80, so the hide message can be sent
				// several times; hiding an already gone layout has no further effect.
				if (newProgress >= 80) {
					String title = view.getTitle();
					if (viewHandler != null) {
						viewHandler.sendMessage(viewHandler.obtainMessage(0, title));
					}
				}
			}
		});
	}

	private void initDataView() {
		Const.judgeCustomerId(context);
		String url = String.format(PATH, clientId, redirect_uri, Customer.talsanorId, Customer.sessionId);
		webView.loadUrl(url);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;
		default:
			break;
		}

	}

	class AuthHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (authToken != null) {
				// Clears the saved auth data so a later launch without extras does not pick up
				// this request's values.
				PreferencesUtil.clearAuthDataPreferences(context);
				Intent intent = new Intent();
				Bundle outBundle = new Bundle();
				outBundle.putString("uid", authToken.getUid());
				outBundle.putString("access_token", authToken.getToken());
				// Converted to a string by concatenation, so the caller reads expires_in as text.
				outBundle.putString("expires_in", authToken.getmExpiresIn() + "");

				intent.putExtras(outBundle);
				XiaozumiAuthActivity.this.setResult(Activity.RESULT_OK, intent);

				XiaozumiAuthActivity.this.finish();
			}
		}
	}

	class WebViewHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The page title carried in msg.obj is ignored; every message just hides the loading
			// layout.
			loadingLayout.setVisibility(View.GONE);
		}
	}

}
