// Stand-in for com.tencent.connect.UserInfo of the Tencent (QQ) Open SDK, which no Maven registry
// serves: reads the signed-in user's QQ profile, here without network. The user is the one the
// token was granted for (see Tencent); the nickname and picture are the system properties
// qq.nickname (qq_<uin> when unset) and qq.avatar (a picture address of the account when unset).
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	private QQToken mToken;

	public UserInfo(Context context, QQToken token) {
		mToken = token;
	}

	public void getUserInfo(IUiListener listener) {
		if (!mToken.isSessionValid()) {
			listener.onError(new UiError(100030, "access token invalid", null));
			return;
		}
		String accessToken = mToken.getAccessToken();
		String uin = accessToken.substring(0, accessToken.indexOf('.'));
		try {
			JSONObject user = new JSONObject();
			user.put("ret", 0);
			user.put("msg", "");
			user.put("nickname", System.getProperty("qq.nickname", "qq_" + uin));
			user.put("figureurl_qq_2", System.getProperty("qq.avatar", "http://qzapp.qlogo.example/qqapp/" + uin + "/100"));
			listener.onComplete(user);
		} catch (JSONException e) {
			listener.onError(new UiError(-4, e.getMessage(), null));
		}
	}
}
