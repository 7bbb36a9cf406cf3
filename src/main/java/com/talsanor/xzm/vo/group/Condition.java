/*
 * Maps a win or lose condition for a game challenge from two XML attributes.
 */
package com.talsanor.xzm.vo.group;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * 游戏挑战的胜负条件
 *
 */
public class Condition implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The Java field is named id, but it is read from the conditionID attribute. It is a String,
	 * so ids are compared as text.
	 */
	@Attribute(name = "conditionID", required = false)
	private String id;// 条件id

	@Attribute(required = false)
	private String name;// 条件名称

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
