package com.talsanor.config;

/**
 * 聊天服务器返回的 code
 */
public class ReturnCode {

	public final static int SUCESS = 200; // 成功
	public final static int NO_LOGIN = 401; // 未登录
	public final static int ADD_BLACK_HOUSE = 403; // 被拉入黑名单
}
