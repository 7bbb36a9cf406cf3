package com.talsanor.xzm.model.interfaces;

import com.talsanor.xzm.model.impl.LoginModel;

/**
 * 登录
 */
public interface ILoginInterface {

	/**
	 * 第三方授权登录，authorizeType 111 微博，113 QQ
	 */
	public void Snslogin(String authorizeType, LoginModel.SnsLoginCallBack loginCallBack);

	/**
	 * 邮箱或手机号登录
	 */
	public void loginWithAccount(String account, String password, LoginModel.LoginCallBack loginCallBack);
}
