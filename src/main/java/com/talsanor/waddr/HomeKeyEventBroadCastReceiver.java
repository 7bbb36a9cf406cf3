package com.talsanor.waddr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listens to ACTION_CLOSE_SYSTEM_DIALOGS; when its reason is the home key it passes that on as
 * "com.talsanor.action.homekeybroadcast", on which the main screen stops the chat.
 */
public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

	private static final String SYSTEM_REASON = "reason";
	private static final String SYSTEM_HOME_KEY = "homekey";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
			String reason = intent.getStringExtra(SYSTEM_REASON);
			if (SYSTEM_HOME_KEY.equals(reason)) {
				context.sendBroadcast(new Intent("com.talsanor.action.homekeybroadcast"));
			}
		}
	}
}
