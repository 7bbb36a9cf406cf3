/*
 * Checks the server for a newer app version on a background thread and reports to an
 * UpgradeHandler with message codes. When fromMain is 0, onPreExecute sends 10. The background
 * step then sends 2 if no upgrade is found or there is no network. Code 1 carries the content text
 * whenever the server reports newVersion 1, whatever fromMain is. getNewVersion posts device
 * parameters plus the installed versionName and parses the XML reply. It stores the message text
 * in the content field, which doInBackground sends with code 1.
 */
package com.talsanor.xzm.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Xml;

import com.talsanor.config.ServerHost;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.service.UpgradeHandler;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.Customer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpgradeTask extends AsyncTask<Void, Integer, Boolean> {

	private Context context;

	private UpgradeHandler handler;
	/**
	 * With 0 the handler gets the loading and finished codes (10 and 2). With any other value it
	 * only hears about an available upgrade.
	 */
	private int fromMain;
	/**
	 * getNewVersion fills this in and doInBackground sends it as the object of message 1. It can
	 * become null if the reply has no content attribute.
	 */
	private String content="";

	public UpgradeTask(Context context, UpgradeHandler handler, int fromMain) {
		this.context = context;
		this.handler = handler;
		this.fromMain = fromMain;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {

			// Without a network only 2 is sent, and only when fromMain is 0, so a shown loading
			// state is told to finish.
			if (Utils.isNetworkAvailable(context)) {
				int newVersion = getNewVersion();
				if (newVersion == 1) {
					handler.sendMessage(handler.obtainMessage(1, content));// 有升级
				} else if (fromMain == 0) {
					handler.sendEmptyMessage(2);// 更新完毕
				}
			} else if (fromMain == 0) {
				handler.sendEmptyMessage(2);// 更新完毕
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Boolean result) {

		super.onPostExecute(result);

		this.cancel(true);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (fromMain == 0) {
			handler.sendEmptyMessage(10);// 显示正在加载
		}
	}

	/**
	 * Asks the server whether a newer version exists; the response is a
	 * &lt;message content="..." newVersion="0"&gt; element.
	 * 
	 * @return 1 if an upgrade is available, otherwise 0
	 */
	public int getNewVersion() {
		int newVersion = 0;
		DefaultHttpClient client = null;
		InputStream inputStream = null;
		try {

			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			String url = ServerHost.CHECK_VERSOIN_API;

			HttpPost httpPost = new HttpPost(url);
			// The installed versionName is appended to the device parameters under two keys,
			// appVersion and app_version, with the same value.
			List<NameValuePair> pairs = Const.getModelParams();
			pairs.add(new BasicNameValuePair("appVersion", pinfo.versionName));
			pairs.add(new BasicNameValuePair("app_version", pinfo.versionName));
			httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));

			// The 30000 ms limit applies only to establishing the connection; no read timeout is
			// set here.
			httpPost.getParams().setIntParameter(
					"http.connection.timeout", 30000);

			client = new DefaultHttpClient();
			HttpResponse httpResponse = client.execute(httpPost);
			Const.getRequestPath(httpPost, pairs);
			// Any status other than 200 skips parsing and leaves the result at 0.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				inputStream = httpResponse.getEntity().getContent();

				XmlPullParser xmlPull = android.util.Xml.newPullParser();
				xmlPull.setInput(inputStream, "UTF-8");

				int eventType = xmlPull.getEventType();
				// The whole document is scanned, so if several message elements appear, the last
				// one decides newVersion and content.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						String nameStr = xmlPull.getName();
						if ("message".equals(nameStr)) {
							String newVersionStr = xmlPull.getAttributeValue(
									null, "newVersion");
							newVersion = Integer.parseInt(newVersionStr);

							content = xmlPull.getAttributeValue(null,
									"content");
							// A non-empty text gets a leading newline, for example "Fixes" becomes
							// "\nFixes". Null and empty values are left unchanged.
							if(!TextUtils.isEmpty(content))
							content="\n"+content;
							Logs.i("UpgradeTask:" + Customer.talsanorId,
									newVersion + "---" + content);
						}
						break;
					}
					eventType = xmlPull.next();
				}
			}
		} catch (UnsupportedEncodingException e) {
			Logs.e("UpgradeTask", e.getMessage());
		} catch (IllegalStateException e) {
			Logs.e("UpgradeTask", e.getMessage());
		} catch (IOException e) {
			Logs.e("UpgradeTask", e.getMessage());
		} catch (XmlPullParserException e) {
			Logs.e("UpgradeTask", e.getMessage());
		} catch (PackageManager.NameNotFoundException e) {
			Logs.e("UpgradeTask", e.getMessage() + "=");
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					Logs.e("UpgradeTask", e.getMessage());
				}
			}
			if (client != null) {
				// Shutting down the connection manager releases the connections this one-off
				// client opened.
				client.getConnectionManager().shutdown();
			}
		}
		return newVersion;
	}

}
