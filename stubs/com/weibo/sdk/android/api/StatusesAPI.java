// Stand-in for com.weibo.sdk.android.api.StatusesAPI of the Sina Weibo Android SDK, which no Maven
// registry serves: sends a status, with or without a picture, through AsyncWeiboRunner.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.net.AsyncWeiboRunner;
import com.weibo.sdk.android.net.RequestListener;

public class StatusesAPI {

	private static final String SERVER_URL_PRIX = "https://api.weibo.com/2/statuses";

	private Oauth2AccessToken accessToken;

	public StatusesAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		WeiboParameters params = new WeiboParameters();
		params.add("status", content);
		request(SERVER_URL_PRIX + "/update.json", params, listener);
	}

	/**
	 * @param file path of the picture on this device
	 */
	public void upload(String content, String file, String lat, String lon, RequestListener listener) {
		WeiboParameters params = new WeiboParameters();
		params.add("status", content);
		params.add("pic", file);
		request(SERVER_URL_PRIX + "/upload.json", params, listener);
	}

	public void uploadUrlText(String status, String imageUrl, String lat, String lon, RequestListener listener) {
		WeiboParameters params = new WeiboParameters();
		params.add("status", status);
		params.add("url", imageUrl);
		request(SERVER_URL_PRIX + "/upload_url_text.json", params, listener);
	}

	private void request(String url, WeiboParameters params, RequestListener listener) {
		params.add("access_token", accessToken.getToken());
		AsyncWeiboRunner.request(url, params, "POST", listener);
	}
}
