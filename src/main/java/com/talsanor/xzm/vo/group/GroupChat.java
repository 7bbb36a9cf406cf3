/*
 * Holds one group chat's summary (id, name, cover, push and certification flags, an attached Game)
 * together with the GroupMsg messages received for it. parse builds an instance from a JSON
 * object. handler is fed incoming XZMessage objects, keeps only those whose groupID equals this
 * chat's id, and appends them to msgs. compareTo orders chats by count, largest first. count is
 * set only through its setter and is not derived from msgs.
 */
package com.talsanor.xzm.vo.group;

import com.talsanor.xzm.chat.network.XZMessage;
import com.talsanor.xzm.chat.network.XZMessageHandler;
import com.talsanor.xzm.chat.vo.GroupMsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupChat implements Comparable<GroupChat>,XZMessageHandler,Serializable{
	/**
	 * with group chat msgs vo
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private int talsanorID;
	private String groupName;
	private String cover;
	private int pageType;
	private int pushStatus;
	private Game game = new Game();
	private int certification;
	/**
	 * msgs only grows: handler appends to it, and nothing in this class removes entries.
	 */
	private List<GroupMsg> msgs = new ArrayList<GroupMsg>();
	private int count;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getTalsanorID() {
		return talsanorID;
	}
	public void setTalsanorID(int talsanorID) {
		this.talsanorID = talsanorID;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public int getPageType() {
		return pageType;
	}
	public void setPageType(int pageType) {
		this.pageType = pageType;
	}
	public int getPushStatus() {
		return pushStatus;
	}
	public void setPushStatus(int pushStatus) {
		this.pushStatus = pushStatus;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getCertification() {
		return certification;
	}
	public void setCertification(int certification) {
		this.certification = certification;
	}
	public Game getGame() {
		return game;
	}
	public void setGame(Game game) {
		this.game = game;
	}
	public List<GroupMsg> getMsgs() {
		return msgs;
	}
	public void setMsgs(List<GroupMsg> msgs) {
		this.msgs = msgs;
	}

	/**
	 * Returns null for null input. id, talsanorID, name, cover, pushStatus and certification must
	 * all be present, or a JSONException is thrown. pageType may be absent or null, in which case
	 * it defaults to 0.
	 */
	public static GroupChat parse(JSONObject jsonObject) throws JSONException {
		GroupChat group = null;
		if (jsonObject != null) {
			group = new GroupChat();
			int groupId = jsonObject.getInt("id");
			int talsanorID = jsonObject.getInt("talsanorID");
			String groupName = jsonObject.getString("name");
			String cover = jsonObject.getString("cover");
			int pushStatus = jsonObject.getInt("pushStatus");
			int certification = jsonObject.getInt("certification");
			int pageType = 0;
			if (!jsonObject.isNull("pageType")) {
				pageType = jsonObject.getInt("pageType");
			}
			// isNull is also true when the key is absent. Inside gameStatus, gameID, onlineStatus,
			// packageName and downloadUrl are required and throw JSONException if missing, while
			// gameName is optional.
			if (!jsonObject.isNull("gameStatus")) {
				JSONObject gsJsonObject = jsonObject.getJSONObject("gameStatus");
				Game g = new Game();
				List<DownloadLink> downlinkList = g.getDownlinkList();
				DownloadLink downloadLink = new DownloadLink();
				g.setGameID(gsJsonObject.getInt("gameID"));
				if (!gsJsonObject.isNull("gameName")) {
					g.setGameName(gsJsonObject.getString("gameName"));
				}
				g.setOnlineStatus(gsJsonObject.getInt("onlineStatus"));

				downloadLink.setPackageName(gsJsonObject
						.getString("packageName"));
				downloadLink.setUrl(gsJsonObject.getString("downloadUrl"));
				downlinkList.add(downloadLink);
				group.setGame(g);
			} else {
				Game g = new Game();
				List<DownloadLink> downlinkList = g.getDownlinkList();
				DownloadLink downloadLink = new DownloadLink();
				downlinkList.add(downloadLink);
				group.setGame(g);
			}

			group.setId(groupId);
			group.setTalsanorID(talsanorID);
			group.setGroupName(groupName);
			group.setCover(cover);
			group.setPushStatus(pushStatus);
			group.setPageType(pageType);
			group.setCertification(certification);
		}
		return group;
	}
	@Override
	public boolean handler(XZMessage msg) {
		try {
			JSONObject json=new JSONObject(msg.getMsgText());
			int groupId=json.getInt("groupID");
			//group id is same 
			if(this.getId()==groupId)
			{
				GroupMsg m=GroupMsg.parse(msg.getRequestType(), json);
				//add msg
				msgs.add(m);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
	@Override
	public int compareTo(GroupChat another) {
		// Subtracts this count from the other chat's count, so higher counts sort first. For
		// example, a chat with count 5 compared with one with count 2 gives 2 − 5 = −3, which
		// places the count-5 chat before the count-2 chat. A null argument gives 1.
		if (this == another) {
            return 0;
        } else if (another == null) {
            return 1;
        } else {
            int result = another.count - this.count;
            return result;
        }

	}

}
