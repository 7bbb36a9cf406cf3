// Stand-in for com.weibo.sdk.android.net.AsyncWeiboRunner of the Sina Weibo Android SDK, which no
// Maven registry serves: it sends a Weibo API request. Here it answers the requests of the APIs
// the app uses itself, without network, on the calling thread: statuses/update, statuses/upload,
// statuses/upload_url_text (a status of at most 140 characters is sent and printed), users/show (the user of the token) and
// friendships/create. The token is one SsoHandler granted (user id, app key, grant number);
// the user's screen name and picture are the system properties weibo.screen_name (weibo_<uid>
// when unset) and weibo.avatar.
package com.weibo.sdk.android.net;

import android.text.TextUtils;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboParameters;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncWeiboRunner {

	private static final String API_SERVER = "https://api.weibo.com/2/";

	private static long statusCount = 0;

	private static String lastStatus;

	public static void request(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
		String api = url.startsWith(API_SERVER) ? url.substring(API_SERVER.length()) : url;
		try {
			String uid = userOf(params.getValue("access_token"));
			if (uid == null) {
				listener.onError(new WeiboException(error(api, 21301, "auth faild!")));
			} else if ("statuses/update.json".equals(api) || "statuses/upload_url_text.json".equals(api)) {
				sendStatus(api, uid, params.getValue("status"), listener);
			} else if ("statuses/upload.json".equals(api)) {
				File pic = new File(params.getValue("pic"));
				if (!pic.isFile()) {
					listener.onIOException(new FileNotFoundException(pic.getPath()));
				} else {
					sendStatus(api, uid, params.getValue("status"), listener);
				}
			} else if ("users/show.json".equals(api)) {
				if (uid.equals(params.getValue("uid"))) {
					listener.onComplete(user(uid).toString());
				} else {
					listener.onError(new WeiboException(error(api, 20003, "User does not exists!")));
				}
			} else if ("friendships/create.json".equals(api)) {
				JSONObject friend = new JSONObject();
				friend.put("screen_name", params.getValue("screen_name"));
				friend.put("following", true);
				listener.onComplete(friend.toString());
			} else {
				listener.onError(new WeiboException(error(api, 10020, "request api not found!")));
			}
		} catch (JSONException e) {
			listener.onError(new WeiboException(e.getMessage()));
		}
	}

	/**
	 * The user a token was granted for, or null for a token SsoHandler did not grant to this app.
	 */
	private static String userOf(String token) {
		if (TextUtils.isEmpty(token)) {
			return null;
		}
		int first = token.indexOf('.');
		int last = token.lastIndexOf('.');
		if (first <= 0 || last <= first || !token.substring(first + 1, last).equals(Weibo.app_key)) {
			return null;
		}
		return token.substring(0, first);
	}

	/** The text of the last status sent, or null. */
	public static synchronized String lastStatus() {
		return lastStatus;
	}

	private static void sendStatus(String api, String uid, String text, RequestListener listener) throws JSONException {
		if (TextUtils.isEmpty(text)) {
			listener.onError(new WeiboException(error(api, 10016, "miss required parameter (status)")));
			return;
		}
		// Weibo's limit: 140 characters, a half-width one counting a half
		float length = 0;
		for (char c : text.toCharArray()) {
			length += (c & 0xff00) != 0 ? 1f : 0.5f;
		}
		if (length > 140) {
			listener.onError(new WeiboException(error(api, 20012, "Text too long, please input text less than 140 characters!")));
			return;
		}
		long id;
		synchronized (AsyncWeiboRunner.class) {
			id = ++statusCount;
			lastStatus = text;
		}
		System.out.println("Weibo: status " + id + " sent by " + uid + ": " + text);
		JSONObject status = new JSONObject();
		status.put("id", id);
		status.put("idstr", String.valueOf(id));
		status.put("text", text);
		status.put("user", user(uid));
		listener.onComplete(status.toString());
	}

	private static JSONObject user(String uid) throws JSONException {
		JSONObject user = new JSONObject();
		user.put("id", Long.parseLong(uid));
		user.put("idstr", uid);
		user.put("screen_name", System.getProperty("weibo.screen_name", "weibo_" + uid));
		user.put("profile_image_url", System.getProperty("weibo.avatar", "http://tp.sinaimg.example/" + uid + "/180"));
		return user;
	}

	private static String error(String api, int code, String message) throws JSONException {
		JSONObject error = new JSONObject();
		error.put("request", "/2/" + api);
		error.put("error_code", String.valueOf(code));
		error.put("error", message);
		return error.toString();
	}
}
