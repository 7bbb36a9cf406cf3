package com.talsanor.xzm.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * What the SIM card tells about this phone.
 */
public class SIMCardInfo {

	private TelephonyManager telephonyManager;

	public SIMCardInfo(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * The SIM's own phone number as the network gives it (e.g. "+8613812345678"), or null when
	 * the card doesn't tell it or it can't be read.
	 */
	public String getNativePhoneNumber() {
		if (telephonyManager == null) {
			return null;
		}
		try {
			return telephonyManager.getLine1Number();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return null;
	}
}
