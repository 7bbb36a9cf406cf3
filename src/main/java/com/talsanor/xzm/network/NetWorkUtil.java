/*
 * Sends one form-encoded POST per call through Apache HttpClient, waits for the reply and hands
 * the body stream to a PullXmlHandler, returning what it produces. A fresh DefaultHttpClient is
 * built for each call and shut down in the finally block, so the singleton keeps no connection
 * state between calls. Network and status failures are logged and become null; the paged overload
 * only adds a log line before delegating.
 */
package com.talsanor.xzm.network;

import com.talsanor.xzm.util.Logs;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 老接口请求：把参数以表单方式POST到服务器，并把返回的数据流交给解析器。
 * 在调用线程中同步执行，不要在主线程调用。
 */
public class NetWorkUtil {

	private static final String TAG = "NetWorkUtil";
	/**
	 * Milliseconds, applied both to connecting and to waiting for data.
	 */
	private static final int TIMEOUT = 30000;

	private static NetWorkUtil instance;

	private NetWorkUtil() {
	}

	public static synchronized NetWorkUtil getInstance() {
		if (instance == null) {
			instance = new NetWorkUtil();
		}
		return instance;
	}

	/**
	 * 请求网络并解析返回的xml
	 * @param url 请求地址
	 * @param params 请求参数
	 * @param handler 解析器
	 * @param type 交给解析器的请求类型
	 * @return 解析器的结果；连接失败或服务器没有返回200时为null
	 */
	public <T> T parsePullXml(String url, List<NameValuePair> params, PullXmlHandler<T> handler, String type) {
		DefaultHttpClient client = null;
		try {
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			Const.getRequestPath(httpPost, params);

			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);
			client = new DefaultHttpClient(httpParams);
			HttpResponse response = client.execute(httpPost);

			int statusCode = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			// A status other than 200, or a reply without a body, is a failure; any body is
			// consumed first so the connection is released before returning null.
			if (statusCode != HttpStatus.SC_OK || entity == null) {
				Logs.e(TAG, url + " " + response.getStatusLine());
				if (entity != null) {
					entity.consumeContent();
				}
				return null;
			}
			InputStream is = entity.getContent();
			try {
				// The stream is closed after the handler returns or throws; exceptions from the
				// handler other than IOException reach the caller.
				return handler.handle(is, type);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			Logs.e(TAG, url + " " + e);
			return null;
		} finally {
			if (client != null) {
				// Runs on every path, including a null return and a thrown exception.
				client.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * 分页请求：page是调用者要加载的页，只记入日志，请求和解析与上面相同
	 */
	public <T> T parsePullXml(String url, List<NameValuePair> params, PullXmlHandler<T> handler, String type, int page) {
		Logs.d(TAG, url + " page " + page);
		return parsePullXml(url, params, handler, type);
	}
}
