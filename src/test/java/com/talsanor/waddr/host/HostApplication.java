package com.talsanor.waddr.host;

import android.os.Environment;

import com.talsanor.waddr.UIApplication;
import com.talsanor.xzm.chat.network.GroupChatTimeTask;
import com.talsanor.xzm.vo.Customer;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The device as the app expects it: its SD card is mounted before the app reads its paths. Each
 * test is a new process, so the app's statics of who is signed in and of the chat start empty.
 */
public class HostApplication extends UIApplication {

	@Override
	public void onCreate() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Customer.talsanorId = 0;
		Customer.sessionId = null;
		GroupChatTimeTask.isRun = false;
		super.onCreate();
	}
}
