/*
 * Holds one post's optional path, text and text-style strings and two int sizes, all read by
 * Simple XML from attributes. Missing strings stay null and missing sizes stay 0.
 */
package com.talsanor.xzm.vo.message;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * Post信息
 * 
 */
public class Post implements Serializable {

	private static final long serialVersionUID = 1L;

	@Attribute(required = false)
	private String path;

	/**
	 * 内容
	 */
	@Attribute(required = false)
	private String textStr;

	/**
	 * 内容样式
	 */
	@Attribute(required = false)
	private String textStyle;

	/**
	 * 宽
	 */
	@Attribute(required = false)
	private int w;

	/**
	 * 高
	 */
	@Attribute(required = false)
	private int h;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTextStr() {
		return textStr;
	}

	public void setTextStr(String textStr) {
		this.textStr = textStr;
	}

	public String getTextStyle() {
		return textStyle;
	}

	public void setTextStyle(String textStyle) {
		this.textStyle = textStyle;
	}

	/**
	 * A 0 here means the w attribute was either absent or sent as 0; the code cannot tell these
	 * apart, and the same holds for h.
	 */
	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}

}
