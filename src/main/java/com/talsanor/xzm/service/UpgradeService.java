/*
 * Downloads a new APK in the background, shows its progress in notification 1060, and opens the
 * system installer when the file's package name and signatures match the installed app. Control
 * passes through the nested handler. Each start sends 15, which starts or restarts the download
 * task; the download loop sends 17 after each chunk; and the task sends 16 when it finishes. total
 * and count are written by the download thread and read by the handler to build the percentage.
 * Inside this class, UpgradeHandler names the nested class, not the top-level class of the same
 * name.
 */
package com.talsanor.xzm.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.talsanor.config.ServerHost;
import com.talsanor.waddr.R;
import com.talsanor.xzm.ui.setting.SettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class UpgradeService extends Service {
	private UploadPhotoTask uploadPhotoTask = null;
	private NotificationManager notificationManager;// 通知栏
	private PendingIntent contentIntent;
	private Intent intent;
	private Notification notification;// 通知栏
	
	private UpgradeHandler upgradeHandler;
	private File file;
	private float total = 0;
	private float count = 0;
	
	@SuppressWarnings("deprecation")
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		try {
			if (upgradeHandler == null) {
				// Created on the thread that runs onStart, so all its messages are handled there,
				// including those sent from the download thread.
				upgradeHandler = new UpgradeHandler();
			}
			// Every start restarts the download, since message 15 cancels any running task first.
			upgradeHandler.sendEmptyMessage(15);
			Log.i("UpgradeTask-------", "onStart");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onDestroy() {
		if (notificationManager != null) {
			// cancelAll removes every notification this app has posted, not only id 1060.
			notificationManager.cancelAll();
		}
		if (uploadPhotoTask != null) {
			// cancel(true) interrupts the worker thread, and the download loop checks for that
			// before each read.
			uploadPhotoTask.cancel(true);
			uploadPhotoTask = null;
		}
		super.onDestroy();
	}

	/**
	 * 通知栏消息
	 * @param msg
	 */
	@SuppressWarnings("deprecation")
	private void notif(String msg){
		try {
			if(notificationManager == null){
				notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
			}
			// One Notification object is kept and updated, so the progress handler can change its
			// text in place.
			if (notification == null) {
				notification = new Notification(R.drawable.icon_notification, msg, System.currentTimeMillis());
			}
			notification.icon = android.R.drawable.stat_sys_download;
			notification.defaults = Notification.DEFAULT_LIGHTS;
			notification.flags |= Notification.FLAG_NO_CLEAR;
			notification.when = System.currentTimeMillis();
			notification.iconLevel = 5;
			intent = new Intent(this, SettingActivity.class);
			contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
			notification.setLatestEventInfo(this, getString(R.string.app_name), msg,contentIntent);
			notificationManager.notify(1060, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public IBinder onBind(Intent arg0)
	{
		return null;
	}

	private boolean isSignedLikeThisApp(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Missing archive info, an empty signature list or a different package name all count
			// as a mismatch, as does any exception below.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			// Comparing sets ignores the order of the signatures but requires exactly the same
			// signatures on both sides.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void downloadNewApk() {
		String path = ServerHost.GET_DOWNLOAD_PHOTOCUS;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			// The file keeps the URL's last path segment; for example, a path ending in
			// /app/new.apk is saved as new.apk under LOCAL_APK_PATH.
			String filename = path.substring(path.lastIndexOf("/") + 1);
			File fileTemp = new File(ServerHost.LOCAL_APK_PATH);
			if (!fileTemp.exists()) {
				// mkdir creates only the last directory of the path.
				fileTemp.mkdir();
			}
			file = new File(ServerHost.LOCAL_APK_PATH + filename);
			file.createNewFile();
			// 下载函数
			URL url = new URL(path);
			// 打开连接
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			inputStream = connection.getInputStream();
			outputStream = new FileOutputStream(file);
			byte[] bs = new byte[1024*4];
			int len = 0;
			// getContentLength returns -1 when the length is unknown, and the progress text then
			// leaves out the percentage.
			total = connection.getContentLength();
			count = 0;
			while (!Thread.currentThread().isInterrupted() && (len = inputStream.read(bs)) != -1) {
				outputStream.write(bs, 0, len);
				count += len;
				// Sends one progress message per read of up to 4 KB, handled on the handler's
				// thread.
				upgradeHandler.sendEmptyMessage(17);
			}
			outputStream.flush();
		} catch (Exception e) {
			// Failures are printed and swallowed. The task still finishes and sends 16, where the
			// file check decides whether to install.
			e.printStackTrace();
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	class UpgradeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 17) {
				// Progress messages that arrive after the task has been cleared, as in onDestroy,
				// are dropped.
				if (uploadPhotoTask == null) {
					return;
				}
				// Example: 1,234,567 of 4,000,000 bytes gives 308.64, which rounds to 309 and
				// shows as 30.9%.
				float num = Math.round(count/total*1000)/10f;
				
				if (intent == null) {
					intent = new Intent(UpgradeService.this, SettingActivity.class);
				}
				if (contentIntent == null) {
					contentIntent = PendingIntent.getActivity(UpgradeService.this, 0, intent, 0);
				}
				notification.setLatestEventInfo(UpgradeService.this, getString(R.string.app_name), total > 0 ? getString(R.string.upgrade_start) + "   "+ num +"%" : getString(R.string.upgrade_start), contentIntent);
				notificationManager.notify(1060, notification);
			} else if (msg.what == 15) {
				notif(getString(R.string.upgrade_start));
				
				if (uploadPhotoTask != null) {
					uploadPhotoTask.cancel(true);
					uploadPhotoTask = null;
				}
				uploadPhotoTask = new UploadPhotoTask();
				uploadPhotoTask.execute();
			} else if (msg.what == 16) {
				notif(getString(R.string.uploaddone));
				if (notificationManager != null) {
					notificationManager.cancel(1060);
				}
				// The installer opens only for an existing file signed like this app; otherwise
				// the file is left in place and the service is not stopped.
				if (file != null && file.exists() && isSignedLikeThisApp(file)) {
					try {
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
						startActivity(intent);
						// Stopping the service runs onDestroy, which clears the notifications and
						// the finished task.
						Intent intent2 = new Intent(UpgradeService.this, UpgradeService.class);
						UpgradeService.this.stopService(intent2);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}	
			}
		}


	}
	
	/**
	 * doInBackground runs the download on a worker thread, and onPostExecute runs on the main
	 * thread. A cancelled task gets onCancelled instead, so it sends no 16.
	 */
	public class UploadPhotoTask extends AsyncTask<Void, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			downloadNewApk();
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			upgradeHandler.sendEmptyMessage(16);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
}
