/*
 * sendResultHandler makes a message on the given handler, with getWhat's number as what, the
 * caller's arg as arg1 and the raw result string as obj, and sends it to that handler.
 */
package com.talsanor.xzm.util;

import android.os.Handler;
import android.os.Message;

/**
 * Turns a server result code ("#200", "#500" ...) into the message number that the screens'
 * handlers switch on, and sends it to them.
 */
public class ResultHandler extends Handler {

	public static final int MSG_NET_ERROR = 1;
	public static final int MSG_NO_DATA = 2;
	public static final int MSG_SUCCESS = 6;
	public static final int MSG_REQUEST_ERROR = 10;
	public static final int MSG_PARAM_ERROR = 11;
	public static final int MSG_LOGIN_ERROR = 16;
	public static final int MSG_ACCOUNT_ERROR = 17;
	public static final int MSG_NO_PRIVILEGE = 18;
	public static final int MSG_NICKNAME_EXIST = 307;

	public void sendResultHandler(String result, Handler handler, int arg) {
		// Without a handler the result is dropped.
		if (handler == null) {
			return;
		}
		Message msg = handler.obtainMessage(getWhat(result));
		msg.arg1 = arg;
		msg.obj = result;
		msg.sendToTarget();
	}

	private int getWhat(String result) {
		// Null is treated the same as "#500".
		if (result == null || "#500".equals(result)) {
			return MSG_NET_ERROR;
		} else if ("#200".equals(result)) {
			return MSG_SUCCESS;
		} else if ("#311".equals(result)) {
			return MSG_NO_DATA;
		} else if ("#410".equals(result)) {
			return MSG_REQUEST_ERROR;
		} else if ("#411".equals(result)) {
			return MSG_PARAM_ERROR;
		} else if ("#210".equals(result)) {
			return MSG_LOGIN_ERROR;
		} else if ("#217".equals(result)) {
			return MSG_NO_PRIVILEGE;
		} else if ("#420".equals(result)) {
			return MSG_NICKNAME_EXIST;
		}
		// Any code not listed above, e.g. "#999", becomes MSG_ACCOUNT_ERROR; no code maps to it
		// directly.
		return MSG_ACCOUNT_ERROR;
	}
}
