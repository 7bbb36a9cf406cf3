/*
 * Holds one state of a notification button: its label and the parameters sent on a tap. Both come
 * from optional XML attributes, so either may be null.
 */
package com.talsanor.xzm.vo;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * 通知按钮的一种状态：显示文字及点击时提交的参数
 *
 */
public class ButtonStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	@Attribute(required = false)
	private String content;// 按钮文字

	/**
	 * 点击时提交的参数，形如 key=value&key=value
	 */
	@Attribute(required = false)
	private String param;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returned still encoded; splitting on & and = is left to the caller.
	 */
	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}
}
