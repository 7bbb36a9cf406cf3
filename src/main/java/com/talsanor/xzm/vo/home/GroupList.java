/*
 * Maps the groupList element, reading each group child into a GroupItem. The children sit directly
 * under the element because inline = true.
 */
package com.talsanor.xzm.vo.home;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * groupList 元素：群组列表
 *
 */
public class GroupList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Initialised empty, so the getter returns an empty list, not null, while the parser sets
	 * nothing.
	 */
	@ElementList(entry = "group", inline = true, required = false)
	private List<GroupItem> groupItems = new ArrayList<GroupItem>();

	public List<GroupItem> getGroupItems() {
		return groupItems;
	}

	public void setGroupItems(List<GroupItem> groupItems) {
		this.groupItems = groupItems;
	}
}
