/*
 * Root of the notice list response: Simple XML maps the XmlRoot element onto this class. The
 * message and other child elements are read into objects, and every notice child is added to
 * noticeItems. Each part is optional, so any may be missing.
 */
package com.talsanor.xzm.vo.message;

import com.talsanor.xzm.network.xmlcenter.Message;
import com.talsanor.xzm.vo.group.Other;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 通知列表的返回
 *
 */
@Root(name = "XmlRoot")
public class NoticeCenter implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Read from the message child element into the network XML Message type. An absent element
	 * leaves null.
	 */
	@Element(name = "message", required = false)
	private Message message;

	@Element(name = "other", required = false)
	private Other other;

	/**
	 * This field has no initial value, so it stays null unless the parser sets it; check for null
	 * before iterating.
	 */
	@ElementList(entry = "notice", inline = true, required = false)
	private List<Notification> noticeItems;

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

	public Other getOther() {
		return other;
	}

	public void setOther(Other other) {
		this.other = other;
	}

	public List<Notification> getNoticeItems() {
		return noticeItems;
	}

	public void setNoticeItems(List<Notification> noticeItems) {
		this.noticeItems = noticeItems;
	}
}
