package com.talsanor.xzm.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * The token that the authorisation server hands out for a user: uid, access_token and
 * expires_in (seconds from when it was handed out).
 */
public class Oauth2AccessToken {

	private String uid;
	private String token;
	private long mExpiresIn;
	private long expiresTime;

	/**
	 * The token in the server's JSON answer, or null when the answer isn't JSON.
	 */
	public static Oauth2AccessToken parseAccessToken(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject object = JSON.parseObject(json);
			if (object == null) {
				return null;
			}
			Oauth2AccessToken accessToken = new Oauth2AccessToken();
			accessToken.uid = object.getString("uid");
			accessToken.token = object.getString("access_token");
			String expiresIn = object.getString("expires_in");
			if (!TextUtils.isEmpty(expiresIn)) {
				accessToken.mExpiresIn = Long.parseLong(expiresIn);
				accessToken.expiresTime = System.currentTimeMillis() + accessToken.mExpiresIn * 1000;
			}
			return accessToken;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Whether there is a token and it hasn't expired yet.
	 */
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public long getmExpiresIn() {
		return mExpiresIn;
	}

	@Override
	public String toString() {
		return "uid: " + uid + ", access_token: " + token + ", expires_in: " + mExpiresIn;
	}
}
