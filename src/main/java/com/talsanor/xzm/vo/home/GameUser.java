/*
 * One recommended player, read by Simple XML from a user element's attributes. UsersList collects
 * these.
 */
package com.talsanor.xzm.vo.home;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * 推荐的游戏玩家
 *
 */
public class GameUser implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each attribute is optional. An absent one leaves 0 here and null for the two strings, so
	 * callers should expect those values.
	 */
	@Attribute(required = false)
	private int talsanorID;// 用户id

	@Attribute(required = false)
	private String nickName;// 昵称

	@Attribute(required = false)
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
