/*
 * Maps an XmlRoot response with an optional message and any number of customer elements, each read
 * into a ContentCusInfo.
 */
package com.talsanor.xzm.network.xmlcenter;

import com.talsanor.xzm.vo.ContentCusInfo;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "XmlRoot")
public class ContainCusInfo {
	@Element(name = "message", required = false)
	private Message message;

	/**
	 * Inline means customer entries sit directly under XmlRoot with no wrapping element; the field
	 * starts as an empty list.
	 */
	@ElementList(entry = "customer", inline = true, required = false)
	private List<ContentCusInfo> cusInfoList = new ArrayList<ContentCusInfo>();

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

	public List<ContentCusInfo> getCusInfoList() {
		return cusInfoList;
	}

	public void setCusInfoList(List<ContentCusInfo> cusInfoList) {
		this.cusInfoList = cusInfoList;
	}
}
