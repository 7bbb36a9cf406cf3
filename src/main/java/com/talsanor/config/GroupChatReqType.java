/*
 * Request type codes of the chat server's pushes, with three tests that sort a code into the
 * group, private or system family. The three families share no code, and any number not listed
 * here matches none of the three.
 */
package com.talsanor.config;

/**
 * 聊天服务器推送消息的请求类型
 */
public class GroupChatReqType {

	public final static int GROUP_TEXT = 101; // 群文字消息
	public final static int GROUP_VOICE = 102; // 群语音消息
	public final static int PRIVATE_TEXT = 103; // 私聊文字消息
	public final static int PRIVATE_VOICE = 104; // 私聊语音消息
	public final static int GROUP_HISTORY = 112; // 历史群记录
	public final static int GROUP_PUSH = 130; // 群消息推送
	public final static int PRIVATE_PUSH = 131; // 私聊消息推送
	public final static int SYSTEM_PUSH = 1000; // 系统通知推送

	/**
	 * GROUP_HISTORY counts as a group push, so history records take the same path as live group
	 * messages in the handlers that use this test.
	 */
	public static boolean judgmentReqTypeIsGroupPush(int requestType) {
		return requestType == GROUP_TEXT || requestType == GROUP_VOICE
				|| requestType == GROUP_HISTORY || requestType == GROUP_PUSH;
	}

	public static boolean judgmentReqTypeIsPersonPush(int requestType) {
		return requestType == PRIVATE_TEXT || requestType == PRIVATE_VOICE
				|| requestType == PRIVATE_PUSH;
	}

	public static boolean judgmentReqTypeIsSystemPush(int requestType) {
		return requestType == SYSTEM_PUSH;
	}
}
