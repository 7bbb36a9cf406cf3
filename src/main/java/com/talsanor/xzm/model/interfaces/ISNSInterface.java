/*
 * Adds fetching the authorized user's profile and posting content to platform authorization; every
 * posting method takes SnsParams and reports through a SnsResponseListener.
 */
package com.talsanor.xzm.model.interfaces;

import com.talsanor.xzm.vo.share.SnsParams;
import com.talsanor.xzm.vo.share.SnsUserInfo;

/**
 * 第三方平台：授权、取用户信息和分享
 */
public interface ISNSInterface extends AuthInterface {

	/**
	 * 取授权用户的昵称和头像，填入snsUserInfo
	 */
	public void getRegisterInfo(SnsUserInfo snsUserInfo, GetUserInfoCallBack getUserInfoCallBack);

	public void share(SnsParams params, SnsParams.SnsResponseListener listener);

	public void invite(SnsParams params, SnsParams.SnsResponseListener listener);

	public void sendSaying(SnsParams params, SnsParams.SnsResponseListener listener);

	public void shareToWeiXinSession(SnsParams params, SnsParams.SnsResponseListener listener);

	public void shareToWeiXinTimeLine(SnsParams params, SnsParams.SnsResponseListener listener);

	/**
	 * Answer of getRegisterInfo: onSuccess gets the user info object, onFail the platform's
	 * response text.
	 */
	public interface GetUserInfoCallBack {

		public void onSuccess(SnsUserInfo snsUserInfo);

		public void onFail(String response);
	}
}
