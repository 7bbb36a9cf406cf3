/*
 * Describes one group style read from XML: attributes fill the id, name, counts and images, and
 * each inline <group> child becomes an entry in groupItems. Fields without annotations, such as
 * iconResourceId, visibleGroup, iconBm and isCreateGroup, are never read from XML and change only
 * through their setters. toString prints most scalar fields but not the list or the bitmap.
 */
package com.talsanor.xzm.vo;

import android.graphics.Bitmap;

import com.talsanor.xzm.vo.group.Group;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * 分组样式
 */
public class GroupStyle {

	// 分组样式id
	@Attribute(name = "id", required = false)
	private long styleId;
	// 分组名称
	@Attribute(name = "name", required = false)
	private String styleName;
	// 分组下已有的圈子个数
	@Attribute(name = "groupCount", required = false)
	private int groupCount;
	// 分组下已有的新圈子个数
	@Attribute(name = "newCount", required = false)
	private int newCount;
	/**
	 * Several XML names differ from the field names. "trackTalsanorID" ends in upper-case ID, and
	 * "id" and "name" map to styleId and styleName. Renaming the fields leaves the XML names
	 * unchanged, but editing these strings changes them.
	 */
	@Attribute(name = "trackId", required = false)
	private long trackId;
	@Attribute(name = "trackTalsanorID", required = false)
	private int trackTalsanorId;
	// 圈子背景图片地址
	@Attribute(name = "bgImg", required = false)
	private String bgImg;

	/**
	 * preferred, icon and introduction take their XML names from the field names, unlike the
	 * renamed attributes above.
	 */
	@Attribute(required = false)
	private int preferred;

	@Attribute(required = false)
	private String icon;

	@Attribute(required = false)
	private String introduction;

	/**
	 * Not annotated, so XML never sets these; iconResourceId and visibleGroup start at 0.
	 */
	private int iconResourceId;
	private int visibleGroup;

	public int getVisibleGroup() {
		return visibleGroup;
	}

	public void setVisibleGroup(int visibleGroup) {
		this.visibleGroup = visibleGroup;
	}

	/**
	 * Bitmap held in memory only; the mapper skips it and toString leaves it out.
	 */
	private Bitmap iconBm;

	/**
	 * Starts as an empty list, so a style with no <group> children yields an empty list rather
	 * than null, unless setGroupItems replaces it.
	 */
	@ElementList(entry = "group", inline = true, required = false)
	private List<Group> groupItems = new ArrayList<Group>();

	/**
	 * Explicit 0; this flag is only changed through setIsCreateGroup.
	 */
	private int isCreateGroup = 0;

	public int getIsCreateGroup() {
		return isCreateGroup;
	}

	public void setIsCreateGroup(int isCreateGroup) {
		this.isCreateGroup = isCreateGroup;
	}

	/**
	 * Empty no-argument constructor for the XML mapper, which creates the instance first and then
	 * fills fields.
	 */
	public GroupStyle() {
	}

	public Bitmap getIconBm() {
		return iconBm;
	}

	public void setIconBm(Bitmap iconBm) {
		this.iconBm = iconBm;
	}

	public int getIconResourceId() {
		return iconResourceId;
	}

	public void setIconResourceId(int iconResourceId) {
		this.iconResourceId = iconResourceId;
	}

	public int getPreferred() {
		return preferred;
	}

	public void setPreferred(int preferred) {
		this.preferred = preferred;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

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

	public int getGroupCount() {
		return groupCount;
	}

	public void setGroupCount(int groupCount) {
		this.groupCount = groupCount;
	}

	public int getNewCount() {
		return newCount;
	}

	public void setNewCount(int newCount) {
		this.newCount = newCount;
	}

	public long getTrackId() {
		return trackId;
	}

	public void setTrackId(long trackId) {
		this.trackId = trackId;
	}

	public int getTrackTalsanorId() {
		return trackTalsanorId;
	}

	public void setTrackTalsanorId(int trackTalsanorId) {
		this.trackTalsanorId = trackTalsanorId;
	}

	public String getBgImg() {
		return bgImg;
	}

	public void setBgImg(String bgImg) {
		this.bgImg = bgImg;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	/**
	 * Returns the stored list itself, so adding to it changes this style's groupItems.
	 */
	public List<Group> getGroupItems() {
		return groupItems;
	}

	public void setGroupItems(List<Group> groupItems) {
		this.groupItems = groupItems;
	}

	/**
	 * Omits groupItems, iconBm and isCreateGroup, so two styles that print the same may still
	 * differ in those fields.
	 */
	@Override
	public String toString() {
		return "GroupStyle [styleId=" + styleId + ", styleName=" + styleName + ", groupCount=" + groupCount + ", newCount=" + newCount + ", trackId=" + trackId + ", trackTalsanorId=" + trackTalsanorId
				+ ", bgImg=" + bgImg + ", preferred=" + preferred + ", icon=" + icon + ", introduction=" + introduction + ", iconResourceId=" + iconResourceId + ", visibleGroup=" + visibleGroup + "]";
	}

}
