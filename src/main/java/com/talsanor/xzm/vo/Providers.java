/*
 * Maps the provider of a post's photos from two optional attributes, type and name.
 */
package com.talsanor.xzm.vo;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * 帖子图片的提供方
 *
 */
public class Providers implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A String rather than an int, so any comparison with it must be a string comparison.
	 */
	@Attribute(required = false)
	private String type;// 提供方类型

	@Attribute(required = false)
	private String name;// 提供方名称

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
