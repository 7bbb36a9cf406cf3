// Stand-in for com.tencent.mm.sdk.openapi.IWXAPIEventHandler of the WeChat Open SDK, which no
// Maven registry serves: receives requests and answers that WeChat sends to the app.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	public void onReq(BaseReq req);

	public void onResp(BaseResp resp);
}
