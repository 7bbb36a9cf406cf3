/*
 * One action button of a notice. Simple XML reads the enable and status attributes, plus one
 * status child per state into ButtonStatus objects holding that state's text and parameters. The
 * accessors only pass values through; choosing the entry for the current state is left to callers.
 */
package com.talsanor.xzm.vo.message;

import com.talsanor.xzm.vo.ButtonStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * 通知中的操作按钮
 *
 */
public class Button implements Serializable {

	/**
	 * Fixed serialization version. Changing it breaks deserializing objects stored under the old
	 * value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 是否可点击 0,否 1,是
	 */
	@Attribute(required = false)
	private int enable;

	/**
	 * 按钮状态
	 */
	@Attribute(required = false)
	private int status;

	/**
	 * 各状态的文字和参数：0 为不可点击时，1 为可点击时
	 */
	@ElementList(entry = "status", inline = true, required = false)
	private List<ButtonStatus> buttonStatusList = new ArrayList<ButtonStatus>();

	/**
	 * 0 when the attribute is absent, which the code list above reads as not clickable.
	 */
	public int getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Initialised empty, so with no status children this returns an empty list, not null, unless
	 * the parser sets the field.
	 */
	public List<ButtonStatus> getButtonStatusList() {
		return buttonStatusList;
	}

	public void setButtonStatusList(List<ButtonStatus> buttonStatusList) {
		this.buttonStatusList = buttonStatusList;
	}
}
