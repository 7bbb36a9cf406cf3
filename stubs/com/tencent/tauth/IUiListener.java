// Stand-in for com.tencent.tauth.IUiListener of the Tencent (QQ) Open SDK, which no Maven registry
// serves: receives the outcome of a QQ sign-in, share or API call.
package com.tencent.tauth;

public interface IUiListener {

	/** response is the answer as a org.json.JSONObject. */
	public void onComplete(Object response);

	public void onError(UiError e);

	public void onCancel();
}
