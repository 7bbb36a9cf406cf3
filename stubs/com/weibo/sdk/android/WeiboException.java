// Stand-in for com.weibo.sdk.android.WeiboException of the Sina Weibo Android SDK, which no Maven
// registry serves: an error answer of the Weibo API; its message is the API's JSON error
// ({"error":...,"error_code":...}).
package com.weibo.sdk.android;

public class WeiboException extends Exception {

	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
