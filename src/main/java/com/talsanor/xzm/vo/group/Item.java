/*
 * Maps a menu element inside a timeline entry to an optional id and name.
 */
package com.talsanor.xzm.vo.group;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * 时间轴条目中的 menu 元素
 *
 */
public class Item implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 when the id attribute is absent.
	 */
	@Attribute(required = false)
	private int id;

	@Attribute(required = false)
	private String name;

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
