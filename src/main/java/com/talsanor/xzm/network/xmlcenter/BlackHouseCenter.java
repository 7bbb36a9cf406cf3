/*
 * Maps an XmlRoot response that holds a single message element.
 */
package com.talsanor.xzm.network.xmlcenter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "XmlRoot")
public class BlackHouseCenter {
	/**
	 * With no required flag, Simple XML's default makes message mandatory, so a response without
	 * it fails to parse.
	 */
	@Element
	private Message message;

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}
}
