/*
 * Group chat message built from a pushed JSON object. parse copies the shared header keys when
 * present, then branches on "type" to read that type's "data" payload: text with emoji, voice,
 * several post forms, a group join or a blacklist change. It then sets send to 0 and calls
 * requestLocalCover, which fills group name and cover from the local group-chat database when no
 * cover was read. Emoji parsing and the database lookup both use UIApplication.context, so parse
 * needs that static context to be set.
 */
package com.talsanor.xzm.chat.vo;

import com.talsanor.waddr.UIApplication;
import com.talsanor.xzm.db.service.GroupChatService;
import com.talsanor.xzm.emoji.MyEmojiService;
import com.talsanor.xzm.vo.group.Game;
import com.talsanor.xzm.vo.group.GroupChat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupMsg extends BaseMsg implements Serializable {
	private static final long serialVersionUID = 1L;
	private long groupID;
	private String groupName;
	private String cover;
	private int isBlack;
	private int fromTalsanorID;
	/**
	 * Stays -1 unless a type 6 message carries a "create" key, so -1 means the key was absent.
	 */
	private int create = -1;

	private int certification;// 认证状态
	/**
	 * parse always sets this to 0; the constructors take it as an argument. The getter is isSend
	 * and returns the int.
	 */
	private int send;

	/* 跳赛 */
	private long challengeID;
	/**
	 * Starts as an empty Game, so getGame is non-null until setGame is given null; parse never
	 * sets it.
	 */
	private Game game = new Game();

	/**
	 * Starts empty and is not filled by parse.
	 */
	private List<GroupMsg> joinGroupMsgList = new ArrayList<GroupMsg>();

	private boolean isPlay = false;
	private boolean isRead = true;

	public GroupMsg() {

	}

	public GroupMsg(long groupID, String cover, int talsanorID, String avatar, String nickName, String soundUrl,
			String localSoundPath, int soundLength, int type, long dateTime, int send) {
		super(talsanorID, avatar, nickName, soundUrl, localSoundPath, soundLength, type, dateTime);
		this.cover = cover;
		this.groupID = groupID;
		this.send = send;
	}

	public GroupMsg(long groupID, String cover, int talsanorID, String avatar, String nickName, String data,
			String desc, int type, long dateTime, int send) {
		super(talsanorID, avatar, nickName, data, desc, type, dateTime);
		this.cover = cover;
		this.groupID = groupID;
		this.send = send;
	}

	public int getFromTalsanorID() {
		return fromTalsanorID;
	}

	public void setFromTalsanorID(int fromTalsanorID) {
		this.fromTalsanorID = fromTalsanorID;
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

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getCreate() {
		return create;
	}

	public void setCreate(int create) {
		this.create = create;
	}

	public int getIsBlack() {
		return isBlack;
	}

	public void setIsBlack(int isBlack) {
		this.isBlack = isBlack;
	}

	public List<GroupMsg> getJoinGroupMsgList() {
		return joinGroupMsgList;
	}

	public void setJoinGroupMsgList(List<GroupMsg> joinGroupMsgList) {
		this.joinGroupMsgList = joinGroupMsgList;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public int getCertification() {
		return certification;
	}

	public void setCertification(int certification) {
		this.certification = certification;
	}

	public int isSend() {
		return send;
	}

	public void setSend(int send) {
		this.send = send;
	}

	public boolean isPlay() {
		return isPlay;
	}

	public void setPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public Game getGame() {
		return game;
	}

	public void setGame(Game game) {
		this.game = game;
	}

	/**
	 * 区域私信消息推送解析
	 * 
	 * @throws JSONException
	 */
	public static GroupMsg parse(int requestType, JSONObject json) throws JSONException {
		GroupMsg groupMsg = new GroupMsg();
		// A missing "type" leaves 0, so the message is treated as text and "data" becomes a
		// required string.
		int type = 0;
		if (!json.isNull("type"))
			type = json.getInt("type");

		if (!json.isNull("dt")) {
			long dt = json.getLong("dt");
			groupMsg.setDateTime(dt);
		}

		if (!json.isNull("avatar")) {
			String avatar = json.getString("avatar");
			groupMsg.setAvatar(avatar);
		}
		if (!json.isNull("talsanorID")) {
			int talsanorID = json.getInt("talsanorID");
			groupMsg.setTalsanorID(talsanorID);
		}
		if (!json.isNull("fromTalsanorID")) {
			int talsanorID = json.getInt("fromTalsanorID");
			groupMsg.setFromTalsanorID(talsanorID);
		}

		if (!json.isNull("nickName")) {
			String nickName = json.getString("nickName");
			groupMsg.setNickName(nickName);
		}
		if (!json.isNull("certification")) {
			int certification = json.getInt("certification");
			groupMsg.setCertification(certification);
		}
		// Read with getInt into an int local; this value, still 0 when "groupID" is absent, is the
		// key later passed to requestLocalCover.
		int groupID = 0;
		if (!json.isNull("groupID")) {
			groupID = json.getInt("groupID");
			groupMsg.setGroupID(groupID);
		}
		if (!json.isNull("groupName")) {
			String groupName = json.getString("groupName");
			groupMsg.setGroupName(groupName);
		}
		if (!json.isNull("cover")) {
			String cover = json.getString("cover");
			groupMsg.setCover(cover);
		}
		if (!json.isNull("challengeID")) {
			long challengeID = json.getLong("challengeID");
			groupMsg.setChallengeID(challengeID);
		}

		if (type == 0) {
			// Type 0: "data" is required; the emoji service rewrites it before it is stored as
			// data.
			String data = json.getString("data");
			// 解析Emoji
			String emojiStr = MyEmojiService.getInstance(UIApplication.context).parseEmoji(data);
			groupMsg.setData(emojiStr);
		} else if (type == 1) {
			// Type 1: "data" must be an object with soundUrl, HQsoundUrl and soundLength, each
			// required; any missing key throws JSONException.
			JSONObject dataJson = json.getJSONObject("data");
			String soundUrl = dataJson.getString("soundUrl");
			String HQsoundUrl = dataJson.getString("HQsoundUrl");
			int soundLength = dataJson.getInt("soundLength");
			groupMsg.setSoundUrl(soundUrl);
			groupMsg.setHQsoundUrl(HQsoundUrl);
			groupMsg.setSoundLength(soundLength);
		} else if (type == 2) {
			// 微帖消息微约广播
			JSONObject dataJson = json.getJSONObject("data");
			// Type 2: postID, picUrl and desc are all required in "data".
			long postID = dataJson.getLong("postID");
			groupMsg.setPostID(postID);

			String picUrl = dataJson.getString("picUrl");
			groupMsg.setPicUrl(picUrl);

			String desc = dataJson.getString("desc");
			groupMsg.setDesc(desc);

		} else if (type == 3) {
			// 微帖消息微约广播2
			JSONObject dataJson = json.getJSONObject("data");
			long postID = dataJson.getLong("postID");
			groupMsg.setPostID(postID);

			// Only the first element of "pics" is used, and picUrl and desc come from that element
			// rather than from "data"; an empty array throws.
			JSONArray picArray = dataJson.getJSONArray("pics");
			JSONObject pic = picArray.getJSONObject(0);
			String picUrl = pic.getString("picUrl");
			groupMsg.setPicUrl(picUrl);

			String desc = pic.getString("desc");
			groupMsg.setDesc(desc);

		} else if (type == 4 || type == 5) {// 微帖消息

			// Types 4 and 5: postID and time are required, desc is optional.
			JSONObject dataJson = json.getJSONObject("data");
			long postID = dataJson.getLong("postID");

			if (!dataJson.isNull("desc")) {
				String desc = dataJson.getString("desc");
				groupMsg.setDesc(desc);
			}

			groupMsg.setPostID(postID);
			// 创建时间戳
			long time = dataJson.getLong("time");
			if (time != 0) {
				groupMsg.setCreateTime(time);
			}

		} else if (type == 6) {// 加入群

			// Type 6 reads avatar, talsanorID, dt, nickName and groupID again with get*, so here
			// they are mandatory. "groupCover" replaces any "cover" read above.
			String avatar = json.getString("avatar");
			groupMsg.setAvatar(avatar);
			int talsanorID = json.getInt("talsanorID");
			groupMsg.setTalsanorID(talsanorID);
			long dt = json.getLong("dt");
			groupMsg.setDateTime(dt);
			String nickName = json.getString("nickName");
			groupMsg.setNickName(nickName);

			groupID = json.getInt("groupID");
			groupMsg.setGroupID(groupID);
			if (!json.isNull("groupName")) {
				String groupName = json.getString("groupName");
				groupMsg.setGroupName(groupName);
			}
			if (!json.isNull("groupCover")) {
				String cover = json.getString("groupCover");
				groupMsg.setCover(cover);
			}
			groupID = json.getInt("groupID");
			groupMsg.setGroupID(groupID);
			if (!json.isNull("create")) {
				int create = json.getInt("create");
				groupMsg.setCreate(create);
			}
		} else if (type == 16) {// 拉黑或者反拉黑

			// Type 16: the header keys are required again, and the talsanorID, nickName and status
			// inside "data" describe the blacklisted or unblacklisted user, stored apart from the
			// sender's talsanorID and nickName.
			String avatar = json.getString("avatar");
			groupMsg.setAvatar(avatar);
			int talsanorID = json.getInt("talsanorID");
			groupMsg.setTalsanorID(talsanorID);
			long dt = json.getLong("dt");
			groupMsg.setDateTime(dt);
			String nickName = json.getString("nickName");
			groupMsg.setNickName(nickName);
			groupID = json.getInt("groupID");
			groupMsg.setGroupID(groupID);

			JSONObject dataJson = json.getJSONObject("data");
			// The local talsanorID is reused here after the sender's value was already stored, so
			// it only feeds setBlackTalsanorID.
			talsanorID = dataJson.getInt("talsanorID");
			groupMsg.setBlackTalsanorID(talsanorID);

			String blackNickName = dataJson.getString("nickName");
			groupMsg.setBlackNickName(blackNickName);

			int status = dataJson.getInt("status");
			groupMsg.setBlackStatus(status);

		}

		// Any type value outside 0–6 and 16 reads no payload and keeps only the header fields.
		// type is stored last, so it equals the value used for dispatch, including the default 0.
		groupMsg.setType(type);
		// Every parsed message is marked with send 0.
		groupMsg.setSend(0);

		// Runs after the branches so a type 6 "groupCover" counts as a cover and skips the lookup.
		requestLocalCover(groupMsg, groupID);

		return groupMsg;
	}

	/**
	 * 号角消息中非群聊cover取本地数据库的cover
	 */
	private static void requestLocalCover(GroupMsg groupMsg, int groupID) {
		// Only a null or empty cover triggers the lookup; when a local record exists it overwrites
		// both cover and groupName, even a groupName read from the JSON. With no record, both stay
		// as parsed.
		if (groupMsg.cover == null || "".equals(groupMsg.cover)) {
			// A new GroupChatService is created on each call, using the application-wide context.
			GroupChatService groupChatService = new GroupChatService(UIApplication.context);
			GroupChat groupchat = groupChatService.getGroupChatData(groupID);
			if (groupchat != null) {
				groupMsg.setGroupName(groupchat.getGroupName());
				groupMsg.setCover(groupchat.getCover());
			}
		}
	}
}
