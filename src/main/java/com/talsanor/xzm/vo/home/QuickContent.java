/*
 * Holds one selectable entry for a picker: display name, sort letter and pinyin, cover, type,
 * member flags, mobile and selection state. equals and hashCode pass idiograph and talsanorID to
 * EqualsBuilder and HashCodeBuilder from the util package. Entries can then be compared in lists
 * and hash collections by those two fields alone.
 */
package com.talsanor.xzm.vo.home;

import com.talsanor.xzm.util.EqualsBuilder;
import com.talsanor.xzm.util.HashCodeBuilder;

import java.io.Serializable;

/**
 * Entry in a quick contact or group picker, identified by idiograph and talsanorID.
 */
public class QuickContent implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Compared in equals and hashed in hashCode. Changing it while the entry sits in a HashSet or
	 * is a HashMap key leaves the entry under its old hash.
	 */
	private int talsanorID;

	// 首字母
	private String letter;

	// 拼音
	private String pinyin;

	// 显示名称
	private String name;

	private String cover;

	// 0:通讯录;1:我的好友;2:我的群;QVO_FRIEND_TYPE_SEARCH
	private int type;

	/**
	 * Left out of equals and hashCode, so flipping selection does not change an entry's hash
	 * inside a hash-based collection.
	 */
	private boolean isSelected;

	// 是否是圈长，1是，0 否
	private int memberType;
	
	private int sys;
	
	/**
	 * Like talsanorID, this is part of the identity, so changing it alters both equality and the
	 * hash.
	 */
	private String idiograph;

	// 手机号
	private String mobile;

	public String getIdiograph() {
		return idiograph;
	}

	public void setIdiograph(String idiograph) {
		this.idiograph = idiograph;
	}

	public int getSys() {
		return sys;
	}

	public void setSys(int sys) {
		this.sys = sys;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTalsanorID() {
		return talsanorID;
	}

	public void setTalsanorID(int talsanorID) {
		this.talsanorID = talsanorID;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public int getMemberType() {
		return memberType;
	}

	public void setMemberType(int memberType) {
		this.memberType = memberType;
	}

	public QuickContent() {

	}

	/**
	 * Leaves memberType and sys at 0 and mobile null. idiograph comes before type here but after
	 * sys in the longer constructor, so moving a call between the two means reordering its
	 * arguments.
	 */
	public QuickContent(int talsanorID, String letter, String pinyin,
			String name, String cover, String idiograph, int type,boolean isSelected) {
		super();
		this.talsanorID = talsanorID;
		this.letter = letter;
		this.pinyin = pinyin;
		this.name = name;
		this.cover = cover;
		this.type = type;
		this.idiograph = idiograph;
		this.isSelected = isSelected;
	}
	
	/**
	 * Sets all eleven fields, unlike the shorter constructor.
	 */
	public QuickContent(int talsanorID, String letter, String pinyin,
			String name, String cover, int type, boolean isSelected,
			int memberType, int sys, String idiograph, String mobile) {
		super();
		this.talsanorID = talsanorID;
		this.letter = letter;
		this.pinyin = pinyin;
		this.name = name;
		this.cover = cover;
		this.type = type;
		this.isSelected = isSelected;
		this.memberType = memberType;
		this.sys = sys;
		this.idiograph = idiograph;
		this.mobile = mobile;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	/**
	 * Only idiograph and talsanorID count, so name, type, selection and mobile never affect
	 * equality. Two entries with a null idiograph and the same talsanorID are equal.
	 */
	@Override
	public boolean equals(Object arg0) {
		// The null, identity and type checks all run before the cast, so the cast cannot throw.
		if (arg0 == null) {
			return false;
		}
		if (this == arg0) {
			return true;
		}
		if (!(arg0 instanceof QuickContent)) {
			return false;
		}
		QuickContent userGroup = (QuickContent) arg0;
		// For example, two entries with talsanorID 5 and idiograph "x" are equal even if one is
		// selected and the other is not.
		return new EqualsBuilder().append(idiograph, userGroup.idiograph)
				.append(talsanorID, userGroup.talsanorID).isEquals();
	}

	@Override
	public int hashCode() {
		// Feeds the builder the same two fields, in the same order, that equals compares.
		return new HashCodeBuilder().append(idiograph).append(talsanorID).toHashCode();
	}
}
