/*
 * Wraps one page of results: count and next come from attributes, and inline lists turn every
 * <activity> child into a GameActivitys and every <customer> child into a CustomerInfo.
 */
package com.talsanor.xzm.vo;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class Dekaron implements Serializable {

	private static final long serialVersionUID = 1L;

	@Attribute(required = false)
	private int count;

	@Attribute(required = false)
	private int next;

	/**
	 * Inline means the entries sit directly under the root with no wrapper element; with no
	 * matching entries the list stays null.
	 */
	@ElementList(entry = "activity", inline = true, required = false)
	private List<GameActivitys> gameActivityList;

	@ElementList(entry = "customer", inline = true, required = false)
	private List<CustomerInfo> userList;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getNext() {
		return next;
	}

	public void setNext(int next) {
		this.next = next;
	}

	public List<GameActivitys> getGameActivityList() {
		return gameActivityList;
	}

	public void setGameActivityList(List<GameActivitys> gameActivityList) {
		this.gameActivityList = gameActivityList;
	}

	public List<CustomerInfo> getUserList() {
		return userList;
	}

	public void setUserList(List<CustomerInfo> userList) {
		this.userList = userList;
	}

}
