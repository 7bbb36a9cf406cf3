// Stand-in for com.weibo.sdk.android.sso.SsoHandler of the Sina Weibo Android SDK, which no Maven
// registry serves: single sign-on through the Weibo app. There is no Weibo app here: the user
// signed in to it is the one the system property weibo.uid names (1000000001 when unset), and
// authorize() grants the registered app key a token for that user at once, without network.
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

public class SsoHandler {

	/** Seconds a granted token lasts: 30 days. */
	private static final String EXPIRES_IN = "2592000";

	private static int grantCount = 0;

	public SsoHandler(Activity activity, Weibo weibo) {
	}

	public void authorize(WeiboAuthListener listener) {
		String uid = System.getProperty("weibo.uid", "1000000001");
		int grant;
		synchronized (SsoHandler.class) {
			grant = ++grantCount;
		}
		// The API stand-in (AsyncWeiboRunner) reads the user back from the token.
		String token = uid + "." + Weibo.app_key + "." + grant;
		Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("access_token", token);
		values.putString("expires_in", EXPIRES_IN);
		listener.onComplete(values);
	}

	/**
	 * The answer of the Weibo app's sign-on screen; authorize() needs none here.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
