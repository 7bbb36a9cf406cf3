/*
 * Bound service that hands out an ILoveGameSSO binder reporting this app's package name and
 * version, two fixed activity class names and the current login nickname. The package info behind
 * the name and version answers is loaded in onBind, before the binder is returned.
 */
package com.talsanor.xzm.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.talsanor.sso.ILoveGameSSO;
import com.talsanor.xzm.vo.Customer;

public class RemoteSSOService extends Service {	

	private PackageManager pm;
	private PackageInfo pinfo;
	
	/**
	 * Calls arrive from other processes over Binder, and each method answers from the state at
	 * call time.
	 */
	private final ILoveGameSSO.Stub mBinder = new ILoveGameSSO.Stub() {

		public String getPackageName() throws RemoteException {
			return pinfo.packageName;
		}

		public String getActivityName() throws RemoteException {
			return "com.talsanor.waddr.XiaozumiAuthActivity";
		}
		
		public String getLoginUserName() throws RemoteException {
			// Read from the static Customer field on each call, so it reflects whoever is logged
			// in at that moment.
			return Customer.nickName;
		}

		public String getRechargeActivityName() throws RemoteException {
			return "com.talsanor.xzm.ui.discover.MyAccountActivity";
		}
		
		public String getAppVersion() throws RemoteException {
			return pinfo.versionName;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		Log.i("RemoteSSOService", "onBind");
		try {
			pm = this.getPackageManager();
			pinfo = pm.getPackageInfo(this.getPackageName(), 16384);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return mBinder;
	}
}
