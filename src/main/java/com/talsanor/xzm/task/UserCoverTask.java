/*
 * Uploads a locally cached JPEG as the user's cover image in a POST request and shows a loading
 * dialog meanwhile. onPreExecute shows the dialog and doInBackground runs addUserCover, which
 * returns the server's result string. onPostExecute dismisses the dialog and passes the result to
 * the optional callback. It then shows a toast: success for "#200", failure for any other string,
 * and a network error for null.
 */
package com.talsanor.xzm.task;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.talsanor.config.ServerHost;
import com.talsanor.waddr.R;
import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.service.HttpPost;
import com.talsanor.xzm.util.DialogUtils;
import com.talsanor.xzm.vo.Customer;

import java.io.File;
import java.io.IOException;

public class UserCoverTask extends AsyncTask<Long, String, String> {

	private Activity context;

	private int talsanorId;

	private String fileName;

	private Dialog mDialog;
	/**
	 * This is optional; the three-argument constructor leaves it null.
	 */
	private UserCoverTaskCallback userCoverTaskCallback;

	public  UserCoverTask(Activity context, int talsanorId, String fileName) {
		this.context = context;
		this.talsanorId = talsanorId;
		this.fileName = fileName;
	}
	
	public UserCoverTask(Activity context, int talsanorId, String fileName,
			UserCoverTaskCallback userCoverTaskCallback) {
		this.context = context;
		this.talsanorId = talsanorId;
		this.fileName = fileName;
		this.userCoverTaskCallback = userCoverTaskCallback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		createDialog(R.string.loading);
	}

	@Override
	protected String doInBackground(Long... params) {

		return addUserCover();
	}

	

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		dismssDialog();

		// The callback runs before the toast and receives the raw result, which may be null or an
		// empty string.
		if (userCoverTaskCallback != null) {
			userCoverTaskCallback.onComplete(result);
		}

		if (result != null) {
			if ("#200".equals(result)) {
				Toast.makeText(context, R.string.add_success, Toast.LENGTH_LONG).show();
				
			} else {
				Toast.makeText(context, R.string.add_fail, Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(context, R.string.net_error, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Any failure while building or showing the dialog is printed and swallowed, so mDialog may
	 * stay null when dismssDialog later hands it to DialogUtils.cancelDialog.
	 */
	private void createDialog(int strResId) {
		try {
			mDialog = DialogUtils.createDialog(context);
			TextView textView = (TextView) mDialog
					.findViewById(R.id.progressbar_text);
			textView.setText(strResId);
			mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void dismssDialog() {
		DialogUtils.cancelDialog(mDialog);
	}
	
	
	private String getUploadFile(String fileName,String str){
		// With talsanorId 42 and fileName "abc" and an empty suffix this gives LOCAL_THUMBNAIL_PATH
		// + "42/abc.jpg".
		return ServerHost.LOCAL_THUMBNAIL_PATH + talsanorId + "/"//缓存路径
				+ fileName + str+".jpg".trim();
	}

	private String addUserCover() {
		HttpPost httpPost = null;
		// If an exception occurs before send returns, this empty string is returned, and
		// onPostExecute shows the add-failure toast rather than the network-error one.
		String result = "";
		try {
			httpPost = new HttpPost(ServerHost.V3_API);
			httpPost.addTextParameter("requestType", "10010");
			httpPost.addTextParameter("talsanorID", talsanorId + "");
			httpPost.addTextParameter("sessionID", Customer.sessionId);
			httpPost.addTextParameter("version_pro", Const.VERSION_PRO);
			httpPost.addTextParameter("manufacturer", Const.MANUFACTURER);
			httpPost.addTextParameter("model", Const.MODEL);
			httpPost.addTextParameter("os", Const.OS);
			httpPost.addTextParameter("version_os", Const.VERSION_OS);
			httpPost.addTextParameter("language", Const.language);
			httpPost.addTextParameter("uploadName", fileName);
			Log.i("userCoverTask-----=", System.currentTimeMillis()+"=" + talsanorId + "=" +fileName);
			// 保存在本地的图片路径
			httpPost.addFileParameter("upload", getUploadFile(fileName, ""));
			// The file path is built again the same way as the "upload" parameter, so both refer
			// to the same cached file.
			result = httpPost.send(null,
					new File(getUploadFile(fileName, "")),
					2);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpPost.conn != null) {
				httpPost.conn.disconnect();
			}
			if (httpPost.ds != null) {
				try {
					httpPost.ds.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// After closing, the stream reference is cleared so the stream is not held
				// afterwards.
				httpPost.ds = null;
			}
		}
		return result;
	}
	
	
	/**
	 * Implementations get the same result string that decides the toast, after the dialog has been
	 * dismissed.
	 */
	public interface UserCoverTaskCallback{
		
		public void onComplete(String result);
	}

}
