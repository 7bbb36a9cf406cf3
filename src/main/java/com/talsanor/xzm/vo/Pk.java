/*
 * Maps the PK challenge attached to a post, with its id, its group id and the game name, all read
 * from attributes.
 */
package com.talsanor.xzm.vo;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * 帖子关联的 PK 挑战
 *
 */
public class Pk implements Serializable {

	private static final long serialVersionUID = 1L;

	@Attribute(required = false)
	private long id;// pk id

	/**
	 * Stays 0 when the groupID attribute is missing.
	 */
	@Attribute(required = false)
	private long groupID;// pk 所在群id

	@Attribute(required = false)
	private String gameName;// 游戏名称

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getGroupID() {
		return groupID;
	}

	public void setGroupID(long groupID) {
		this.groupID = groupID;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
}
