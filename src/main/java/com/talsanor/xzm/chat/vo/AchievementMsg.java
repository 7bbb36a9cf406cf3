/*
 * Holds one achievement message: a numeric type plus its text in three language variants (en, cn,
 * tw), built from pushed JSON by the static parse method. parse requires "type" and "msgs", reads
 * only the first entry of "msgs", and copies whichever language strings its "msg" object carries;
 * requestType is not read.
 */
package com.talsanor.xzm.chat.vo;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成就消息实体对象
 * 
 */
public class AchievementMsg implements Serializable {
	private static final long serialVersionUID = 1L;
	private int type;
	private String msg_en;
	private String msg_cn;
	private String msg_tw;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMsg_en() {
		return msg_en;
	}

	public void setMsg_en(String msg_en) {
		this.msg_en = msg_en;
	}

	public String getMsg_cn() {
		return msg_cn;
	}

	public void setMsg_cn(String msg_cn) {
		this.msg_cn = msg_cn;
	}

	public String getMsg_tw() {
		return msg_tw;
	}

	public void setMsg_tw(String msg_tw) {
		this.msg_tw = msg_tw;
	}

	/**
	 * 成就消息推送解析
	 * 
	 * @return 返回AchievementMsg对象
	 * @throws JSONException
	 */
	public static AchievementMsg parse(int requestType, JSONObject json) throws JSONException {
		AchievementMsg achMsg = new AchievementMsg();
		int type = json.getInt("type");
		JSONArray msgArray = json.getJSONArray("msgs");
		if(msgArray!=null){
			// getJSONObject(0) throws JSONException on an empty "msgs" array, so one entry is
			// required; later entries are ignored.
			JSONObject obj = msgArray.getJSONObject(0);
			JSONObject msg =  obj.getJSONObject("msg");
			if(msg!=null){
				// isNull is true for a missing key or a JSON null, so an absent language leaves
				// its field null.
				if(!msg.isNull("en")){
					String en = msg.getString("en");
					achMsg.setMsg_en(en);
				}
				if(!msg.isNull("cn")){
					String cn = msg.getString("cn");
					achMsg.setMsg_cn(cn);
				}
				if(!msg.isNull("tw")){
					String tw = msg.getString("tw");
					achMsg.setMsg_tw(tw);
				}
			}
		}
		
		achMsg.setType(type);

		return achMsg;
	}

}
