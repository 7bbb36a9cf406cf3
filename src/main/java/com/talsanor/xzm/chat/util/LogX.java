package com.talsanor.xzm.chat.util;

import android.util.Log;

import com.talsanor.config.ServerHost;

/**
 * Chat log; writes only while ServerHost.isDebug is set.
 */
public class LogX {

	public static void i(String tag, String msg) {
		if (ServerHost.isDebug) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (ServerHost.isDebug) {
			Log.e(tag, msg);
		}
	}
}
