/*
 * Performs an HTTP exchange with HttpURLConnection and returns the body as UTF-8 text, either
 * directly through openUrl on the caller's thread or through requestAsync, which starts a new
 * thread per request. Parameters come from ILoveGameParameters.encode and travel in the query
 * string for GET or as a form body for POST. Errors leave openUrl as exceptions: a non-200 status
 * as ILoveGameHttpException with the code, an I/O failure wrapped in ILoveGameException.
 */
package com.talsanor.xzm.network.tools;

import com.talsanor.xzm.network.exception.ILoveGameException;
import com.talsanor.xzm.network.exception.ILoveGameHttpException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程中发送请求，把服务端返回的字符串交给监听（监听在该后台线程中被调用）
 */
public class HttpAsyncNetRunner {

	private static final int TIMEOUT = 30000;

	public static void requestAsync(final String url, final ILoveGameParameters params,
			final String httpMethod, final RequestListener listener) {
		// A new thread for each call; the listener runs on it, so code touching views must move
		// back to the main thread.
		new Thread() {
			@Override
			public void run() {
				String response;
				try {
					response = openUrl(url, httpMethod, params);
				} catch (ILoveGameException e) {
					// After an ILoveGameException the listener gets only onILoveGameException;
					// onComplete runs only when openUrl returned.
					listener.onILoveGameException(e);
					return;
				}
				listener.onComplete(response);
			}
		}.start();
	}

	/**
	 * POST时参数放在表单正文中，GET时拼在地址后
	 */
	public static String openUrl(String url, String method, ILoveGameParameters params) {
		String query = params != null ? params.encode() : "";
		HttpURLConnection conn = null;
		try {
			// An empty query adds no "?", so a GET without parameters requests the bare url.
			if ("GET".equals(method) && query.length() > 0) {
				url = url + "?" + query;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method);
			if ("POST".equals(method)) {
				byte[] body = query.getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// Declares the exact body length up front, so the body streams out without being
				// buffered by the connection.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream os = conn.getOutputStream();
				os.write(body);
				os.close();
			}
			int statusCode = conn.getResponseCode();
			if (statusCode != HttpURLConnection.HTTP_OK) {
				InputStream err = conn.getErrorStream();
				// Prefers the server's error body as the message, falling back to the status text
				// when there is none.
				String message = err != null ? read(err) : conn.getResponseMessage();
				throw new ILoveGameHttpException(message, statusCode);
			}
			return read(conn.getInputStream());
		} catch (IOException e) {
			throw new ILoveGameException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String read(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// The whole body is collected before decoding, so a multi-byte character split across
			// two 4096-byte reads still decodes correctly.
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			is.close();
		}
	}
}
