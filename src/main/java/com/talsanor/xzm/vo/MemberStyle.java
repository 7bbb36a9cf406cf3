/*
 * Wraps a list of User objects that Simple XML fills from inline member entries with no wrapping
 * element; the list starts empty until binding or setMemberItems replaces it.
 */
package com.talsanor.xzm.vo;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * 类描述：包元素结则实体类，通常是标签<XX><YY></YY></XX>以XX为起始元素
 */
public class MemberStyle {

	@ElementList(inline = true, required = false, entry = "member")
	private List<User> memberItems = new ArrayList<User>();

	public List<User> getMemberItems() {
		return memberItems;
	}

	public void setMemberItems(List<User> memberItems) {
		this.memberItems = memberItems;
	}

}
