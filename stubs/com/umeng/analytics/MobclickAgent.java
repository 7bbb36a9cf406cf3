// Stand-in for com.umeng.analytics.MobclickAgent of the Umeng analytics SDK, which no Maven
// registry serves: usage statistics, which are not collected here.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
