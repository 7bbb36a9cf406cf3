/*
 * Describes one advertisement: the picture to show and which target a tap opens. The type field
 * selects that target. Only the fields that belong to the chosen type carry data; the rest keep
 * their defaults of 0 or null. There are no XML annotations, and the accessors neither check nor
 * derive values.
 */
package com.talsanor.xzm.vo.home;

import java.io.Serializable;

/**
 * 广告：图片及点击后的跳转目标
 *
 */
public class AdvertiseResp implements Serializable {

	private static final long serialVersionUID = 1L;

	private String logo;// 广告图片
	/**
	 * 跳转类型 1:群组 2:游戏圈(groupType 0 按游戏id, 否则按群id) 3:挑战 4,7:帖子 5:网页 6:用户
	 */
	private int type;
	/**
	 * Read only for type 2: 0 selects the game circle by gameID, and any other value selects it by
	 * groupID. For example, type 2 with groupType 0 and gameID 15 opens the circle of game 15, and
	 * groupID is ignored.
	 */
	private int groupType;// 群类型
	private long gameID;// 游戏id
	private long groupID;// 群组id
	private long challengeID;// 挑战id
	private long postID;// 帖子id
	private int postType;// 帖子类型
	private int postTalsanorID;// 发帖人id
	private String url;// 网页地址
	/**
	 * For type 6 this is the user to open. postTalsanorID is a separate field and is not used for
	 * that case.
	 */
	private int talsanorID;// 用户id

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public long getGameID() {
		return gameID;
	}

	public void setGameID(long gameID) {
		this.gameID = gameID;
	}

	public long getGroupID() {
		return groupID;
	}

	public void setGroupID(long groupID) {
		this.groupID = groupID;
	}

	public long getChallengeID() {
		return challengeID;
	}

	public void setChallengeID(long challengeID) {
		this.challengeID = challengeID;
	}

	public long getPostID() {
		return postID;
	}

	public void setPostID(long postID) {
		this.postID = postID;
	}

	public int getPostType() {
		return postType;
	}

	public void setPostType(int postType) {
		this.postType = postType;
	}

	public int getPostTalsanorID() {
		return postTalsanorID;
	}

	public void setPostTalsanorID(int postTalsanorID) {
		this.postTalsanorID = postTalsanorID;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getTalsanorID() {
		return talsanorID;
	}

	public void setTalsanorID(int talsanorID) {
		this.talsanorID = talsanorID;
	}
}
