/*
 * Holds one group's details, filled either from XML attributes and element text through the Simple
 * XML annotations or from an Android Parcel. writeToParcel writes the thirteen fields in a fixed
 * order, and CREATOR's createFromParcel reads them back in that same order, so the two lists must
 * change together. Every annotation is optional, so an attribute missing from the XML leaves its
 * numeric field at 0 and its string null.
 */
package com.talsanor.xzm.vo.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

/**
 * The Serializable and Parcelable paths are separate. A new field that must survive parceling has
 * to be added to both writeToParcel and createFromParcel, at matching positions.
 */
public class GroupItem implements Serializable,Parcelable {

	private static final long serialVersionUID = 1L;

	/**
	 * The XML attribute spelled groupId fills this field, while the differently cased groupID
	 * fills contentID. The case of the attribute name therefore decides which field gets the
	 * value.
	 */
	@Attribute(name = "groupId", required = false)
	private long groupID;

	@Attribute(name = "groupID", required = false)
	private long contentID;

	@Attribute(required = false)
	private String groupName;

	@Attribute(required = false)
	private String groupCover;
	
	@Attribute(required = false)
	private String cover;

	@Attribute(required = false)
	private String createName;

	@Attribute(required = false)
	private int createTalsanorID;

	@Attribute(required = false)
	private int memberCount;

	@Attribute(required = false)
	private int photoCount;

	@Attribute(required = false)
	private int isJoin;

	@Attribute(required = false)
	private int certification;
	/**
	 * Taken from the element's text content rather than from an attribute.
	 */
	@Text(required = false)
	private String descriptionStr;
	/**
	 * Filled from the createDTLong attribute, so the XML name differs from the field name.
	 */
	@Attribute(name = "createDTLong", required = false)
	private long createDate;

	public long getGroupID() {
		return groupID;
	}

	public void setGroupID(long groupID) {
		this.groupID = groupID;
	}

	public long getContentID() {
		return contentID;
	}

	public void setContentID(long contentID) {
		this.contentID = contentID;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getCreateName() {
		return createName;
	}

	public void setCreateName(String createName) {
		this.createName = createName;
	}

	public int getCreateTalsanorID() {
		return createTalsanorID;
	}

	public void setCreateTalsanorID(int createTalsanorID) {
		this.createTalsanorID = createTalsanorID;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public int getIsJoin() {
		return isJoin;
	}

	public void setIsJoin(int isJoin) {
		this.isJoin = isJoin;
	}

	public int getCertification() {
		return certification;
	}

	public void setCertification(int certification) {
		this.certification = certification;
	}


	public String getDescriptionStr() {
		return descriptionStr;
	}

	public void setDescriptionStr(String descriptionStr) {
		this.descriptionStr = descriptionStr;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public String getGroupCover() {
		return groupCover;
	}

	public void setGroupCover(String groupCover) {
		this.groupCover = groupCover;
	}

	/**
	 * Rebuilds an instance by reading longs, strings and ints in exactly the order writeToParcel
	 * wrote them. If one read moves, every later value lands in the wrong field.
	 */
	public static Parcelable.Creator<GroupItem> CREATOR = new Creator<GroupItem>() {

		@Override
		public GroupItem[] newArray(int size) {
			return new GroupItem[size];
		}

		@Override
		public GroupItem createFromParcel(Parcel source) {
			// Starts from the no-arg constructor, then assigns the private fields directly, which
			// works because the creator is nested inside this class.
			GroupItem group = new GroupItem();
			group.groupID = source.readLong();
			group.contentID = source.readLong();
			group.groupName = source.readString();
			group.groupCover = source.readString();
			group.cover = source.readString();
			group.createName = source.readString();
			group.createTalsanorID = source.readInt();
			group.memberCount = source.readInt();
			group.photoCount = source.readInt();
			group.isJoin = source.readInt();
			group.certification = source.readInt();
			group.descriptionStr = source.readString();
			group.createDate = source.readLong();
			return group;
		}
	};

	/**
	 * Returning 0 tells Android the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The wire layout is two longs, four strings, five ints, one string and one long. Parcel's
	 * writeString and readString carry null strings through as null. The flags argument is not
	 * used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(groupID);
		dest.writeLong(contentID);
		dest.writeString(this.groupName);
		dest.writeString(this.groupCover);
		dest.writeString(this.cover);
		dest.writeString(this.createName);
		dest.writeInt(this.createTalsanorID);
		dest.writeInt(this.memberCount);
		dest.writeInt(this.photoCount);
		dest.writeInt(this.isJoin);
		dest.writeInt(this.certification);
		dest.writeString(this.descriptionStr);
		dest.writeLong(this.createDate);
		
	}
}
