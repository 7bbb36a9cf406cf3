/*
 * Maps a game category from two optional XML attributes, an id and a name.
 */
package com.talsanor.xzm.vo;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * 游戏类别
 *
 */
public class GameType implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 when the id attribute is absent.
	 */
	@Attribute(required = false)
	private int id;// 类别id

	@Attribute(required = false)
	private String name;// 类别名称

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
