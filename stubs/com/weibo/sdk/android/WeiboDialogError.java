// Stand-in for com.weibo.sdk.android.WeiboDialogError of the Sina Weibo Android SDK, which no
// Maven registry serves: an error of the authorisation page.
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable {

	private static final long serialVersionUID = 1L;
}
