// Stand-in for com.weibo.sdk.android.api.UsersAPI of the Sina Weibo Android SDK, which no Maven
// registry serves: reads a user's profile through AsyncWeiboRunner.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.net.AsyncWeiboRunner;
import com.weibo.sdk.android.net.RequestListener;

public class UsersAPI {

	private static final String SERVER_URL_PRIX = "https://api.weibo.com/2/users";

	private Oauth2AccessToken accessToken;

	public UsersAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void show(long uid, RequestListener listener) {
		WeiboParameters params = new WeiboParameters();
		params.add("uid", String.valueOf(uid));
		params.add("access_token", accessToken.getToken());
		AsyncWeiboRunner.request(SERVER_URL_PRIX + "/show.json", params, "GET", listener);
	}
}
