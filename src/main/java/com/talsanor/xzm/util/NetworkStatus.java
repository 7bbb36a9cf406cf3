/*
 * Reads the active network from ConnectivityManager; no active network (null) counts as
 * unavailable, as does one that exists but isn't connected.
 */
package com.talsanor.xzm.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatus {

	/**
	 * Whether a network connection is up.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
