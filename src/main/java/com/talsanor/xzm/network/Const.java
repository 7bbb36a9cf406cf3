/*
 * Holds process-wide values the network code reads: device and locale facts fixed at class load,
 * the screen size, and the signed-in user's ID and session, which judgeCustomerId reloads from the
 * local database when memory lacks them. getModelParams builds the device list, and the two
 * basic-parameter builders add the user's ID and session on top of it, one for the async client
 * and one for ILoveGameParameters. The getRequestPath overloads only write requests to the debug
 * log.
 */
package com.talsanor.xzm.network;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.talsanor.xzm.db.service.CustomerService;
import com.talsanor.xzm.network.tools.ILoveGameParameters;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.vo.Customer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Device facts and the parameters every request to the server carries, the signed-in check, the
 * screen size and the context the app runs in.
 */
public class Const {

	public static final String MANUFACTURER = Build.MANUFACTURER;
	public static final String MODEL = Build.MODEL;
	public static final String OS = "Android";
	public static final String VERSION_OS = Build.VERSION.RELEASE;
	/** 客户端协议版本 */
	public static final String VERSION_PRO = "1.0";

	/** 设备号，注册时由界面填入 */
	public static String IMEI;
	/**
	 * Read once when the class loads, in Locale's toString form such as "zh_CN"; a later change of
	 * system language shows only if this field is reassigned.
	 */
	public static String language = Locale.getDefault().toString();

	public static Context context;

	/**
	 * Both stay 0 until initScreenDisplayMetrics has run.
	 */
	public static int screenWidth;
	public static int screenHeight;

	private static final String TAG = "Const";

	/**
	 * 判断用户是否登录：内存中没有登录信息时从本地数据库恢复
	 * @return 有用户ID和Session时为true
	 */
	public static boolean judgeCustomerId(Context context) {
		// Either value missing counts as signed out and the database is asked to restore both; the
		// return rechecks afterwards, so it is false when the database has no user either.
		if (Customer.talsanorId == 0 || Customer.sessionId == null) {
			new CustomerService(context).initCustomer();
		}
		return Customer.talsanorId != 0 && Customer.sessionId != null;
	}

	/**
	 * 初始化屏幕宽度、高度
	 */
	public static void initScreenDisplayMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/**
	 * 每个请求都带的设备参数
	 */
	public static List<NameValuePair> getModelParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("version_pro", VERSION_PRO));
		params.add(new BasicNameValuePair("manufacturer", MANUFACTURER));
		params.add(new BasicNameValuePair("model", MODEL));
		params.add(new BasicNameValuePair("os", OS));
		params.add(new BasicNameValuePair("version_os", VERSION_OS));
		params.add(new BasicNameValuePair("language", language));
		return params;
	}

	/**
	 * 设备参数加上登录用户的ID和Session（异步请求用）
	 */
	public static RequestParams getBasicRequestParams(Context context) {
		// Called only to load the user into memory; its result is ignored, so a signed-out user
		// still sends talsanorID "0".
		judgeCustomerId(context);
		RequestParams params = new RequestParams();
		for (NameValuePair pair : getModelParams()) {
			params.put(pair.getName(), pair.getValue());
		}
		params.put("talsanorID", Customer.talsanorId + "");
		params.put("sessionID", Customer.sessionId);
		return params;
	}

	/**
	 * 设备参数加上登录用户的ID和Session（新api请求用）
	 */
	public static ILoveGameParameters getBasicParameters() {
		ILoveGameParameters params = new ILoveGameParameters();
		for (NameValuePair pair : getModelParams()) {
			params.put(pair.getName(), pair.getValue());
		}
		// Unlike getBasicRequestParams this skips judgeCustomerId and sends what is in memory; a
		// null sessionId is dropped by ILoveGameParameters.put, and an ID of 0 is sent as "0".
		params.put("talsanorID", Customer.talsanorId);
		params.put("sessionID", Customer.sessionId);
		return params;
	}

	/**
	 * 日志打印请求地址
	 */
	public static void getRequestPath(HttpPost httpPost, List<NameValuePair> pairs) {
		// Logs the URL with the pairs appended as a query string, e.g.
		// "...?version_pro=1.0&os=Android".
		Logs.d(TAG, httpPost.getURI() + "?" + URLEncodedUtils.format(pairs, "UTF-8"));
	}

	public static void getRequestPath(AsyncHttpClient client, RequestParams params) {
		Logs.d(TAG, params.toString());
	}

	public static void getRequestPath(AsyncHttpClient client, RequestParams params, String url) {
		// Logs the URL joined with params the way loopj builds a GET query string.
		Logs.d(TAG, AsyncHttpClient.getUrlWithQueryString(false, url, params));
	}
}
