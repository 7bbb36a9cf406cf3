// Stand-in for com.weibo.sdk.android.WeiboAuthListener of the Sina Weibo Android SDK, which no
// Maven registry serves: receives the outcome of an authorisation.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {

	/** values holds "uid", "access_token" and "expires_in". */
	public void onComplete(Bundle values);

	public void onWeiboException(WeiboException e);

	public void onError(WeiboDialogError e);

	public void onCancel();
}
