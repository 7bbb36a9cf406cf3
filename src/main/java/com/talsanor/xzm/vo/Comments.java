/*
 * Models post comments as a recursive structure. The same class maps both the outer comments
 * element and each nested comment entry. An entry carries its id, time, commenter, a SingleContent
 * body and a SinglePostReplys block, and its own commentItems list can hold further Comments read
 * the same way.
 */
package com.talsanor.xzm.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * 帖子评论。comments 元素用 commentItems 装下面的各条 comment；
 * 每条 comment 自身带评论人、内容以及 replys 回复列表。
 *
 */
public class Comments implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The attribute name comes from the field, so the XML must spell it cID. The accessors are
	 * named getcID and setcID to match.
	 */
	@Attribute(required = false)
	private int cID;// 评论id

	@Attribute(required = false)
	private long createDt;// 评论时间

	@Element(required = false)
	private CustomerInfo customer;// 评论人

	@Element(required = false)
	private SingleContent content;// 评论内容

	/**
	 * Read from a child element named replys, after the field.
	 */
	@Element(required = false)
	private SinglePostReplys replys;// 回复列表

	/**
	 * The element type is this class, which gives the recursion. Inline comment children are
	 * parsed as full Comments objects, each able to hold its own customer, content, replys and
	 * nested comment list.
	 */
	@ElementList(entry = "comment", inline = true, required = false)
	private List<Comments> commentItems = new ArrayList<Comments>();

	public int getcID() {
		return cID;
	}

	public void setcID(int cID) {
		this.cID = cID;
	}

	public long getCreateDt() {
		return createDt;
	}

	public void setCreateDt(long createDt) {
		this.createDt = createDt;
	}

	public CustomerInfo getCustomer() {
		return customer;
	}

	public void setCustomer(CustomerInfo customer) {
		this.customer = customer;
	}

	public SingleContent getContent() {
		return content;
	}

	public void setContent(SingleContent content) {
		this.content = content;
	}

	public SinglePostReplys getReplys() {
		return replys;
	}

	public void setReplys(SinglePostReplys replys) {
		this.replys = replys;
	}

	public List<Comments> getCommentItems() {
		return commentItems;
	}

	public void setCommentItems(List<Comments> commentItems) {
		this.commentItems = commentItems;
	}
}
