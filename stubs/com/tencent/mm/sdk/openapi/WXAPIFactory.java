// Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory of the WeChat Open SDK, which no Maven
// registry serves. There is no WeChat app here: the IWXAPI it makes takes every complete request
// of a registered app as sent and prints it, and WeChat never calls the app back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	private static BaseReq lastSent;

	/** The last request handed to WeChat, or null. */
	public static synchronized BaseReq lastSent() {
		return lastSent;
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApi(appId);
	}

	private static class WXApi implements IWXAPI {

		private String appId;
		private boolean registered = false;

		WXApi(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			registered = appId != null && appId.equals(this.appId);
			return registered;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			return false;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!registered || !req.checkArgs()) {
				return false;
			}
			synchronized (WXAPIFactory.class) {
				lastSent = req;
			}
			System.out.println("WeChat: sent " + req);
			return true;
		}
	}
}
