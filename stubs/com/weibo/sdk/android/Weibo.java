// Stand-in for com.weibo.sdk.android.Weibo of the Sina Weibo Android SDK, which no Maven registry
// serves: the app's registration (app key and redirect URL) that SsoHandler authorises against.
package com.weibo.sdk.android;

public class Weibo {

	public static String app_key = "";
	public static String redirecturl = "";

	private static Weibo mWeiboInstance;

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (mWeiboInstance == null) {
			mWeiboInstance = new Weibo();
		}
		app_key = appKey;
		redirecturl = redirectUrl;
		return mWeiboInstance;
	}
}
