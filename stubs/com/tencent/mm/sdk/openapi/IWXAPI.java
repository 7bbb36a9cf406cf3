// Stand-in for com.tencent.mm.sdk.openapi.IWXAPI of the WeChat Open SDK, which no Maven registry
// serves: the app's connection to WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	public boolean registerApp(String appId);

	/**
	 * Passes a request or an answer that WeChat sent in intent to handler; false when intent
	 * holds none.
	 */
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	/**
	 * Hands req to WeChat; true when it was handed over.
	 */
	public boolean sendReq(BaseReq req);
}
