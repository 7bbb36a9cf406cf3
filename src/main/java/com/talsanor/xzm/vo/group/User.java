/*
 * Holds one user, filled by Simple XML from the attributes of an element; each field is read from
 * the attribute with the same name. The getters and setters only read and write fields, so nothing
 * is checked, derived or shared.
 */
package com.talsanor.xzm.vo.group;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * 用户：通讯录联系人、搜索结果、群成员
 *
 */
public class User implements Serializable {

	/**
	 * Fixed serialization version. Changing it makes objects serialized under the old value fail
	 * to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * required = false on every attribute here: when the attribute is absent, the field keeps its
	 * Java default (0 for numbers, null for strings) and the parse does not fail.
	 */
	@Attribute(required = false)
	private int id;

	@Attribute(required = false)
	private int talsanorID;

	@Attribute(required = false)
	private String nickName;

	@Attribute(required = false)
	private String tempName;// 显示名称

	@Attribute(required = false)
	private String avatar;

	@Attribute(required = false)
	private String mName;// 手机通讯录中的名字

	/**
	 * Held as a long because an 11-digit number exceeds int's maximum of 2147483647. A missing
	 * attribute leaves 0.
	 */
	@Attribute(required = false)
	private long mobileNum;// 手机号

	// 关系状态 0:未关注 1:关注 2:好友 3:粉丝 4:自己 5:待确认
	@Attribute(required = false)
	private int followStatus;

	// 加好友是否需要验证 0:否 1:是
	@Attribute(required = false)
	private int friendValidation;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public String getTempName() {
		return tempName;
	}

	public void setTempName(String tempName) {
		this.tempName = tempName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public long getMobileNum() {
		return mobileNum;
	}

	public void setMobileNum(long mobileNum) {
		this.mobileNum = mobileNum;
	}

	/**
	 * Returns the raw code. An absent attribute reads as 0, which the code list above maps to not
	 * followed.
	 */
	public int getFollowStatus() {
		return followStatus;
	}

	public void setFollowStatus(int followStatus) {
		this.followStatus = followStatus;
	}

	public int getFriendValidation() {
		return friendValidation;
	}

	public void setFriendValidation(int friendValidation) {
		this.friendValidation = friendValidation;
	}
}
