/*
 * Runs as a started service that downloads one game APK into the local APK directory, installs it
 * and shows progress in a single notification. onStart stores the name and URL in fields, queues a
 * start message and launches an AsyncTask that downloads in the background and updates fileSize
 * and downloadedSize. DownloadHandler turns the start, progress and end messages into notification
 * changes on the thread that created it. The end message, sent from onPostExecute, refreshes the
 * installed-app list, installs the file and stops the service.
 */
package com.talsanor.xzm.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.talsanor.config.ServerHost;
import com.talsanor.waddr.R;
import com.talsanor.waddr.UIApplication;
import com.talsanor.xzm.util.InstallPackageUtil;
import com.talsanor.xzm.util.Logs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
  * description: 游戏apk下载
  *
 */
public class DownloadGameService extends Service{

	/**
	 * notificationManager, notification and remoteView are created lazily by notif on the first
	 * start message and then reused, so progress updates change the same notification.
	 */
	private NotificationManager notificationManager;
	private PendingIntent contentIntent;
	private Notification notification;
	private RemoteViews remoteView;
	private DownloadGameTask downloadGameTask=null;
	private File file;//游戏apk
	private String gameName;//游戏名称(文件名)
	/**
	 * The background download writes these two fields, and DownloadHandler reads them to compute
	 * the percentage.
	 */
	private float fileSize=0;//文件总长度
	private float downloadedSize=0;//当前已下载数
	private String downloadGameUrl;//游戏下载地址
	private DownloadHandler downloadHandler;//下载
	private static final int TAG_OF_DOWNLOAD_START=1;
	private static final int TAG_OF_DOWNLOAD_PROGRESS=2;
	private static final int TAG_OF_DOWNLOAD_END=3;
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		try {
			if(downloadHandler==null){
				downloadHandler=new DownloadHandler();
			}
			//初始化参数
			gameName=intent.getStringExtra("key_downloadGameName");//游戏名称
			downloadGameUrl=intent.getStringExtra("key_downloadGameUrl");//游戏下载地址
			//发送消息
			downloadHandler.sendEmptyMessage(TAG_OF_DOWNLOAD_START);
			//取消之前任务
			if(downloadGameTask!=null){
				downloadGameTask.cancel(true);
				downloadGameTask=null;
			}
			downloadGameTask=new DownloadGameTask();
			downloadGameTask.execute();//启动任务
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		if(notificationManager!=null){
			notificationManager.cancelAll();
		}
		if(downloadGameTask!=null){
			downloadGameTask.cancel(true);
			downloadGameTask=null;
		}
		super.onDestroy();
	}
	
