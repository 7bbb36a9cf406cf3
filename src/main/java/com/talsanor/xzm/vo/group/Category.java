/*
 * Maps a group or interest category from optional id and name attributes. A category is the entry
 * type read by CategoryStyle.
 */
package com.talsanor.xzm.vo.group;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * 群组所属分类 / 兴趣分类
 *
 */
public class Category implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 when the id attribute is absent.
	 */
	@Attribute(required = false)
	private int id;// 分类id

	@Attribute(required = false)
	private String name;// 分类名称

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
