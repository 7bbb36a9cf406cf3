/*
 * What opening a notice does: a numeric action type plus its parameters. The parameters are kept
 * as a JSON string that this class stores without parsing.
 */
package com.talsanor.xzm.vo.message;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * 点击通知时的跳转动作
 *
 */
public class NoticeAction implements Serializable {

	private static final long serialVersionUID = 1L;

	@Attribute(required = false)
	private int type;// 动作类型

	/**
	 * 跳转参数，JSON 字符串，如 {"PID":1} 或 {"groupID":42}
	 */
	@Attribute(required = false)
	private String params;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Returned as the raw string, so callers parse the JSON themselves. It is null when the
	 * attribute is absent.
	 */
	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}
}
