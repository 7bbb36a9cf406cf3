/*
 * Carries one comment or like on a timeline entry, read entirely from XML attributes: the entry
 * id, the commenter's id and nickname, the text, and the time.
 */
package com.talsanor.xzm.vo;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * 时间轴条目下的评论 / 点赞
 *
 */
public class Comment implements Serializable {

	private static final long serialVersionUID = 1L;

	@Attribute(required = false)
	private long id;// 评论id

	/**
	 * Held as an int, while the comment's own id is a long.
	 */
	@Attribute(required = false)
	private int talsanorID;// 评论人id

	@Attribute(required = false)
	private String nickName;// 评论人昵称

	@Attribute(required = false)
	private String content;// 评论内容

	/**
	 * Kept as the raw long from the attribute. Nothing here converts or formats it.
	 */
	@Attribute(required = false)
	private long createDt;// 评论时间

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getTalsanorID() {
		return talsanorID;
	}

	public void setTalsanorID(int talsanorID) {
		this.talsanorID = talsanorID;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreateDt() {
		return createDt;
	}

	public void setCreateDt(long createDt) {
		this.createDt = createDt;
	}
}
