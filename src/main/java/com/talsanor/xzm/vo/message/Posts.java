/*
 * Maps the posts element, reading each post child directly under it into a Post. Plain accessors
 * only.
 */
package com.talsanor.xzm.vo.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * posts 元素：帖子内容列表
 *
 */
public class Posts implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Initialised empty, so the getter gives an empty list, not null, while the parser sets
	 * nothing.
	 */
	@ElementList(entry = "post", inline = true, required = false)
	private List<Post> postList = new ArrayList<Post>();

	public List<Post> getPostList() {
		return postList;
	}

	public void setPostList(List<Post> postList) {
		this.postList = postList;
	}
}
