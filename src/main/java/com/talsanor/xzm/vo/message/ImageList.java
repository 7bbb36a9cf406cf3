/*
 * Groups Image entries under one int style attribute, so that each Image appears as its own image
 * element directly inside this element.
 */
package com.talsanor.xzm.vo.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class ImageList implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	@Attribute(required=false)
	private int style;
	
	/**
	 * Inline means the entries have no wrapper element. A new ImageList starts with an empty list
	 * rather than null.
	 */
	@ElementList(entry="image",inline=true,required=false)
	private List<Image> imageItems = new ArrayList<Image>();

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public List<Image> getImageItems() {
		return imageItems;
	}

	public void setImageItems(List<Image> imageItems) {
		this.imageItems = imageItems;
	}

}
