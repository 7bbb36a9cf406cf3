/*
 * Notice message built from pushed JSON. It redeclares avatar, nickName and dateTime and overrides
 * their accessors, so parse and the setters use these subclass fields rather than BaseMsg's
 * protected ones. parse reads the header keys, then reads "data" as an object unless requestType
 * is 1000, where it is a plain string; either way the text ends up in BaseMsg's data, and the
 * comment field is never set by parse.
 */
package com.talsanor.xzm.chat.vo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 号角消息实体对象
 * 
 */
public class NoticeMsg extends BaseMsg implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Hides BaseMsg.avatar, as nickName and dateTime below hide theirs; the overridden accessors
	 * use these fields.
	 */
	private String avatar;
	private String nickName;
	private long dateTime;
	private String comment;
	private int fromTalsanorID;
	private int groupID;
	private String groupName;

	public NoticeMsg() {

	}

	/**
	 * Text constructor: comment is passed up as data with an empty desc and is also kept in the
	 * comment field.
	 */
	public NoticeMsg(int fromTalsanorID, int talsanorID, String avatar, String nickName, String comment, int type,
			long dateTime) {
		super(talsanorID, avatar, nickName, comment, "", type, dateTime);
		this.fromTalsanorID = fromTalsanorID;
		this.comment = comment;
	}

	public NoticeMsg(int fromTalsanorID, int talsanorID, String avatar, String nickName, String soundUrl,
			String localSoundPath, int soundLength, int type, long dateTime) {
		super(talsanorID, avatar, nickName, soundUrl, localSoundPath, soundLength, type, dateTime);
		this.fromTalsanorID = fromTalsanorID;
	}

	public int getFromTalsanorID() {
		return fromTalsanorID;
	}

	public void setFromTalsanorID(int fromTalsanorID) {
		this.fromTalsanorID = fromTalsanorID;
	}

	@Override
	public String getAvatar() {
		return avatar;
	}

	@Override
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	@Override
	public String getNickName() {
		return nickName;
	}

	@Override
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	@Override
	public long getDateTime() {
		return dateTime;
	}

	@Override
	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getGroupID() {
		return groupID;
	}

	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * 区域私信消息推送解析
	 * 
	 * @throws JSONException
	 */
	public static NoticeMsg parse(int requestType, JSONObject json) throws JSONException {
		NoticeMsg noticeMsg = new NoticeMsg();
		// type and dt default to 0 when absent; dt is applied only at the end, so dateTime is
		// always written, as 0 if "dt" is missing.
		int type = 0;
		long dt = 0;
		if (!json.isNull("type"))
			type = json.getInt("type");

		if (!json.isNull("dt")) {
			dt = json.getLong("dt");
		}

		if (!json.isNull("avatar")) {
			String avatar = json.getString("avatar");
			noticeMsg.setAvatar(avatar);
		}

		if (!json.isNull("fromTalsanorID")) {
			int talsanorID = json.getInt("fromTalsanorID");
			noticeMsg.setFromTalsanorID(talsanorID);
		}

		// "talsanorID" also goes to fromTalsanorID. Because it is read second, it wins when both
		// keys are present.
		if (!json.isNull("talsanorID")) {
			int talsanorID = json.getInt("talsanorID");
			noticeMsg.setFromTalsanorID(talsanorID);
		}

		if (!json.isNull("nickName")) {
			String nickName = json.getString("nickName");
			noticeMsg.setNickName(nickName);
		}

		if (requestType != 1000) {// data为对象
			// Outside requestType 1000, "data" must be a JSON object or getJSONObject throws; each
			// of its keys is optional, and "comment" goes to data, not to the comment field.
			JSONObject dataJson = json.getJSONObject("data");

			if (!dataJson.isNull("groupID")) {
				int groupID = dataJson.getInt("groupID");
				noticeMsg.setGroupID(groupID);
			}

			if (!dataJson.isNull("groupName")) {
				String groupName = dataJson.getString("groupName");
				noticeMsg.setGroupName(groupName);
			}

			if (!dataJson.isNull("desc")) {
				String desc = dataJson.getString("desc");
				noticeMsg.setDesc(desc);
			}

			if (!dataJson.isNull("comment")) {
				String comment = dataJson.getString("comment");
				noticeMsg.setData(comment);
			}
		} else {// data为字符串
			// For requestType 1000, "data" is an optional plain string.
			if (!json.isNull("data")) {
				String data = json.getString("data");
				noticeMsg.setData(data);
			}
		}

		noticeMsg.setDateTime(dt);
		noticeMsg.setType(type);
		return noticeMsg;
	}
}
