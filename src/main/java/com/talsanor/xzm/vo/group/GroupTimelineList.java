/*
 * Maps the timelines element, which holds paging data as attributes and the posts as inline
 * timeline entries parsed into SinglePostInfo objects.
 */
package com.talsanor.xzm.vo.group;

import com.talsanor.xzm.vo.SinglePostInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * timelines 元素：帖子列表及分页信息
 *
 */
public class GroupTimelineList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Read from the XML as is. It is not derived from the size of timeLineItems, which only holds
	 * the current page.
	 */
	@Attribute(required = false)
	private int count;// 总数

	/**
	 * An int flag rather than a boolean, and it stays 0 when the attribute is missing.
	 */
	@Attribute(required = false)
	private int next;// 是否有下一页

	/**
	 * Timeline children sit directly under timelines. A new object starts with an empty list.
	 */
	@ElementList(entry = "timeline", inline = true, required = false)
	private List<SinglePostInfo> timeLineItems = new ArrayList<SinglePostInfo>();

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

	public List<SinglePostInfo> getTimeLineItems() {
		return timeLineItems;
	}

	public void setTimeLineItems(List<SinglePostInfo> timeLineItems) {
		this.timeLineItems = timeLineItems;
	}
}
