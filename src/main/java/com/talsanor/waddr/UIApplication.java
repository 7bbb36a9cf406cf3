package com.talsanor.waddr;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.talsanor.xzm.network.handlers.ExceptionHandler;
import com.talsanor.xzm.util.InstallPackageUtil;

import java.util.List;

/**
 * The app's Application: keeps the application context for code that has none of its own, and
 * the packages installed on the device, refreshed after a game download is installed; installs
 * the crash handler, which saves and sends the log of a crash.
 */
public class UIApplication extends Application {

	public static Context context;

	public static List<PackageInfo> allInstallPackages;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		allInstallPackages = InstallPackageUtil.getAllApps(this);
		ExceptionHandler.getInstance().init(this);
	}
}
