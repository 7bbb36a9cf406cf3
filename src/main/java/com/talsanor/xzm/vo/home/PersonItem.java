/*
 * Describes a user or member entry as Simple XML parses it. Most values sit in optional
 * attributes, and the friend request text comes from a child element. Profile counts, relation
 * data and group membership flags share one class, and an attribute missing from the XML leaves
 * its field at 0 or null. Access goes through getters and setters, but talsanorID can also be
 * reached as a public field.
 */
package com.talsanor.xzm.vo.home;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class PersonItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Read from its own attribute and kept separate from time.
	 */
	@Attribute(required = false)
	private long followTime;

	@Attribute(required = false)
	private String avatar;

	/**
	 * This field is public, so callers can change it without going through setTalsanorID.
	 */
	@Attribute(required = false)
	public int talsanorID;

	/**
	 * Mapped to the attribute spelled nickname. The nickName field below maps to the differently
	 * cased attribute, so the two can hold different values.
	 */
	@Attribute(required = false)
	private String nickname;

	@Attribute(required = false)
	private String name;

	@Attribute(required = false)
	private String tempName;
	
	@Attribute(required = false)
	private String cover;

	@Attribute(required = false)
	private String descriptionStr;

	@Attribute(required = false)
	private int experience;

	@Attribute(required = false)
	private int fansCount;

	@Attribute(required = false)
	private int followCount;

	@Attribute(required = false)
	private int joinGroupCount;

	@Attribute(required = false)
	private int likeCount;

	@Attribute(required = false)
	private int ranking;

	@Attribute(required = false)
	private long time;

	/**
	 * id, rid and talsanorID are read from three separate attributes and hold independent values.
	 */
	@Attribute(required = false)
	private int id;

	// 关系人ID
	@Attribute(required = false)
	private int rid;

	@Attribute(required = false)
	private String groupTitle;

	// 是否是圈长，1是，0 否
	@Attribute(required = false)
	private int isAdmin;

	// 0是普通队员，1是圈长 2 申请圈长
	@Attribute(required = false)
	private int memberType;

	// 通过手机查询出来的是否已经是扔飘好友{0:不是好友，1:是好友}
	@Attribute(required = false)
	private int isMobileContact;

	// 好友请求：0未受理，1同意，2拒绝
	@Attribute(required = false)
	private int friendStatus;

	// 好友请求内容
	@Element(name = "reqContent", required = false)
	private String reqContent;
	/**
	 * Filled only from the nickName attribute. getNickName returns this field, while getNickname
	 * returns the lowercase one.
	 */
	@Attribute(required = false)
	private String nickName;
	// 0:扔瞟1:圈子
	@Attribute(required = false)
	private int sys;

	public int getIsMobileContact() {
		return isMobileContact;
	}

	public void setIsMobileContact(int isMobileContact) {
		this.isMobileContact = isMobileContact;
	}

	public int getRid() {
		return rid;
	}

	public void setRid(int rid) {
		this.rid = rid;
	}

	/**
	 * Returns the raw int code unchanged. Values outside the commented 0, 1 and 2 are passed
	 * through without any check.
	 */
	public int getFriendStatus() {
		return friendStatus;
	}

	public void setFriendStatus(int friendStatus) {
		this.friendStatus = friendStatus;
	}

	public String getReqContent() {
		return reqContent;
	}

	public void setReqContent(String reqContent) {
		this.reqContent = reqContent;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getSys() {
		return sys;
	}

	public void setSys(int sys) {
		this.sys = sys;
	}

	/**
	 * Leaves every field at its default, 0 or null.
	 */
	public PersonItem() {

	}

	/**
	 * Sets talsanorID and ten profile values. avatar, name, tempName, nickName, followTime, id,
	 * rid and the group, relation and request fields stay 0 or null. For example, new
	 * PersonItem(7, "a", ...) gives getTalsanorID() 7 but getRid() 0.
	 */
	public PersonItem(int talsanorID, String nickname, String cover,
			String descriptionStr, int experience, int fansCount,
			int followCount, int joinGroupCount, int likeCount, int ranking,
			long time) {
		this.talsanorID = talsanorID;
		this.nickname = nickname;
		this.cover = cover;
		this.descriptionStr = descriptionStr;
		this.experience = experience;
		this.fansCount = fansCount;
		this.followCount = followCount;
		this.joinGroupCount = joinGroupCount;
		this.likeCount = likeCount;
		this.ranking = ranking;
		this.time = time;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * Reads the public field, so it reflects a direct assignment to talsanorID just as it reflects
	 * setTalsanorID.
	 */
	public int getTalsanorID() {
		return talsanorID;
	}

	public void setTalsanorID(int talsanorID) {
		this.talsanorID = talsanorID;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTempName() {
		return tempName;
	}

	public void setTempName(String tempName) {
		this.tempName = tempName;
	}

	public long getFollowTime() {
		return followTime;
	}

	public void setFollowTime(long followTime) {
		this.followTime = followTime;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDescriptionStr() {
		return descriptionStr;
	}

	public void setDescriptionStr(String descriptionStr) {
		this.descriptionStr = descriptionStr;
	}

	public int getExperience() {
		return experience;
	}

	public void setExperience(int experience) {
		this.experience = experience;
	}

	public int getFansCount() {
		return fansCount;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public int getFollowCount() {
		return followCount;
	}

	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}

	public int getJoinGroupCount() {
		return joinGroupCount;
	}

	public void setJoinGroupCount(int joinGroupCount) {
		this.joinGroupCount = joinGroupCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGroupTitle() {
		return groupTitle;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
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
}
