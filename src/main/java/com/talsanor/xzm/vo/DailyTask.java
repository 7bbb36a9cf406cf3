/*
 * Describes one daily task as read from XML: most values are optional attributes, while title,
 * description and params arrive as child elements. Missing values keep Java defaults, 0 or null.
 * Accessors only read and write single fields; no method derives a value or checks one against
 * another.
 */
package com.talsanor.xzm.vo;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class DailyTask  implements Serializable{

	private static final long serialVersionUID = 1L;
	
	@Attribute(required = false)
	private int postTalsanorID;

	public int getPostTalsanorID() {
		return postTalsanorID;
	}

	public void setPostTalsanorID(int postTalsanorID) {
		this.postTalsanorID = postTalsanorID;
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
	/**
	 * postID is a long, while postTalsanorID is an int.
	 */
	@Attribute(required = false)
	private long postID;
	@Attribute(required = false)
	private int postType;
	@Attribute(required = false)
	private int type;
	/**
	 * Explicit element names equal the field names, so renaming these fields keeps the XML names
	 * "title" and "description".
	 */
	@Element(name="title",required = false)
	private String title;
	@Element(name="description",required = false)
	private String description;
	/*
	 * 跳转类型
	 */
	@Attribute(required = false)
	private int jumpType;
	/**
	 * Kept as raw text; nothing here parses the parameters.
	 */
	@Element(required = false)
	private String params;
	/**
	 * Both timestamps are plain longs copied as received; no unit or time zone is applied here.
	 */
	@Attribute(required = false)
	private long createDt;
	@Attribute(required = false)
	private long finishDt;
	/*
	 * 是否完成
	 */
	@Attribute(required = false)
	private int finished;

	/*
	 * 完成次数
	 */
	@Attribute(required = false)
	private int finishedCount;


	/**
	 * gameID is a long while the reward amounts below are ints.
	 */
	@Attribute(required = false)
	private long gameID;

	/**
	 * goldCoins, heartcoin and reward are separate attributes; none is computed from the others.
	 */
	@Attribute(required = false)
	private int goldCoins;

	@Attribute(required = false)
	private int heartcoin;

	@Attribute(required = false)
	private int reward;

	// 任务限制的次数
	@Attribute(required = false)
	private int totalCount;


	/**
	 * type and jumpType are separate attributes; neither is derived from the other.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getJumpType() {
		return jumpType;
	}

	public void setJumpType(int jumpType) {
		this.jumpType = jumpType;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public long getCreateDt() {
		return createDt;
	}

	public void setCreateDt(long createDt) {
		this.createDt = createDt;
	}

	public long getFinishDt() {
		return finishDt;
	}

	public void setFinishDt(long finishDt) {
		this.finishDt = finishDt;
	}

	/**
	 * finished is an int as received, not a boolean, so callers compare its value themselves.
	 */
	public int getFinished() {
		return finished;
	}

	public void setFinished(int finished) {
		this.finished = finished;
	}



	/**
	 * finishedCount and totalCount are stored independently; no method here compares them, so
	 * checking a limit such as 3 of 3 is left to callers.
	 */
	public int getFinishedCount() {
		return finishedCount;
	}

	public void setFinishedCount(int finishedCount) {
		this.finishedCount = finishedCount;
	}

	public long getGameID() {
		return gameID;
	}

	public void setGameID(long gameID) {
		this.gameID = gameID;
	}

	public int getGoldCoins() {
		return goldCoins;
	}

	public void setGoldCoins(int goldCoins) {
		this.goldCoins = goldCoins;
	}

	public int getHeartcoin() {
		return heartcoin;
	}

	public void setHeartcoin(int heartcoin) {
		this.heartcoin = heartcoin;
	}

	public int getReward() {
		return reward;
	}

	public void setReward(int reward) {
		this.reward = reward;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	
	
}
