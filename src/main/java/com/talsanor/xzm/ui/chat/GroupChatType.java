package com.talsanor.xzm.ui.chat;

/**
 * 标识跳转群聊列表的类型标识
 */
public class GroupChatType
{
	/** 我的群聊列表类型 */
	public static final int TYPE_OF_VIEW_GROUP_CHAT_TYPE = 0;
	/** 选择某个群聊列表的类型 */
	public static final int TYPE_OF_CHOICE_GROUP_CHAT_TYPE = 1;

}
