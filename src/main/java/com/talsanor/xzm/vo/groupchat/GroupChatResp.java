/*
 * Response holding the list of joined group chats. The list is null until setGroups is called.
 */
package com.talsanor.xzm.vo.groupchat;

import java.util.List;

/**
 * 我加入的群聊列表的返回
 *
 */
public class GroupChatResp extends BaseResp {

	private List<GroupChat> groups;

	public List<GroupChat> getGroups() {
		return groups;
	}

	public void setGroups(List<GroupChat> groups) {
		this.groups = groups;
	}
}
