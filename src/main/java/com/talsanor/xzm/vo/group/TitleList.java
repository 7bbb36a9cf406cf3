/*
 * Maps the groupTitles element, gathering each title child into a list of Title rules.
 */
package com.talsanor.xzm.vo.group;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * groupTitles 元素：群成员称号规则列表
 *
 */
public class TitleList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Inline, so title elements sit directly under groupTitles. A new object starts with an empty
	 * list.
	 */
	@ElementList(entry = "title", inline = true, required = false)
	private List<Title> titleItems = new ArrayList<Title>();

	public List<Title> getTitleItems() {
		return titleItems;
	}

	public void setTitleItems(List<Title> titleItems) {
		this.titleItems = titleItems;
	}
}
