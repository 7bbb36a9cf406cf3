// Stand-in for com.weibo.sdk.android.net.RequestListener of the Sina Weibo Android SDK, which no
// Maven registry serves: receives the answer of one Weibo API request.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

public interface RequestListener {

	/** response is the API's JSON answer. */
	public void onComplete(String response);

	public void onIOException(IOException e);

	public void onError(WeiboException e);
}
