/*
 * Posts parameters asynchronously and converts the response text to the requested type with
 * fastjson before handing it to the callback. Request failures reach the callback's onException
 * instead.
 */
package com.talsanor.xzm.network.tools;

import com.alibaba.fastjson.JSON;
import com.talsanor.xzm.network.exception.ILoveGameException;
import com.talsanor.xzm.network.newapi.impl.RequestCallback;
import com.talsanor.xzm.util.Logs;

/**
 * 对传入的请求参数进行Post请求，并把服务端返回的字符串解析为指定类型
 */
public final class Http {
	/**
	 * Http请求Post请求
	 * 
	 * @param url
	 *            请求url
	 * @param clazz
	 *            返回值类型的class类型
	 * @param parameters
	 *            请求参数
	 * @param callBack
	 *            请求回调
	 */
	public static <T> void post(final String url, final Class<T> clazz,
			ILoveGameParameters parameters, final RequestCallback<T> callBack) {
		HttpAsyncNetRunner.requestAsync(url, parameters, "POST",
				new RequestListener() {

					@Override
					public void onILoveGameException(ILoveGameException e) {
						callBack.onException(e);
					}

					@Override
					public void onComplete(String response) {
						logResponse(response);
						T t = null;
						// A String target skips parsing and passes the raw text through; the
						// unchecked cast holds because clazz is String.
						if (clazz == String.class) {
							t = (T) response;
							callBack.done(t);
							return;
						}
						// For other classes the JSON is mapped onto clazz by field name; a parse
						// error thrown here is not caught in this method, so done is not reached.
						t = JSON.parseObject(response, clazz);
						callBack.done(t);
					}
				});
	}

	/**
	 * 日志打印服务端返回json对象
	 * 
	 * @param response
	 */
	private static void logResponse(String response) {
		Logs.d("response", String.valueOf(response));
	}
}
