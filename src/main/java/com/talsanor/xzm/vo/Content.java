/*
 * Maps the content element of a post's details: the post id and title come from attributes, and
 * the description comes from a child element.
 */
package com.talsanor.xzm.vo;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * 帖子详情中的 content 元素
 *
 */
public class Content implements Serializable {

	private static final long serialVersionUID = 1L;

	@Attribute(required = false)
	private long postID;// 帖子id

	@Attribute(required = false)
	private String title;// 标题

	/**
	 * Mapped as a child element rather than an attribute, so its value is the text of a
	 * description element inside content.
	 */
	@Element(required = false)
	private String description;// 描述

	public long getPostID() {
		return postID;
	}

	public void setPostID(long postID) {
		this.postID = postID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
