// Stand-in for com.tencent.tauth.Tencent of the Tencent (QQ) Open SDK, which no Maven registry
// serves: sign-in with QQ and sharing to QQ. There is no QQ app here: the user signed in to QQ is
// the one the system property qq.uin names (10001 when unset); login() grants the app id a token
// for that user at once, without network, and shareToQQ() reports the share sent and prints it.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	/** Seconds a granted token lasts: 90 days. */
	private static final String EXPIRES_IN = "7776000";

	private static int grantCount = 0;

	private static Bundle lastShared;

	private QQToken mToken;

	private Tencent(String appId) {
		mToken = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean isSessionValid() {
		return mToken.isSessionValid();
	}

	public QQToken getQQToken() {
		return mToken;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		String uin = System.getProperty("qq.uin", "10001");
		int grant;
		synchronized (Tencent.class) {
			grant = ++grantCount;
		}
		// UserInfo reads the user back from the token.
		String accessToken = uin + "." + mToken.getAppId() + "." + grant;
		mToken.setOpenId(openIdOf(mToken.getAppId(), uin));
		mToken.setAccessToken(accessToken, EXPIRES_IN);
		try {
			JSONObject values = new JSONObject();
			values.put("ret", 0);
			values.put("openid", mToken.getOpenId());
			values.put("access_token", accessToken);
			values.put("expires_in", EXPIRES_IN);
			listener.onComplete(values);
		} catch (JSONException e) {
			listener.onError(new UiError(-4, e.getMessage(), null));
		}
	}

	public void logout(Context context) {
		mToken.setOpenId(null);
		mToken.setAccessToken(null, null);
	}

	/**
	 * Shares a link (params "targetUrl", "title", "summary", "imageUrl", "appName") to a QQ friend.
	 */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		if (TextUtils.isEmpty(params.getString("targetUrl"))) {
			listener.onError(new UiError(-6, "targetUrl is empty", null));
			return;
		}
		synchronized (Tencent.class) {
			lastShared = params;
		}
		System.out.println("QQ: shared \"" + params.getString("title") + "\" " + params.getString("summary") + " " + params.getString("targetUrl"));
		try {
			JSONObject result = new JSONObject();
			result.put("ret", 0);
			listener.onComplete(result);
		} catch (JSONException e) {
			listener.onError(new UiError(-4, e.getMessage(), null));
		}
	}

	/** The params of the last share sent (title, summary, targetUrl ...), or null. */
	public static synchronized Bundle lastShared() {
		return lastShared;
	}

	/**
	 * The answer of the QQ app's screens; login() and shareToQQ() need none here.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * A user's openid is the same for every sign-in to one app: 32 hex digits made from the app id
	 * and the QQ number.
	 */
	private static String openIdOf(String appId, String uin) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((appId + ":" + uin).getBytes("UTF-8"));
			return String.format("%032X", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
