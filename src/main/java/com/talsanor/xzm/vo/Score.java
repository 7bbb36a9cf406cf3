/*
 * Holds one score record with its post references, experience, money, text and author details,
 * read from XML attributes through Simple XML. It can be passed between Android components either
 * as Serializable or as Parcelable. writeToParcel flattens all thirteen fields in a fixed order,
 * and CREATOR rebuilds a Score by reading them back in that same order, so the two lists must
 * change together.
 */
package com.talsanor.xzm.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

public class Score implements Serializable,Parcelable{

	private static final long serialVersionUID = 1L;
	
	@Attribute(required = false)
	private int scoreID;
	@Attribute(required = false)
	private int postID;
	@Attribute(required = false)
	private int postTalsanorID;

	/**
	 * Every field, content included, is mapped as an XML attribute and none as a child element; an
	 * attribute that is absent leaves 0 or null.
	 */
	@Attribute(required = false)
	private long createDTLong;

	@Attribute(required = false)
	private int experience;
	@Attribute(required = false)
	private int money;

	@Attribute(required = false)
	private String content;

	@Attribute(required = false)
	private int type;
	@Attribute(required = false)
	private int isAdmin;
	@Attribute(required = false)
	private int memberType;
	@Attribute(required = false)
	private String groupTitle;
	@Attribute(required = false)
	private int talsanorID;
	@Attribute(required = false)
	private String nickName;
	
	/**
	 * Sets all thirteen fields in one call, with the arguments in the same order that
	 * writeToParcel writes them.
	 */
	public Score(int scoreID, int postID, int postTalsanorID,
			long createDTLong, int experience, int money, String content,
			int type, int isAdmin, int memberType, String groupTitle,
			int talsanorID, String nickName) {
		super();
		this.scoreID = scoreID;
		this.postID = postID;
		this.postTalsanorID = postTalsanorID;
		this.createDTLong = createDTLong;
		this.experience = experience;
		this.money = money;
		this.content = content;
		this.type = type;
		this.isAdmin = isAdmin;
		this.memberType = memberType;
		this.groupTitle = groupTitle;
		this.talsanorID = talsanorID;
		this.nickName = nickName;
	}

	/**
	 * createFromParcel starts from this empty instance and then assigns each field directly.
	 */
	public Score(){
	}

	public int getScoreID() {
		return scoreID;
	}

	public void setScoreID(int scoreID) {
		this.scoreID = scoreID;
	}

	public int getPostID() {
		return postID;
	}

	public void setPostID(int postID) {
		this.postID = postID;
	}

	public int getPostTalsanorID() {
		return postTalsanorID;
	}

	public void setPostTalsanorID(int postTalsanorID) {
		this.postTalsanorID = postTalsanorID;
	}

	public long getCreateDTLong() {
		return createDTLong;
	}

	public void setCreateDTLong(long createDTLong) {
		this.createDTLong = createDTLong;
	}

	public int getExperience() {
		return experience;
	}

	public void setExperience(int experience) {
		this.experience = experience;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(int isAdmin) {
		this.isAdmin = isAdmin;
	}

	public int getMemberType() {
		return memberType;
	}

	public void setMemberType(int memberType) {
		this.memberType = memberType;
	}

	public String getGroupTitle() {
		return groupTitle;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public int getTalsanorID() {
		return talsanorID;
	}

	public void setTalsanorID(int talsanorID) {
		this.talsanorID = talsanorID;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	/**
	 * Returns 0 because the parcel holds only primitives and strings, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes ten ints, one long and three strings in field order. A Parcel carries no field names,
	 * so the reads must use the same types in the same order; one mismatch shifts every value
	 * after it.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(scoreID);
		dest.writeInt(postID);
		dest.writeInt(postTalsanorID);
		dest.writeLong(createDTLong);
		dest.writeInt(experience);
		dest.writeInt(money);
		dest.writeString(content);
		dest.writeInt(type);
		dest.writeInt(isAdmin);
		dest.writeInt(memberType);
		dest.writeString(groupTitle);
		dest.writeInt(talsanorID);
		dest.writeString(nickName);
	}
	
	/**
	 * Android finds this public static field by the name CREATOR when it rebuilds Score objects
	 * from a Parcel.
	 */
	public static final Parcelable.Creator<Score> CREATOR = new Parcelable.Creator<Score>() {

		@Override
		public Score createFromParcel(Parcel source) {
			// The anonymous class is nested in Score, so it can assign the private fields without
			// setters.
			Score s = new Score();
			s.scoreID = source.readInt();
			s.postID = source.readInt();
			s.postTalsanorID = source.readInt();
			s.createDTLong = source.readLong();
			s.experience = source.readInt();
			s.money = source.readInt();
			s.content = source.readString();
			s.type = source.readInt();
			s.isAdmin = source.readInt();
			s.memberType = source.readInt();
			s.groupTitle = source.readString();
			s.talsanorID = source.readInt();
			s.nickName = source.readString();
			
			return s;
		}
		@Override
		public Score[] newArray(int size) {
			return new Score[size];
		}
	};
	
	
}
