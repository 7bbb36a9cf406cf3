package com.talsanor.config;

/**
 * 登录/授权页面的打开方式，作为 intent 参数 key_auth_type / key_ilovegame_type 传递
 */
public enum SsoType {

	DEFAULT_INTENT_CODE(0), // 普通登录，登录成功后进入主页
	AUTH_INTENT_CODE(1), // 第三方应用授权
	RECHARE_INTENT_CODE(2); // 充值

	private final int value;

	private SsoType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
