/*
 * Response carrying one group chat's data and member list on top of what BaseResp holds. Neither
 * field is initialised, so both are null until set.
 */
package com.talsanor.xzm.vo.groupchat;

import com.talsanor.xzm.vo.group.Group;

import java.util.List;

/**
 * 群聊详情的返回：群信息及成员
 *
 */
public class GroupChatInfoResp extends BaseResp {

	private Group group;
	private List<Members> members;

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public List<Members> getMembers() {
		return members;
	}

	public void setMembers(List<Members> members) {
		this.members = members;
	}
}
