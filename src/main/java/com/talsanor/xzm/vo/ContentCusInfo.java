/*
 * Carries one user's profile card as read by the Simple XML mapper: most values are XML
 * attributes, while the cover photo Path and the introduction are child elements. Every mapped
 * field is optional, so an absent value leaves its Java default, 0 for numbers and null for
 * objects. Plain getters and setters expose each field.
 */
package com.talsanor.xzm.vo;

import com.talsanor.xzm.vo.group.Path;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class ContentCusInfo implements Serializable {

	/**
	 * Kept at 1 so Java serialization matches serialized copies by this fixed value rather than by
	 * one computed from the fields.
	 */
	private static final long serialVersionUID = 1L;
	//是否关注
	@Attribute(required = false)
	public int followStatus;
	//背景封面
	@Element(required = false)
	private Path photo;
	//用户id
	@Attribute(required = false)
	private int talsanorID;
	@Attribute(required = false)
	private int sys;
	//用户的头像
	@Attribute(required = false)
	private String avatar;
	@Attribute(required = false)
	private String gTitle;
	@Attribute(required = false)
	private int gTitleType;
	// 用户的昵称
	@Attribute(required = false)
	private String name;
	// 用户的签名
	@Element(required = false)
	private String introduction;

	public int getFollowStatus() {
		return followStatus;
	}

	public void setFollowStatus(int followStatus) {
		this.followStatus = followStatus;
	}

	public Path getPhoto() {
		return photo;
	}

	public void setPhoto(Path photo) {
		this.photo = photo;
	}

	public int getTalsanorID() {
		return talsanorID;
	}

	public void setTalsanorID(int talsanorID) {
		this.talsanorID = talsanorID;
	}

	public int getSys() {
		return sys;
	}

	public void setSys(int sys) {
		this.sys = sys;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * The lower-case g mirrors the field gTitle; the mapper takes the XML name from the annotated
	 * field, not from these accessors.
	 */
	public String getgTitle() {
		return gTitle;
	}

	public void setgTitle(String title) {
		this.gTitle = title;
	}

	public int getgTitleType() {
		return gTitleType;
	}

	public void setgTitleType(int titleType) {
		this.gTitleType = titleType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	
}
