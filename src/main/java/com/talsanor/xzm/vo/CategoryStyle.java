/*
 * Maps one category style read from XML: the id and name attributes fill styleId and styleName,
 * and the child category elements are collected into a list of Category objects.
 */
package com.talsanor.xzm.vo;

import com.talsanor.xzm.vo.group.Category;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * 分类样式：一组分类
 */
public class CategoryStyle {

	// 分类样式id
	@Attribute(name = "id", required = false)
	private long styleId;
	// 分类样式名称
	@Attribute(name = "name", required = false)
	private String styleName;

	/**
	 * Inline, so each category element sits directly under the style element with no wrapper. A
	 * newly constructed object starts with an empty list rather than null.
	 */
	@ElementList(entry = "category", inline = true, required = false)
	private List<Category> categoryItems = new ArrayList<Category>();

	public long getStyleId() {
		return styleId;
	}

	public void setStyleId(long styleId) {
		this.styleId = styleId;
	}

	public String getStyleName() {
		return styleName;
	}

	public void setStyleName(String styleName) {
		this.styleName = styleName;
	}

	public List<Category> getCategoryItems() {
		return categoryItems;
	}

	/**
	 * Swaps in the caller's list object itself, so a list obtained earlier from getCategoryItems
	 * no longer belongs to this style.
	 */
	public void setCategoryItems(List<Category> categoryItems) {
		this.categoryItems = categoryItems;
	}
}
