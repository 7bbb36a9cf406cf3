/*
 * Plays two roles from one set of attributes. As a second-level group module it uses id and name.
 * As a member title rule it uses titleName and the post, comment and experience thresholds. A
 * client-only selection flag sits alongside these, and TitleList reads a list of these entries.
 */
package com.talsanor.xzm.vo.group;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * 群组二级模块标题，及群成员称号规则
 *
 */
public class Title implements Serializable {

	private static final long serialVersionUID = 1L;

	@Attribute(required = false)
	private int id;// 二级模块id

	@Attribute(required = false)
	private String name;// 二级模块名称

	@Attribute(required = false)
	private String titleName;// 称号名称

	/**
	 * This threshold and the two below stay 0 when their attributes are absent. Nothing here
	 * checks a member against them.
	 */
	@Attribute(required = false)
	private int postCount;// 获得称号所需发帖数

	@Attribute(required = false)
	private int commentCount;// 获得称号所需评论数

	@Attribute(required = false)
	private int experience;// 获得称号所需经验值

	/**
	 * Has no XML annotation, so it is never set by parsing and starts false.
	 */
	private boolean isSelected;// 是否选中

	public Title() {
	}

	/**
	 * Covers only the module role. The title name and thresholds stay null and 0.
	 */
	public Title(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public int getPostCount() {
		return postCount;
	}

	public void setPostCount(int postCount) {
		this.postCount = postCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getExperience() {
		return experience;
	}

	public void setExperience(int experience) {
		this.experience = experience;
	}

	/**
	 * Follows the JavaBeans boolean naming, with isSelected as the getter and setSelected as the
	 * setter.
	 */
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
