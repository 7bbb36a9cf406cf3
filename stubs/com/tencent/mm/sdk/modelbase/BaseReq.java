// Stand-in for com.tencent.mm.sdk.modelbase.BaseReq of the WeChat Open SDK, which no Maven
// registry serves: a request the app sends to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	/** Whether the request is complete and within WeChat's limits. */
	public abstract boolean checkArgs();
}
