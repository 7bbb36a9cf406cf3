package com.talsanor.waddr.host;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** ActivityThread asks this with its system context, which is null under Robolectric; the app starts no SDK sandbox activity. */
@Implements(SdkSandboxActivityAuthority.class)
public class HostSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
