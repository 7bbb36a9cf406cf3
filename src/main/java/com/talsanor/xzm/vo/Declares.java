/*
 * Maps the declares element, which holds a like total and the individual like entries parsed into
 * Like objects.
 */
package com.talsanor.xzm.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * declares 元素：帖子的点赞数及点赞人列表
 *
 */
public class Declares implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Read from its own attribute. Nothing here keeps it equal to the size of likeList, so the two
	 * can differ.
	 */
	@Attribute(required = false)
	private int count;// 点赞总数

	/**
	 * Inline like children are appended directly. A new object starts with an empty list.
	 */
	@ElementList(entry = "like", inline = true, required = false)
	private List<Like> likeList = new ArrayList<Like>();

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<Like> getLikeList() {
		return likeList;
	}

	public void setLikeList(List<Like> likeList) {
		this.likeList = likeList;
	}
}
