/*
 * Maps the buttons element, reading each button child into a Button. Plain accessors only.
 */
package com.talsanor.xzm.vo.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * buttons 元素：通知中的按钮列表
 *
 */
public class NotiButton implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty, so the getter gives an empty list, not null, while the parser sets nothing.
	 */
	@ElementList(entry = "button", inline = true, required = false)
	private List<Button> buttonList = new ArrayList<Button>();

	public List<Button> getButtonList() {
		return buttonList;
	}

	public void setButtonList(List<Button> buttonList) {
		this.buttonList = buttonList;
	}
}
