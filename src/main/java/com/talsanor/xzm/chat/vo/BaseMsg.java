/*
 * Shared serializable holder for chat message fields: sender identity, text in data, voice URLs
 * and length, post fields, timestamps, a type code and blacklist fields. The two field-filling
 * constructors split text from voice messages, one setting data and desc, the other soundUrl,
 * localSoundUrl and soundLength; the no-arg constructor leaves defaults for parsers to fill
 * through setters. GroupMsg and NoticeMsg in this package extend it and reach most fields directly
 * because they are protected.
 */
package com.talsanor.xzm.chat.vo;

import java.io.Serializable;

/**
 * 基础聊天消息实体对象
 * 
 */
public class BaseMsg implements Serializable {
	/**
	 * Changing this value makes previously serialized instances of this class fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	protected int talsanorID;
	protected String avatar;
	protected String nickName;
	/**
	 * Text body: GroupMsg.parse stores emoji-parsed text here and NoticeMsg.parse stores the
	 * comment string.
	 */
	protected String data;
	protected long dateTime;
	/**
	 * GroupMsg.parse sets dateTime from "dt" but createTime from the post's "time" field, so the
	 * two can differ.
	 */
	protected long createTime;
	protected String showDt;
	protected String soundUrl;
	/**
	 * Filled from the localSoundPath argument of the voice constructor; the parsers leave it null.
	 */
	protected String localSoundUrl;
	protected int soundLength;

	protected long postID;// 微帖id
	protected long postType;
	protected String picUrl;// 微帖封面图

	protected String desc;// 微贴文字内容
	protected String HQsoundUrl;// 播放高清acc音频地址

	protected long time;// 时间戳

	/**
	 * Selects which other fields carry content; for GroupMsg, 0 is text, 1 is voice and 16 is a
	 * blacklist change.
	 */
	protected int type;

	protected int blackTalsanorID;
	/**
	 * Unlike the fields above, blackStatus and blackNickName are private, so subclasses set them
	 * through setters, as GroupMsg.parse does for type 16.
	 */
	private int    blackStatus;//黑名单状态
	private String    blackNickName;//拉黑（反拉黑）的人名

	
	public BaseMsg() {

	}

	public BaseMsg(int talsanorID, String avatar, String nickName, String data, String desc, int type, long dateTime) {
		this.talsanorID = talsanorID;
		this.avatar = avatar;
		this.nickName = nickName;
		this.data = data;
		this.desc = desc;
		this.type = type;
		this.dateTime = dateTime;
	}

	/**
	 * Voice-message constructor: the localSoundPath argument is stored as localSoundUrl, and data
	 * and desc stay null.
	 */
	public BaseMsg(int talsanorID, String avatar, String nickName, String soundUrl, String localSoundPath,
			int soundLength, int type, long dateTime) {
		this.talsanorID = talsanorID;
		this.avatar = avatar;
		this.nickName = nickName;
		this.soundUrl = soundUrl;
		this.localSoundUrl = localSoundPath;
		this.soundLength = soundLength;
		this.type = type;
		this.dateTime = dateTime;
	}

	public int getTalsanorID() {
		return talsanorID;
	}

	public void setTalsanorID(int talsanorID) {
		this.talsanorID = talsanorID;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public long getDateTime() {
		return dateTime;
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getShowDt() {
		return showDt;
	}

	public void setShowDt(String showDt) {
		this.showDt = showDt;
	}

	public String getSoundUrl() {
		return soundUrl;
	}

	public void setSoundUrl(String soundUrl) {
		this.soundUrl = soundUrl;
	}

	public String getLocalSoundUrl() {
		return localSoundUrl;
	}

	public void setLocalSoundUrl(String localSoundUrl) {
		this.localSoundUrl = localSoundUrl;
	}

	public String getHQsoundUrl() {
		return HQsoundUrl;
	}

	/**
	 * The parameter is spelled hQsoundUrl, so the bare assignment still targets the field
	 * HQsoundUrl.
	 */
	public void setHQsoundUrl(String hQsoundUrl) {
		HQsoundUrl = hQsoundUrl;
	}

	public int getSoundLength() {
		return soundLength;
	}

	public void setSoundLength(int soundLength) {
		this.soundLength = soundLength;
	}

	public long getPostID() {
		return postID;
	}

	public void setPostID(long postID) {
		this.postID = postID;
	}

	public long getPostType() {
		return postType;
	}

	public void setPostType(long postType) {
		this.postType = postType;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getBlackTalsanorID() {
		return blackTalsanorID;
	}

	public void setBlackTalsanorID(int blackTalsanorID) {
		this.blackTalsanorID = blackTalsanorID;
	}

	public int getBlackStatus() {
		return blackStatus;
	}

	public void setBlackStatus(int blackStatus) {
		this.blackStatus = blackStatus;
	}

	public String getBlackNickName() {
		return blackNickName;
	}

	public void setBlackNickName(String blackNickName) {
		this.blackNickName = blackNickName;
	}
}
