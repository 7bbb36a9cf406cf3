/*
 * Contract for third-party sign-in: auth starts it and answers through AuthCallBack,
 * authorizeCallBack forwards the authorization screen's result, clearAuthReceiver unregisters the
 * receiver.
 */
package com.talsanor.xzm.model.interfaces;

import android.content.Intent;

import com.talsanor.xzm.vo.share.SnsUserInfo;

/**
 * 第三方平台授权
 */
public interface AuthInterface {

	/**
	 * 开始授权，结果通过回调返回
	 */
	public void auth(AuthCallBack authCallBack);

	/**
	 * 把授权界面返回的结果交给平台处理
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) throws Exception;

	/**
	 * 注销授权时注册的广播
	 */
	public void clearAuthReceiver() throws Exception;

	public interface AuthCallBack {

		public void onSuccess(SnsUserInfo snsUserInfo);

		public void onFail(String response);
	}
}
