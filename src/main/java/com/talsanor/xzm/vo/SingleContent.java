/*
 * Maps a comment body: the element's text becomes the comment text, and a photoPath attribute on
 * the same element carries an optional image.
 */
package com.talsanor.xzm.vo;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

/**
 * 评论内容：文字及附带的图片
 *
 */
public class SingleContent implements Serializable {

	private static final long serialVersionUID = 1L;

	@Text(required = false)
	private String text;// 评论文字

	/**
	 * Sits on the same element as the text, so a body can have both words and an image, or only
	 * one of them.
	 */
	@Attribute(required = false)
	private String photoPath;// 评论图片地址

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
}
