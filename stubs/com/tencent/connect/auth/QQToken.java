// Stand-in for com.tencent.connect.auth.QQToken of the Tencent (QQ) Open SDK, which no Maven
// registry serves: the app id and, after a sign-in, the user's openid and access token.
package com.tencent.connect.auth;

public class QQToken {

	private String mAppId;
	private String mOpenId;
	private String mAccessToken;
	private long mExpireTime = -1;

	public QQToken(String appId) {
		mAppId = appId;
	}

	public String getAppId() {
		return mAppId;
	}

	public String getOpenId() {
		return mOpenId;
	}

	public void setOpenId(String openId) {
		mOpenId = openId;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	/**
	 * @param expiresIn seconds from now until the token expires
	 */
	public void setAccessToken(String accessToken, String expiresIn) {
		mAccessToken = accessToken;
		mExpireTime = accessToken == null ? -1 : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public boolean isSessionValid() {
		return mAccessToken != null && System.currentTimeMillis() < mExpireTime;
	}
}
