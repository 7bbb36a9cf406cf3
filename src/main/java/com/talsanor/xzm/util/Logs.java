/*
 * Wraps android.util.Log so that each message starts with the calling code's file name, line
 * number and method, as in "Foo.java(42) run: msg"; getStackTraceMsg returns that prefix alone.
 */
package com.talsanor.xzm.util;

import android.util.Log;

public class Logs {

	public static void d(String TAG, String msg) {
		// Index 3 is read as the frame of whoever called this method, past the stack-walk frames
		// and this one; calling these methods through another helper would name that helper
		// instead.
		StackTraceElement curEle = Thread.currentThread().getStackTrace()[3];
		String fileLine = curEle.getFileName() + "(" + curEle.getLineNumber() + ") " + curEle.getMethodName();
		Log.d(TAG, fileLine + ": " + msg);
	}

	public static void i(String TAG, String msg) {
		StackTraceElement curEle = Thread.currentThread().getStackTrace()[3];
		String fileLine = curEle.getFileName() + "(" + curEle.getLineNumber() + ") " + curEle.getMethodName();
		Log.i(TAG, fileLine + ": " + msg);
	}

	public static void e(String TAG, String msg) {
		StackTraceElement curEle = Thread.currentThread().getStackTrace()[3];
		String fileLine = curEle.getFileName() + "(" + curEle.getLineNumber() + ") " + curEle.getMethodName();
		Log.e(TAG, fileLine + ": " + msg);
	}

	public static void w(String TAG, String msg) {
		StackTraceElement curEle = Thread.currentThread().getStackTrace()[3];
		String fileLine = curEle.getFileName() + "(" + curEle.getLineNumber() + ") " + curEle.getMethodName();
		Log.w(TAG, fileLine + ": " + msg);
	}

	public static void v(String TAG, String msg) {
		StackTraceElement curEle = Thread.currentThread().getStackTrace()[3];
		String fileLine = curEle.getFileName() + "(" + curEle.getLineNumber() + ") " + curEle.getMethodName();
		Log.v(TAG, fileLine + ": " + msg);
	}

	public static String getStackTraceMsg() {
		// Here index 3 names the caller of getStackTraceMsg itself.
		StackTraceElement curEle = Thread.currentThread().getStackTrace()[3];
		String fileLine = curEle.getFileName() + "(" + curEle.getLineNumber() + ") " + curEle.getMethodName();
		return fileLine;
	}

}
