// Stand-in for com.tencent.mm.sdk.modelbase.BaseResp of the WeChat Open SDK, which no Maven
// registry serves: WeChat's answer to a request (errCode 0 when it was done).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;
}
