/*
 * Posts, cancels and clears status-bar notifications through the system NotificationManager, and
 * checks whether a home-screen app is in the foreground. notify replaces any notification with the
 * same id and, for type 15, may play a sound itself instead of using the notification default.
 * removeNotify and clearNotify use the shared UIApplication.context and do nothing while it is
 * null. getHomes collects home-screen package names, which callers pass to isHome to compare
 * against the package of the top running task.
 */
package com.talsanor.xzm.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;

import com.talsanor.waddr.R;
import com.talsanor.waddr.UIApplication;
import com.talsanor.xzm.network.Const;

import java.util.ArrayList;
import java.util.List;

public class NotificationUtil {

	/**
	 * 消息通知
	 * 
	 * @param context
	 * @param title
	 * @param msg
	 * @param notifyId
	 * @param intent
	 *            Intent
	 * @param type
	 * 
	 *            先取消该 ID 的通知；为 15 时播放自定义提示音
	 */
	public static void notify(Context context, String title, String msg,
			int notifyId, Intent intent, int type) {

		if (context == null) {
			return;
		}
		NotificationManager nfm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is cancelled before the new notification is posted under it, so only one entry
		// per id remains.
		nfm.cancel(notifyId);

		Notification notification = new Notification(R.drawable.ic_launcher,
				title, System.currentTimeMillis());

		if (type == 15) {
			// MI 机型使用系统默认提示音
			Uri uri = Uri.parse("android.resource://com.talsanor.waddr/2131034114");
			// When Const.MODEL does not contain "MI", a MediaPlayer plays the resource sound
			// directly and the notification gets no default sound; otherwise the system default
			// sound is used.
			if (uri != null && !Const.MODEL.contains("MI")) {
				MediaPlayer mMediaPlayer = MediaPlayer.create(context, uri);
				// The player releases itself when playback ends, so nothing else needs to keep or
				// free it.
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				mMediaPlayer.start();
			} else {
				notification.defaults = Notification.DEFAULT_SOUND;
			}

		} else {
			notification.defaults = Notification.DEFAULT_SOUND;
		}

		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.when = System.currentTimeMillis();
		notification.iconLevel = 5;
		// Request code 0 is shared by all calls, so with FLAG_UPDATE_CURRENT a later call with an
		// equivalent intent replaces the extras of an earlier pending one.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, msg, contentIntent);
		nfm.notify(notifyId, notification);
	}

	/**
	 * 移除指定notiID消息通知
	 * 
	 * @param notiID
	 */
	public static void removeNotify(int notiID) {
		if (UIApplication.context == null) {
			return;
		}
		NotificationManager nfm = (NotificationManager) UIApplication.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nfm.cancel(notiID);
	}

	/**
	 * 清除所有消息通知
	 */
	public static void clearNotify() {
		if (UIApplication.context == null) {
			return;
		}
		NotificationManager nfm = (NotificationManager) UIApplication.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nfm.cancelAll();
	}

	/**
	 * 获取所有桌面应用的包名
	 * 
	 * @param context
	 * @return
	 */
	public static List<String> getHomes(Context context) {
		List<String> names = new ArrayList<String>();
		PackageManager packageManager = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// A package with several matching home activities is added once per activity, so the list
		// can hold duplicates.
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(
				intent,
				PackageManager.MATCH_DEFAULT_ONLY
						);
		for (ResolveInfo ri : resolveInfo) {
			names.add(ri.activityInfo.packageName);
			System.out.println(ri.activityInfo.packageName);
		}
		return names;
	}

	/**
	 * 判断当前界面是否是桌面
	 */
	public static boolean isHome(Context context,List<String> homePackageNames) {
		 // With no list supplied, the screen is treated as home.
		 boolean isHome = true;
		if (homePackageNames != null) {
				try {
					ActivityManager mActivityManager = (ActivityManager) context
							.getSystemService(Context.ACTIVITY_SERVICE);
					List<ActivityManager.RunningTaskInfo> rti = mActivityManager
							.getRunningTasks(1);
					isHome = homePackageNames.contains(rti.get(0).topActivity
							.getPackageName());
				} catch (SecurityException e) {
					e.printStackTrace();
					// If reading the running tasks is refused, the screen is reported as not home.
					isHome = false;
				}

		}
		return isHome;
	}

}
