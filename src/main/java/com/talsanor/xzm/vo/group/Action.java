/*
 * Carries a user's group role and per-post permission flags as int codes, each filled from an
 * optional XML attribute. It travels between Android components as a Parcel, where writeToParcel
 * and CREATOR.createFromParcel must handle the seven ints in the same order, and it also supports
 * Java serialization.
 */
package com.talsanor.xzm.vo.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * 群组信息
 * 
 */
public class Action implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 是否拥有群管理的权限：0，否；1，是
	 */
	@Attribute(required = false)
	private int isAdmin;

	/**
	 * 用户群内权限,0:普通成员；1:管理员;2:创建者
	 */
	@Attribute(required = false)
	private int memberType;

	/**
	 * 是否有点赞群帖权限 0,无1有
	 */
	@Attribute(required = false)
	private int toLike;

	/**
	 * 是否有删除群帖权限 0,无1有
	 */
	@Attribute(required = false)
	private int toDeleted;

	/**
	 * 是否有评论群帖权限 0,无,1 有
	 */
	@Attribute(required = false)
	private int toComment;

	/**
	 * 是否有分享群组帖子权限 0,无，1有
	 */
	@Attribute(required = false)
	private int toShared;

	/**
	 * 是否拥有转贴私聊权限 0,无，1有
	 */
	@Attribute(required = false)
	private int toReposted;
	
	

	/**
	 * Returns 0 when the isAdmin attribute was absent, because required = false lets parsing skip
	 * it and the field keeps its default; the same holds for every flag here, where 0 means no
	 * right and memberType 0 means an ordinary member.
	 */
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

	public int getToLike() {
		return toLike;
	}

	public void setToLike(int toLike) {
		this.toLike = toLike;
	}

	public int getToDeleted() {
		return toDeleted;
	}

	public void setToDeleted(int toDeleted) {
		this.toDeleted = toDeleted;
	}

	public int getToComment() {
		return toComment;
	}

	public void setToComment(int toComment) {
		this.toComment = toComment;
	}

	public int getToShared() {
		return toShared;
	}

	public void setToShared(int toShared) {
		this.toShared = toShared;
	}

	public int getToReposted() {
		return toReposted;
	}

	public void setToReposted(int toReposted) {
		this.toReposted = toReposted;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds only ints and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the parcel layout: createFromParcel reads by position, so a new
		// field must go in at the same place in both methods or every later value shifts into the
		// wrong field.
		dest.writeInt(isAdmin);
		dest.writeInt(memberType);
		dest.writeInt(toLike);
		dest.writeInt(toDeleted);
		dest.writeInt(toComment);
		dest.writeInt(toShared);
		dest.writeInt(toReposted);
	}

	/**
	 * Android looks up this creator by the exact name CREATOR when unparcelling, so it must stay
	 * public, static and named so.
	 */
	public static final Parcelable.Creator<Action>  CREATOR = new Parcelable.Creator<Action>() {
		public Action[] newArray(int size) {
			return new Action[size];
		}

		public Action createFromParcel(Parcel source) {
			Action action = new Action();
			action.isAdmin = source.readInt();
			action.memberType = source.readInt();
			action.toLike = source.readInt();
			action.toDeleted = source.readInt();
			action.toComment = source.readInt();
			action.toShared = source.readInt();
			action.toReposted = source.readInt();
			return action;
		}

	};
}
