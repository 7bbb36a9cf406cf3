/*
 * Uploads an avatar image as a multipart/form-data POST and reports whether the server accepted
 * it. uploadAvatar makes sure customer ids are loaded and collects session, device and optional
 * size fields into an HttpPost. It then calls send, which writes each text field, then one file
 * part, then the closing boundary. The reply is parsed as XML, and the result attribute of a
 * message element decides the outcome. Connection and stream are kept as HttpPost fields so that
 * uploadAvatar's finally block can release them.
 */
package com.talsanor.xzm.model.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Xml;

import com.talsanor.config.ServerHost;
import com.talsanor.waddr.R;
import com.talsanor.xzm.model.interfaces.UpLoadAvatarInterface;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.vo.Customer;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 上传头像
 */
public class UpLoadAvatarMethod implements UpLoadAvatarInterface{

	private Context mCtx;
	private File file;
	private HttpPost httppost;
	/**
	 * Set by send from the file stream before copying starts.
	 */
	private int photoSize = 0;// 文件大小
	private int uploadSize = 0;// 已上传文件大小
	/**
	 * Used by send as the part's filename, with "_150" removed.
	 */
	private String imageName;
	
	public UpLoadAvatarMethod(Context ctx){
		this.mCtx = ctx;
	}
	
	@Override
	public boolean uploadAvatar(String path,String uploadName,Bitmap bitmap) {
		this.imageName = uploadName;
		// Const.judgeCustomerId runs only when there is neither a session id nor a nonzero numeric
		// id.
		if (Customer.sessionId == null && Customer.talsanorId == 0) {
			Const.judgeCustomerId(mCtx);
		}
		try {
			httppost = new HttpPost(ServerHost.GET_REALTIME_API);
			httppost.addTextParameter("requestType", "451");
			httppost.addFileParameter("upload", path);
			httppost.addTextParameter("sessionID", Customer.sessionId);
			httppost.addTextParameter("talsanorID", Customer.talsanorId+"");
			httppost.addTextParameter("version_pro", Const.VERSION_PRO);
			httppost.addTextParameter("manufacturer", Const.MANUFACTURER);
			httppost.addTextParameter("model", Const.MODEL);
			httppost.addTextParameter("os", Const.OS);
			httppost.addTextParameter("version_os", Const.VERSION_OS);
			// Width and height are sent only for a non-square bitmap: 300x200 adds both fields,
			// 200x200 adds neither. The bitmap is then recycled, so the caller must not draw it
			// afterwards.
			if (bitmap != null && !bitmap.isRecycled()) {
				int height = bitmap.getHeight();
				int width = bitmap.getWidth();
				if (height != width) {
					httppost.addTextParameter("width", width + "");
					httppost.addTextParameter("height", height + "");
				}
				if (bitmap != null && !bitmap.isRecycled())
					bitmap.recycle();
			}
			httppost.avatarPath = path;
			return httppost.send();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after send returns or throws, disconnecting the connection and closing the
			// stream that send opened.
			if (httppost.conn != null)
				httppost.conn.disconnect();
			if (httppost.ds != null) {
				try {
					httppost.ds.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				httppost.ds = null;
			}
		}
		return false;
	}

	class HttpPost {

		private String avatarPath;
		/**
		 * Every part starts with "--" plus this value, and the body ends with it followed by "--".
		 */
		private String boundary = "--------------------123post654";
		private URL url;
		public HttpURLConnection conn;
		/**
		 * HashMap keeps no order, so text fields are written in no fixed order.
		 */
		private Map<String, String> textParams = new HashMap<String, String>();
		/**
		 * send writes only the first entry.
		 */
		private Map<String, String> fileparams = new HashMap<String, String>();
		private DataOutputStream ds;

		public HttpPost(String urlStr) throws MalformedURLException {
			url = new URL(urlStr);
		}

		void addTextParameter(String name, String value) {
			textParams.put(name, value);
		}

		void addFileParameter(String name, String value) {
			fileparams.put(name, value);
		}

		boolean send() throws Exception {
			// 模拟表单参数
			conn = (HttpURLConnection) url.openConnection();
			// Output has to be enabled before getOutputStream, and caches are turned off for the
			// upload.
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// The 15000 ms limit covers only connecting; no read timeout is set here.
			conn.setConnectTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="+ boundary);
			conn.connect();
			ds = new DataOutputStream(conn.getOutputStream());
			// Each field is written as a boundary line, a Content-Disposition line with its name,
			// a blank line and its value; a null value is written as "null".
			for (Iterator<String> it = textParams.keySet().iterator(); it.hasNext();) {
				String name = it.next();
				ds.writeBytes("--" + boundary + "\r\n");
				ds.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n");
				ds.writeBytes("\r\n");
				ds.writeBytes(textParams.get(name) + "\r\n");
			}
			textParams.clear();
			// 模拟文件参数，只发送第一个文件
			Iterator<String> it = fileparams.keySet().iterator();
			// For example, an upload name "avatar_150.jpg" is sent as "avatar.jpg".
			String imgName = imageName.replace("_150", "");
			// With no file entry, send returns false after the text parts are written and reads no
			// reply.
			if (!it.hasNext()) {
				return false;
			}
			String name = it.next();
			String value = fileparams.get(name);
			file = new File(value);
			ds.writeBytes("--" + boundary + "\r\n");
			ds.writeBytes("Content-Disposition: form-data; name=\"" + name
					+ "\"; filename=\"" + imgName + "\"\r\n");
			ds.writeBytes("Content-Type: image/*\r\n");
			ds.writeBytes("\r\n");
			int buffSize = 1024;
			byte[] buffer = new byte[buffSize];
			int length = -1;
			FileInputStream fStream = new FileInputStream(file);
			try {
			photoSize = fStream.available();
			// Starts at minus one hundredth of the size and grows by each chunk, so a 5000-byte
			// file goes from -50 to 4950.
			uploadSize = -(photoSize / 100);
			// Copies in 1024-byte chunks; the file stream is closed even if a write fails.
			while ((length = fStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
				uploadSize += length;
			}
			} finally {
			fStream.close();
			}
			ds.writeBytes("\r\n");
			fileparams.clear();
			// The closing boundary has to follow the last part before the reply is read.
			paramsEnd();
			// 读取返回数据
			InputStream in = conn.getInputStream();
			// Reading the input stream completes the request; the reply is parsed as UTF-8 XML.
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType(); // 产生第一个事件
			String resultCode = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tagName = parser.getName(); // 获取解析器当前指向的元素的名称
					// If several message elements appear, the result attribute of the last one is
					// kept.
					if (tagName != null && "message".equals(tagName)) {
						resultCode = parser.getAttributeValue(null, "result");
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				case XmlPullParser.TEXT:
					break;
				}
				eventType = parser.next(); // 进入下一个元素并触发相应事件
			}
			if (resultCode != null) {
				// Only the exact value "#200" counts as success.
				if (resultCode.equals("#200")) {
					return true;
				} else if ("outmax".equals(resultCode)) {
					try {
						new AlertDialog.Builder(mCtx).setMessage(R.string.out_max)
								.setPositiveButton(mCtx.getString(R.string.confirm),new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int whichButton) {}
								}).show();
					} catch (Exception e) {

					}
					return false;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}

		private void paramsEnd() throws IOException {
			ds.writeBytes("--" + boundary + "--" + "\r\n");
			ds.writeBytes("\r\n");
		}
	}

}
