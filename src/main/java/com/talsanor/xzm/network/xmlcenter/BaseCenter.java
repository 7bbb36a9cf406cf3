/*
 * Holds the optional message element shared by the XML roots that extend it; getMessage returns
 * null when the element is absent.
 */
package com.talsanor.xzm.network.xmlcenter;

import org.simpleframework.xml.Element;

/**
 * 基础类
 */
public class BaseCenter {
	/**
	 * This is the entity Message type, not the Message class in this package.
	 */
	@Element(name = "message", required = false)
	private com.talsanor.xzm.entity.Message message;

	public com.talsanor.xzm.entity.Message getMessage() {
		return message;
	}

	public void setMessage(com.talsanor.xzm.entity.Message message) {
		this.message = message;
	}
}
