/*
 * Bundles one joined group chat: the group's data, its members and the members used to build the
 * group avatar. It has no XML annotations, and the fields have no initial values, so each stays
 * null until its setter is called.
 */
package com.talsanor.xzm.vo.groupchat;

import com.talsanor.xzm.vo.CustomerInfo;
import com.talsanor.xzm.vo.group.Group;

import java.io.Serializable;
import java.util.List;

/**
 * 我加入的群聊：群信息、成员及头像
 *
 */
public class GroupChat implements Serializable {

	private static final long serialVersionUID = 1L;

	private Group group;// 群信息
	private List<Members> members;// 群聊成员
	private List<CustomerInfo> avatars;// 用于拼接群头像的成员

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

	public List<CustomerInfo> getAvatars() {
		return avatars;
	}

	public void setAvatars(List<CustomerInfo> avatars) {
		this.avatars = avatars;
	}
}
