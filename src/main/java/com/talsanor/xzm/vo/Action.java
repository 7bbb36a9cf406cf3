package com.talsanor.xzm.vo;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * 当前用户对帖子的操作权限
 *
 */
public class Action implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 是否可点赞 0,否 1,是
	 */
	@Attribute(required = false)
	private int toLike;

	/**
	 * 是否可评论 0,否 1,是
	 */
	@Attribute(required = false)
	private int toComment;

	/**
	 * 是否可分享 0,否 1,是
	 */
	@Attribute(required = false)
	private int toShared;

	/**
	 * 是否可删除 0,否 1,是
	 */
	@Attribute(required = false)
	private int toDeleted;

	public int getToLike() {
		return toLike;
	}

	public void setToLike(int toLike) {
		this.toLike = toLike;
	}

	public int getToComment() {
		return toComment;
	}

	public void setToComment(int toComment) {
		this.toComment = toComment;
	}

	public int getToShared() {
		return toShared;
	}

	public void setToShared(int toShared) {
		this.toShared = toShared;
	}

	public int getToDeleted() {
		return toDeleted;
	}

	public void setToDeleted(int toDeleted) {
		this.toDeleted = toDeleted;
	}
}
