/*
 * Holds a quoted post as mapped by Simple XML: four optional integer attributes identify the
 * quoted post and its kind, and an optional child element carries the quoted words. An attribute
 * that is absent leaves its int at 0, and a missing element leaves quoteContent null.
 */
package com.talsanor.xzm.vo;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class Quote implements Serializable{

	private static final long serialVersionUID = 1L;

	@Attribute(required=false)
	private int isQuote;
	@Attribute(required=false)
	private int postTalsanorID;
	@Attribute(required=false)
	private int postId;
	@Attribute(required=false)
	private int postType;
	
	/**
	 * The XML element is named quoteText, not after the field, so renaming this field does not
	 * change the mapping.
	 */
	@Element(name="quoteText",required=false)
	private String quoteContent;

	public int getIsQuote() {
		return isQuote;
	}

	public void setIsQuote(int isQuote) {
		this.isQuote = isQuote;
	}

	public int getPostTalsanorID() {
		return postTalsanorID;
	}

	public void setPostTalsanorID(int postTalsanorID) {
		this.postTalsanorID = postTalsanorID;
	}

	public int getPostId() {
		return postId;
	}

	public void setPostId(int postId) {
		this.postId = postId;
	}

	public int getPostType() {
		return postType;
	}

	public void setPostType(int postType) {
		this.postType = postType;
	}

	public String getQuoteContent() {
		return quoteContent;
	}

	public void setQuoteContent(String quoteContent) {
		this.quoteContent = quoteContent;
	}
	
}
