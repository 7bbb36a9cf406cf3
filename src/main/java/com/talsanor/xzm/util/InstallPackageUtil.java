package com.talsanor.xzm.util;

import java.io.File;
import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.talsanor.waddr.UIApplication;

public class InstallPackageUtil {

	/**
	 * The packages installed on the device.
	 */
	public static List<PackageInfo> getAllApps(Context context) {
		return context.getPackageManager().getInstalledPackages(0);
	}

	/**
	 * Whether a package is among UIApplication.allInstallPackages: 0 when it isn't, 1 when it is
	 * (in versionName when one is given), 2 when it is in another version.
	 */
	public static int isExistPackageOnMobile(String packageName, String versionName) {
		List<PackageInfo> packages = UIApplication.allInstallPackages;
		if (packages == null || TextUtils.isEmpty(packageName)) {
			return 0;
		}
		for (PackageInfo info : packages) {
			if (packageName.equals(info.packageName)) {
				if (TextUtils.isEmpty(versionName) || versionName.equals(info.versionName)) {
					return 1;
				}
				return 2;
			}
		}
		return 0;
	}

	/**
	 * Opens an installed app at its launcher screen.
	 */
	public static void startToOtherApplication(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Hands a downloaded APK to the system installer.
	 */
	public static void installApk(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
