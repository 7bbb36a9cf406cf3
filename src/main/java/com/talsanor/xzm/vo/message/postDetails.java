/*
 * Maps the details of one post as Simple XML reads them. Counts, ids, title, link and device
 * strings come from optional attributes, while posts, PostsScores and customer come from optional
 * child elements. Absent numbers stay 0 and absent strings and objects stay null. Notice holds one
 * instance of this class in its postDetails element. Apart from storing values through getter and
 * setter pairs, the class keeps no rules between its fields.
 */
package com.talsanor.xzm.vo.message;

import com.talsanor.xzm.vo.CustomerInfo;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class postDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 评论数量
	 */
	@Attribute(required = false)
	private int commentCount;

	/**
	 * 创建时间
	 */
	@Attribute(required = false)
	private long createDTLong;

	/**
	 * 小组ID
	 */
	@Attribute(required = false)
	private long groupID;

	/**
	 * 赞数量
	 */
	@Attribute(required = false)
	private int likeCount;

	/**
	 * linkCode
	 */
	@Attribute(required = false)
	private String linkCode;

	/**
	 * 设备型号
	 */
	@Attribute(required = false)
	private String model;

	/**
	 * photoCount
	 */
	@Attribute(required = false)
	private int photoCount;

	@Attribute(required = false)
	private int postTalsanorID;

	@Attribute(required = false)
	private int best;

	/**
	 * postid
	 */
	@Attribute(required = false)
	private int postID;

	/**
	 * postType
	 */
	@Attribute(required = false)
	private int postType;

	@Attribute(required = false)
	private String title;

	/**
	 * postsActionID
	 */
	@Attribute(required = false)
	private int postsActionID;

	@Attribute(required = false)
	private String privaty;

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public long getCreateDTLong() {
		return createDTLong;
	}

	public void setCreateDTLong(long createDTLong) {
		this.createDTLong = createDTLong;
	}

	/**
	 * A long here, while Notice stores groupID as an int; assigning this value to Notice needs a
	 * narrowing cast.
	 */
	public long getGroupID() {
		return groupID;
	}

	public void setGroupID(long groupID) {
		this.groupID = groupID;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public String getLinkCode() {
		return linkCode;
	}

	public void setLinkCode(String linkCode) {
		this.linkCode = linkCode;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public int getPostTalsanorID() {
		return postTalsanorID;
	}

	public void setPostTalsanorID(int postTalsanorID) {
		this.postTalsanorID = postTalsanorID;
	}

	public int getBest() {
		return best;
	}

	public void setBest(int best) {
		this.best = best;
	}

	/**
	 * An int here, while Notice stores postID as a long; widening into Notice is lossless, but the
	 * reverse needs a cast.
	 */
	public int getPostID() {
		return postID;
	}

	public void setPostID(int postID) {
		this.postID = postID;
	}

	public int getPostType() {
		return postType;
	}

	public void setPostType(int postType) {
		this.postType = postType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPostsActionID() {
		return postsActionID;
	}

	public void setPostsActionID(int postsActionID) {
		this.postsActionID = postsActionID;
	}

	public String getPrivaty() {
		return privaty;
	}

	public void setPrivaty(String privaty) {
		this.privaty = privaty;
	}

	/**
	 * Returns the Posts object read from the child element named posts, or null when that element
	 * is absent.
	 */
	public Posts getPost() {
		return post;
	}

	public void setPost(Posts post) {
		this.post = post;
	}

	/**
	 * The element name PostsScores is capitalized and must match the XML exactly, or the field
	 * stays null because it is optional.
	 */
	public PostsScores getPostScores() {
		return postScores;
	}

	public void setPostScores(PostsScores postScores) {
		this.postScores = postScores;
	}

	/**
	 * posts
	 */
	@Element(required = false, name = "posts")
	private Posts post;
	
	/**
	 * 积分
	 */
	@Element(required = false, name = "PostsScores")
	private PostsScores postScores;

	/**
	 * Read from a child element named customer; it stays null when that element is missing.
	 */
	@Element(name = "customer", required = false)
	private CustomerInfo customer;

	public CustomerInfo getCustomer() {
		return customer;
	}

	public void setCustomer(CustomerInfo customer) {
		this.customer = customer;
	}
}
