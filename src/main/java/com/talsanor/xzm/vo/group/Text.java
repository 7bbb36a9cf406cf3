/*
 * Maps two long attributes and a nickname attribute, plus a content child element, through Simple
 * XML, and all of them are optional.
 */
package com.talsanor.xzm.vo.group;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * 直播-字符
 */
public class Text {
	
	@Attribute(required=false)
	private long textID;
	@Attribute(required=false)
	private long textTalsanorID;
	@Attribute(required=false)
	private String textNickname;


	public long getTextID() {
		return textID;
	}

	public void setTextID(long textID) {
		this.textID = textID;
	}

	public long getTextTalsanorID() {
		return textTalsanorID;
	}

	public void setTextTalsanorID(long textTalsanorID) {
		this.textTalsanorID = textTalsanorID;
	}

	public String getTextNickname() {
		return textNickname;
	}

	public void setTextNickname(String textNickname) {
		this.textNickname = textNickname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Unlike the other fields, content comes from a child element's text rather than an attribute,
	 * and declaring it after the accessors has no effect on the mapping.
	 */
	@Element(required=false)
	private String content;

}
