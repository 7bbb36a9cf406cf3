/*
 * Serializable holder for one group chat member, with plain accessors and no XML annotations.
 */
package com.talsanor.xzm.vo.groupchat;

import java.io.Serializable;

/**
 * 群聊成员
 *
 */
public class Members implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 0, and the two strings to null, when never set.
	 */
	private int talsanorID;// 用户id
	private String nickName;// 昵称
	private String avatar;// 头像

	public int getTalsanorID() {
		return talsanorID;
	}

	public void setTalsanorID(int talsanorID) {
		this.talsanorID = talsanorID;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
