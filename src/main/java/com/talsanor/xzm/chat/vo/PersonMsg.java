/*
 * Builds a PersonMsg chat message from a server JSON record. parse first copies the header keys
 * (type, dt, avatar, sender, recipient, nickName) onto a new instance. It then branches on the
 * numeric type to read the "data" payload, sometimes handing off to a private helper that writes
 * into the same instance. The class carries fields for many message kinds, and a parsed message
 * fills only those its type reads. The others keep their Java defaults (0 or null) or their
 * initializers. The constructors pass the shared values to BaseMsg and keep the sender id,
 * recipient id and send flag on this class.
 */
package com.talsanor.xzm.chat.vo;

import com.talsanor.waddr.UIApplication;
import com.talsanor.xzm.emoji.MyEmojiService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonMsg extends BaseMsg implements Serializable{
	private static final long serialVersionUID = 1L;
	private int fromTalsanorID; // 发信息的丁仔id
	private int toTalsanorID; // 收信息的丁仔id
	private int certification;
	/**
	 * Held as an int, not a boolean; isSend and getSend both return it, and parse sets it to 0 for
	 * every message it builds.
	 */
	private int send;
	/**
	 * parse never touches isPlay or isRead, so a parsed message starts with isPlay false and
	 * isRead true.
	 */
	private boolean isPlay = false;
	private boolean isRead = true;
	/**
	 * Filled from "avatars" by the PK helper and from "person" by the ranking helper; stays null
	 * for every other type.
	 */
	private String[] avatars; //pk头像组
	private long challengeID;//pk id
	private String challengeName;
	private int gameID;
	private String gameLogo;
	private String gameName;
	private String cover;//部落封面
	private int memberCount;//部落成员数
	/**
	 * Set by the PK and ranking helpers from the payload's "msg", and by the type 33 helper as a
	 * copy of "text".
	 */
	private String msg;
	private int rank;//成员排名
	private String rankAvatar;//成员头像
	/**
	 * Only types 30 and 33 fill this list; it stays null for every other type and when a type 30
	 * payload has no "pics".
	 */
	private List<PicsData> picsData;
	private long groupID;//部落id
	private String groupName;//部落名


	
	public long getGroupID() {
		return groupID;
	}

	public void setGroupID(long groupID) {
		this.groupID = groupID;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getRankAvatar() {
		return rankAvatar;
	}

	public void setRankAvatar(String rankAvatar) {
		this.rankAvatar = rankAvatar;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public PersonMsg() {

	}

	/**
	 * The BaseMsg constructor receives toTalsanorID, not fromTalsanorID, as its first argument;
	 * this class then stores both ids itself.
	 */
	public PersonMsg(int fromTalsanorID, int toTalsanorID, String avatar,
			String nickName, String soundUrl, String localSoundPath,
			int soundLength, int type, long dateTime,int send) {
		super(toTalsanorID, avatar, nickName, soundUrl, localSoundPath, soundLength,
				type, dateTime);
		this.fromTalsanorID=fromTalsanorID;
		this.toTalsanorID = toTalsanorID;
		this.send=send;
	}

	/**
	 * Same as the constructor above, but hands BaseMsg a data/desc pair in place of the sound
	 * fields.
	 */
	public PersonMsg(int fromTalsanorID, int toTalsanorID, String avatar,
			String nickName, String data, String desc, int type, long dateTime,int send) {
		super(toTalsanorID, avatar, nickName, data, desc, type, dateTime);
		this.fromTalsanorID=fromTalsanorID;
		this.toTalsanorID = toTalsanorID;
		this.send=send;
	}

	public int getFromTalsanorID() {
		return fromTalsanorID;
	}

	public void setFromTalsanorID(int fromTalsanorID) {
		this.fromTalsanorID = fromTalsanorID;
	}

	public int getToTalsanorID() {
		return toTalsanorID;
	}

	public void setToTalsanorID(int toTalsanorID) {
		this.toTalsanorID = toTalsanorID;
	}

	public int getCertification() {
		return certification;
	}

	public void setCertification(int certification) {
		this.certification = certification;
	}
	
	
	/**
	 * Returns the same int as getSend.
	 */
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

	public String[] getAvatars() {
		return avatars;
	}

	public void setAvatars(String[] avatars) {
		this.avatars = avatars;
	}

	public long getChallengeID() {
		return challengeID;
	}

	public void setChallengeID(long challengeID) {
		this.challengeID = challengeID;
	}

	public String getChallengeName() {
		return challengeName;
	}

	public void setChallengeName(String challengeName) {
		this.challengeName = challengeName;
	}

	public int getGameID() {
		return gameID;
	}

	public void setGameID(int gameID) {
		this.gameID = gameID;
	}

	public String getGameLogo() {
		return gameLogo;
	}

	public void setGameLogo(String gameLogo) {
		this.gameLogo = gameLogo;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public int getSend() {
		return send;
	}

	public List<PicsData> getPicsData() {
		return picsData;
	}

	public void setPicsData(List<PicsData> picsData) {
		this.picsData = picsData;
	}

	/**
	 * Header keys are skipped when absent or JSON null, but most payload keys are read with get*,
	 * so a missing one throws JSONException and no message is returned. requestType is not read
	 * here. For example, {"type":2,"data":{"postID":5,"picUrl":"u","desc":"d"}} yields postID 5,
	 * picUrl "u", desc "d", type 2 and send 0.
	 */
	public static PersonMsg parse(int requestType,JSONObject json) throws JSONException{
		// A missing or null "type" leaves 0, so the record goes down the string-data branch and
		// must carry a "data" string.
		int type = 0;
		PersonMsg privateMsg = new PersonMsg();
		if (!json.isNull("type")) {
			type = json.getInt("type");
		}
		if (!json.isNull("dt")) {
			long dt = json.getLong("dt");
			privateMsg.setDateTime(dt);
		}
		if (!json.isNull("avatar")) {
			String avatar = json.getString("avatar");
			privateMsg.setAvatar(avatar);
		}
		if (!json.isNull("fromTalsanorID")) {
			int talsanorID = json.getInt("fromTalsanorID");
			privateMsg.setFromTalsanorID(talsanorID);
		}
		// Read after "fromTalsanorID", so when both keys are present "talsanorID" decides the sender
		// id.
		if (!json.isNull("talsanorID")) {
			int talsanorID = json.getInt("talsanorID");
			privateMsg.setFromTalsanorID(talsanorID);
		}
		if (!json.isNull("toTalsanorID")) {
			int toTalsanorID = json.getInt("toTalsanorID");
			privateMsg.setToTalsanorID(toTalsanorID);
		}
		if (!json.isNull("nickName")) {
			String nickName = json.getString("nickName");
			privateMsg.setNickName(nickName);
		}
		
		if (type == 0
				|| type == 31 || type == 32) {
			// The raw text is run through the emoji service with the application context, and only
			// the result is stored as data.
			String data = json.getString("data");

			String emojiStr = MyEmojiService.getInstance(UIApplication.context).parseEmoji(data);
			privateMsg.setData(emojiStr);
		} else if (type == 1) {
			// Voice payload: soundUrl, HQsoundUrl and soundLength are all required.
			JSONObject vJson = json.getJSONObject("data");
			String soundUrl = vJson.getString("soundUrl");
			String HQsoundUrl = vJson.getString("HQsoundUrl");
			int soundLength = vJson.getInt("soundLength");
			privateMsg.setSoundUrl(soundUrl);
			privateMsg.setHQsoundUrl(HQsoundUrl);
			privateMsg.setSoundLength(soundLength);
		} else if (type == 2) {
			// postID, picUrl and desc all come straight from the data object and are all required.
			JSONObject vJson = json.getJSONObject("data");

			long postID = vJson.getLong("postID");
			privateMsg.setPostID(postID);

			String picUrl = vJson.getString("picUrl");
			privateMsg.setPicUrl(picUrl);

			String desc = vJson.getString("desc");
			privateMsg.setDesc(desc);
		} else if (type == 3) {

			JSONObject vJobj = json.getJSONObject("data");
			long postID = vJobj.getLong("postID");
			privateMsg.setPostID(postID);
			// postID comes from the data object, but picUrl and desc come only from the first
			// element of "pics". Further elements are ignored, and an empty array throws.
			JSONArray jarrys = vJobj.getJSONArray("pics");
			JSONObject vJson = jarrys.getJSONObject(0);
			String picUrl = vJson.getString("picUrl");
			privateMsg.setPicUrl(picUrl);

			String desc = vJson.getString("desc");
			privateMsg.setDesc(desc);

		} else if (type == 4 || type == 5) {

			// Both postID and desc are required.
			JSONObject vJobj = json.getJSONObject("data");
			long postID = vJobj.getLong("postID");
			String desc = vJobj.getString("desc");
			privateMsg.setDesc(desc);
			privateMsg.setPostID(postID);

		} else if (type == 4 || type == 5) {

			JSONObject vJobj = json.getJSONObject("data");
			long postID = vJobj.getLong("postID");
			String desc = vJobj.getString("desc");
			privateMsg.setDesc(desc);
			privateMsg.setPostID(postID);

		} else if (type == 7) {
			JSONObject vJobj = json.getJSONObject("data");
			long groupID = vJobj.getLong("groupID");
			String groupName = vJobj.getString("groupName");
			// For type 7 "cover" is required, while the type 8 branch below reads it only when
			// present.
			String cover = vJobj.getString("cover");
			privateMsg.setGroupID(groupID);
			privateMsg.setGroupName(groupName);
			privateMsg.setCover(cover);
		}else if(type == 8){
			JSONObject vJobj = json.getJSONObject("data");
			long groupID = vJobj.getLong("groupID");
			String groupName = vJobj.getString("groupName");
			if(!vJobj.isNull("cover")){
				String cover = vJobj.getString("cover");
				privateMsg.setCover(cover);
			}		
			privateMsg.setGroupID(groupID);
			privateMsg.setGroupName(groupName);
		} else if (type == 23 || type == 24 || type == 25){//pk类型
			// Types 23 to 25 share one helper whose payload keys are all optional.
			setPKTypeData(json, privateMsg);
		} else if (type == 27) {//picUrl,person,其他(gameID,gameLogo,gameName) 游戏积分排名
			setRankingTypeData(json, privateMsg);
		} else if (type == 30) {//postID,pics(picUrl,desc) 订阅号图文混排
					setSubCriptionNumberData(json, privateMsg);
		} else if (type == 33) {//pic,text，text->Desc->Msg->Data 订阅号的单图文消息
		
			setSubCriptionNumberData2(json,privateMsg);
		}
		// type and send are set after every branch, so the stored type is always the input value,
		// even for types no branch handles.
		privateMsg.setType(type);
		privateMsg.setSend(0);
		return privateMsg;
	}
	
	/**
	 * Each key is read only when present and not null; an absent key leaves the field's default.
	 * The payload's "avatar" goes into rankAvatar, apart from the top-level "avatar" that parse
	 * stores through setAvatar.
	 */
	private static void setPKTypeData(JSONObject json ,PersonMsg privateMsg) throws JSONException{
		JSONObject vJobj = json.getJSONObject("data");
		
		if(!vJobj.isNull("avatars")){
			JSONArray jsonArray = vJobj.getJSONArray("avatars");
			if(jsonArray != null){
				int length = jsonArray.length();
				// The array is sized to the JSON length, so {"avatars":["a","b"]} yields a
				// two-element array in the same order.
				String[] avatarArr = new String[length];
				for (int i = 0; i < jsonArray.length(); i++) {
					avatarArr[i] = jsonArray.getString(i);
				}
				privateMsg.setAvatars(avatarArr);
			}
		}
		
		if(!vJobj.isNull("challengeID")){
			privateMsg.setChallengeID(vJobj.getLong("challengeID"));
		}
		
		if(!vJobj.isNull("challengeName")){
			privateMsg.setChallengeName(vJobj.getString("challengeName"));
		}
		
		if(!vJobj.isNull("gameID")){
			privateMsg.setGameID(vJobj.getInt("gameID"));
		}
		
		if(!vJobj.isNull("gameLogo")){
			privateMsg.setGameLogo(vJobj.getString("gameLogo"));
		}
		if(!vJobj.isNull("groupID")){
			privateMsg.setGroupID(vJobj.getLong("groupID"));
		}
		
		if(!vJobj.isNull("gameName")){
			privateMsg.setGameName(vJobj.getString("gameName"));
		}
		if(!vJobj.isNull("memberCount")){
			privateMsg.setMemberCount(vJobj.getInt("memberCount"));
		}
		// This id is stored through setTalsanorID, apart from the sender and recipient ids set in
		// parse.
		if(!vJobj.isNull("talsanorID")){
			privateMsg.setTalsanorID(vJobj.getInt("talsanorID"));
		}
		if(!vJobj.isNull("avatar")){
			privateMsg.setRankAvatar(vJobj.getString("avatar"));
		}
		if(!vJobj.isNull("rank")){
			privateMsg.setRank(vJobj.getInt("rank"));
		}
		if(!vJobj.isNull("msg")){
			privateMsg.setMsg(vJobj.getString("msg"));
		}
	}
	
	/**
	 * gameID, gameLogo, gameName, msg and person are optional, but picUrl is read without a check,
	 * so a payload without it throws.
	 */
	private static void setRankingTypeData(JSONObject json ,PersonMsg privateMsg) throws JSONException{
		JSONObject vJobj = json.getJSONObject("data");
		
		if(!vJobj.isNull("gameID")){
			privateMsg.setGameID(vJobj.getInt("gameID"));
		}
		if(!vJobj.isNull("gameLogo")){
			privateMsg.setGameLogo(vJobj.getString("gameLogo"));
		}
		if(!vJobj.isNull("gameName")){
			privateMsg.setGameName(vJobj.getString("gameName"));
		}
		
		String picUrl = vJobj.getString("picUrl");
		privateMsg.setPicUrl(picUrl);
		
		if(!vJobj.isNull("msg")){
			 privateMsg.setMsg(vJobj.getString("msg"));
		}
		if(!vJobj.isNull("person")){
			// The "person" array feeds the same avatars field the PK helper uses, keeping the JSON
			// order.
			JSONArray jsonArray = vJobj.getJSONArray("person");
			if(jsonArray != null){
				int length = jsonArray.length();
				String[] avatarArr = new String[length];
				for (int i = 0; i < jsonArray.length(); i++) {
					avatarArr[i] = jsonArray.getString(i);
				}
				privateMsg.setAvatars(avatarArr);
			}
		}
	}
	
	/**
	 * postID is required. "pics" is optional; when it is absent, picsData stays null, and an empty
	 * array gives an empty list.
	 */
	private static void setSubCriptionNumberData(JSONObject json ,PersonMsg privateMsg) throws JSONException{
		JSONObject vJobj = json.getJSONObject("data");

		long postID = vJobj.getLong("postID");
		privateMsg.setPostID(postID);
		if(!vJobj.isNull("pics")){
			JSONArray jsonArray = vJobj.getJSONArray("pics");
			if(jsonArray != null){
				int length = jsonArray.length();
				List<PicsData> picsDataList = new ArrayList<PicsData>();
				for (int i = 0; i < length; i++) {
				
					// Each element must be an object holding both picUrl and desc, or the whole
					// parse throws. Two entries give a list of two PicsData in order.
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					String picUrl = jsonObj.getString("picUrl");
					String desc = jsonObj.getString("desc");
					PicsData picsData = new PicsData(picUrl,desc);
					picsDataList.add(picsData);
				}
				privateMsg.setPicsData(picsDataList);
			}
		}
	}
	
	private static void setSubCriptionNumberData2(JSONObject json ,PersonMsg privateMsg) throws JSONException{
		// Builds a one-element list, so callers can read types 30 and 33 through the same picsData
		// field.
		List<PicsData> picsDataList = new ArrayList<PicsData>();
		JSONObject vJobj = json.getJSONObject("data");
		String picUrl = vJobj.getString("pic");
		privateMsg.setPicUrl(picUrl);
		// The same "text" string goes into desc, msg and data, so any of the three getters returns
		// it.
		String desc = vJobj.getString("text");
		privateMsg.setDesc(desc);
		privateMsg.setMsg(desc);
		privateMsg.setData(desc);
		PicsData picsData = new PicsData(picUrl, desc);
		picsDataList.add(picsData);
		privateMsg.setPicsData(picsDataList);
		// extraData is optional, but when present it must hold talsanorID, postID and postType, or
		// the parse throws.
		if(!vJobj.isNull("extraData")){
			JSONObject extraObj = vJobj.getJSONObject("extraData");
			int talsanorID = extraObj.getInt("talsanorID");
			privateMsg.setTalsanorID(talsanorID);
			long postID = extraObj.getLong("postID");
			privateMsg.setPostID(postID);
			int postType = extraObj.getInt("postType");
			privateMsg.setPostType(postType);
		}
	}
}
