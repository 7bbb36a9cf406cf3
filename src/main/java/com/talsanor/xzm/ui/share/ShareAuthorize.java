/*
 * Singleton that forwards an authorization result to its two handlers, the ISNSInterface one first
 * and then the AuthInterface one, each only when set. Any exception is printed and dropped, so a
 * throw from the first skips the second.
 */
package com.talsanor.xzm.ui.share;

import android.content.Intent;

import com.talsanor.xzm.model.interfaces.AuthInterface;
import com.talsanor.xzm.model.interfaces.ISNSInterface;

/*
 * 分享授权回调分发
 */
public class ShareAuthorize{
	
	private AuthInterface iSinaAuth;
	private ISNSInterface isnsInterface;
	
	private final static ShareAuthorize instance = new ShareAuthorize();
	
	public static ShareAuthorize getInstance() {
		return instance;
	}
	
	
	public void authorizeSinaCallBack(int callbackCode, int resultCode, Intent data) {
		try {
			if (isnsInterface != null) {
				isnsInterface.authorizeCallBack(callbackCode, resultCode, data);
			}
			if (iSinaAuth != null) {
				iSinaAuth.authorizeCallBack(callbackCode, resultCode, data);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
