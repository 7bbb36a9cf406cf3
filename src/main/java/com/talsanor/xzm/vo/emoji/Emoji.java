/*
 * Pairs a local emoji's name with the path of its image, as a plain Serializable bean with no XML
 * mapping.
 */
package com.talsanor.xzm.vo.emoji;

import java.io.Serializable;

/**
 * 本地表情：名称及对应的图片
 *
 */
public class Emoji implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;// 表情名称，如 "哈哈"
	/**
	 * A path to an image file, not the image data itself.
	 */
	private String path;// 表情图片路径

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
