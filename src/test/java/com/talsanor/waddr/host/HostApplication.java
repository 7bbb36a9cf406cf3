package com.talsanor.waddr.host;

import android.os.Environment;

import com.talsanor.waddr.UIApplication;

import org.robolectric.shadows.ShadowEnvironment;

/** The device as the app expects it: its SD card is mounted before the app reads its paths. */
public class HostApplication extends UIApplication {

	@Override
	public void onCreate() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		super.onCreate();
	}
}