	@SuppressWarnings("deprecation")
	private void notif(String message){
		try {
			if(notificationManager==null){
				notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			}
			if (notification==null) {
				notification = new Notification(R.drawable.download_ilg,message, System.currentTimeMillis());	
			}
			notification.defaults=Notification.DEFAULT_LIGHTS;
			notification.flags|=Notification.FLAG_AUTO_CANCEL;
			notification.when = System.currentTimeMillis();
			notification.iconLevel=5;
			Intent intent = new Intent();
			contentIntent = PendingIntent.getActivity(this, 0, intent,0);
			if (remoteView==null) {
				remoteView =new RemoteViews(getPackageName(), R.layout.upload_notification);
				remoteView.setTextViewText(R.id.tv_notication_title, gameName);
				remoteView.setTextViewText(R.id.tv_downProgress,"0%");
				remoteView.setProgressBar(R.id.tv_downpb, 100, 0, false);
				notification.contentView = remoteView;
			}
			notification.setLatestEventInfo(this, gameName, message, contentIntent);
			// ID 1060 is also used by the progress and end branches of DownloadHandler, so each
			// notify replaces the same entry and cancel(1060) removes it.
			notificationManager.notify(1060, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * 下载apk,保存到本地apk目录
	 */
	private void downloadGameApk(String downloadUrl){
		InputStream istream = null;
		OutputStream output = null;
		HttpURLConnection conn=null;
		try {
			if(!TextUtils.isEmpty(downloadUrl)){
				//生成游戏文件
				File localDirectory=new File(ServerHost.LOCAL_APK_PATH);
				if (!localDirectory.exists()) {
					localDirectory.mkdir();
				}
				File apkFile=new File(ServerHost.LOCAL_APK_PATH+gameName+".apk");
				// The canonical-path check keeps the file inside the directory even when the game
				// name contains "../". The IOException is caught below like any other download
				// error.
				if(!isInsideDirectory(localDirectory, apkFile)){
					throw new IOException("Invalid game name: "+gameName);
				}
				file=apkFile;
				file.createNewFile();
				// 连接请求服务器
				URL url = new URL(downloadUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				// getContentLength returns -1 when the length is unknown, and the fileSize>0 test
				// in DownloadHandler then suppresses every progress update.
				fileSize = conn.getContentLength();
				Logs.i("fileSize===>", fileSize+"");
				// 输入流
				istream = conn.getInputStream();
				output=new FileOutputStream(file);
				byte buffer[] = new byte[1024];
				int len=0;
				downloadedSize=0;
				while((len=istream.read(buffer))!=-1){
					output.write(buffer, 0, len);
					// 更新进度
					downloadedSize+=len;
					// One message is sent for each read of up to 1024 bytes, and the handler
					// filters most of them out.
					downloadHandler.sendEmptyMessage(TAG_OF_DOWNLOAD_PROGRESS);
				}
				output.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if (output != null) {
					output.close();
				}
				if (istream != null) {
					istream.close();
				}
				if(conn!=null){
					conn.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private static boolean isInsideDirectory(File directory, File target) throws IOException {
		String base = directory.getCanonicalPath();
		// The trailing separator stops a sibling directory that shares the prefix from passing:
		// with the base /a/apk, the path /a/apkx/g.apk fails because it does not start with
		// /a/apk/.
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return target.getCanonicalPath().startsWith(base);
	}
	
	class DownloadHandler extends Handler{
		public void handleMessage(Message msg) {
			if(msg.what==TAG_OF_DOWNLOAD_START){//开始
				notif(getString(R.string.download_game_progress));
			}else if(msg.what==TAG_OF_DOWNLOAD_PROGRESS && fileSize>0){//更新进度
				// For example, 512000 of 1024000 bytes gives 0.5*100 = 50, and 50%10 is 0, so the
				// text and bar show 50%; at 51% nothing is redrawn.
				int progress=Double.valueOf((downloadedSize*1.0/fileSize)*100.0).intValue();
				if((progress%10)==0){//每10%通知一下
					remoteView.setTextViewText(R.id.tv_downProgress, progress+"%");
					remoteView.setProgressBar(R.id.tv_downpb, 100, progress, false);
					notification.contentView = remoteView;
					notificationManager.notify(1060, notification);
				}
			}else if(msg.what==TAG_OF_DOWNLOAD_END){//结束
				notif(getString(R.string.uploaddone));
				//更新已安装应用列表
				UIApplication.allInstallPackages=InstallPackageUtil.getAllApps(DownloadGameService.this);
				if(notificationManager!=null){
					notificationManager.cancel(1060);
				}
				//安装游戏
				InstallPackageUtil.installApk(DownloadGameService.this,file);
				stopService(new Intent(DownloadGameService.this,DownloadGameService.class));
			}
		}
	}
	/**
	 * 下载游戏任务
	 */
	public class DownloadGameTask extends AsyncTask<Void, Integer, Boolean>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			downloadGameApk(downloadGameUrl);//下载游戏apk
			// downloadGameApk catches its own exceptions, so this returns null and onPostExecute
			// sends the end message after every uncancelled run.
			return null;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			downloadHandler.sendEmptyMessage(TAG_OF_DOWNLOAD_END);//结束
		}
	}
}
