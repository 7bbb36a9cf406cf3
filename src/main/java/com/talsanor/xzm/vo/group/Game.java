/*
 * Describes one game as parsed by Simple XML: attributes carry ids, names, links, counts, a
 * version, platform flags and status codes, and child elements carry contentText, a backgrounds
 * object and inline lists of conditions and download links. Every annotated member is optional, so
 * a missing one leaves its field at 0 or null and the lists stay empty. The remaining fields hold
 * values set by calling code, and Java serialization keeps both groups because none is transient.
 */
package com.talsanor.xzm.vo.group;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * 与游戏相关
 * 
 */
public class Game implements Serializable {

	/**
	 * Java serialization also writes conditionList, downlinkList and backgrounds, so any
	 * Condition, DownloadLink or Other object they hold must be Serializable or writing throws
	 * NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * gameID and id (below) come from two separate attributes named gameID and id; a parsed game
	 * may set one, both or neither, and each stays 0 when absent.
	 */
	@Attribute(required = false)
	private int gameID;

	/**
	 * gameName and name are likewise distinct attributes, read independently.
	 */
	@Attribute(required = false)
	private String gameName;

	@Attribute(required = false)
	private long dataUpdateDt;

	@Attribute(required = false)
	private int recommendCount;

	/**
	 * 状态
	 */
	@Attribute(required = false)
	private int status;

	@Attribute(required = false)
	private int groupID;

	/**
	 * 背景图
	 */
	@Attribute(required = false)
	private String background;

	@Attribute(required = false)
	private String type;

	@Attribute(required = false)
	private int id;

	/**
	 * 游戏兑换码ID
	 */
	private String conditionID;

	/**
	 * 版本
	 */
	@Attribute(required = false)
	private String version;

	/**
	 * 是否选中
	 */
	private boolean isSelected = false;

	/**
	 * 下载链接二
	 */
	@Attribute(required = false)
	private String downloadLinksUpd;

	/**
	 * 下载链接一
	 */
	@Attribute(required = false)
	private String downloadLink;

	/**
	 * 官网
	 */
	@Attribute(required = false)
	private String developerWebSite;
	
	/**
	 * 游戏状态
	 */
	private int gameStatus;
	
	
	/**
	 * 推荐游戏标题
	 */
	private String title;
	
	/**
	 * 推荐游戏内容
	 */
	@Attribute(required = false)
	private String text;
	
	
	/**
	 * Inline list: each condition child directly under the game element becomes one Condition,
	 * with no wrapper element; it starts empty, so it is non-null unless setConditionList(null) is
	 * called.
	 */
	@ElementList(entry = "condition", inline = true, required = false)
	private List<Condition> conditionList = new ArrayList<Condition>();
	
	/**
	 * Entries are downloadLink child elements, while the String downloadLink field reads a
	 * downloadLink attribute; Simple XML keeps attributes and elements apart, so both can appear
	 * on one game without clashing.
	 */
	@ElementList(entry = "downloadLink", inline = true, required = false)
	private List<DownloadLink> downlinkList = new ArrayList<DownloadLink>();
	
	
	

	/**
	 * count, talsanorID, time, title, conditionID, isSelected and gameStatus have no annotation.
	 * Parsing leaves them at their defaults, and only their setters change them.
	 */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * 抽奖
	 */
	private int count;
	

	public int getTalsanorID() {
		return talsanorID;
	}

	public void setTalsanorID(int talsanorID) {
		this.talsanorID = talsanorID;
	}

	private int talsanorID;
	
	
	

	private String time;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getConditionID() {
		return conditionID;
	}

	public void setConditionID(String conditionID) {
		this.conditionID = conditionID;
	}

	/**
	 * status comes from the status attribute; gameStatus is a separate unannotated field, so
	 * parsing never fills gameStatus from it.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Child element named backgrounds, separate from the background string attribute; either may
	 * be present, and this field stays null when the element is missing.
	 */
	@Element(name = "backgrounds", required = false)
	private Other backgrounds;

	/**
	 * 游戏的在线状态 0：离线 1：在线 2：在线有红包
	 */
	@Attribute(required = false)
	private int onlineStatus;

	public Other getBackgrounds() {
		return backgrounds;
	}

	public void setBackgrounds(Other backgrounds) {
		this.backgrounds = backgrounds;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getGameID() {
		return gameID;
	}

	public void setGameID(int gameID) {
		this.gameID = gameID;
	}

	public int getOnlineStatus() {
		return onlineStatus;
	}

	public void setOnlineStatus(int onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public int getGroupID() {
		return groupID;
	}

	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}

	@Attribute(required = false)
	private String logo;

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	@Attribute(required = false)
	private String name;

	/**
	 * Mapped to the contentText element, the same element name Content uses for its contentText
	 * field, so the Java name content differs from the XML name.
	 */
	@Element(name = "contentText", required = false)
	private String content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getRecommendCount() {
		return recommendCount;
	}

	public void setRecommendCount(int recommendCount) {
		this.recommendCount = recommendCount;
	}

	/**
	 * 介绍
	 */
	@Attribute(required = false)
	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getDataUpdateDt() {
		return dataUpdateDt;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDataUpdateDt(long dataUpdateDt) {
		this.dataUpdateDt = dataUpdateDt;
	}

	public String getDownloadLink() {
		return downloadLink;
	}

	public void setDownloadLink(String downloadLink) {
		this.downloadLink = downloadLink;
	}

	public String getDeveloperWebSite() {
		return developerWebSite;
	}

	public void setDeveloperWebSite(String developerWebSite) {
		this.developerWebSite = developerWebSite;
	}

	public String getDownloadLinksUpd() {
		return downloadLinksUpd;
	}

	public void setDownloadLinksUpd(String downloadLinksUpd) {
		this.downloadLinksUpd = downloadLinksUpd;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Returns the live list, so changes made through it affect this Game; getDownlinkList behaves
	 * the same way.
	 */
	public List<Condition> getConditionList() {
		return conditionList;
	}

	public void setConditionList(List<Condition> conditionList) {
		this.conditionList = conditionList;
	}

	public List<DownloadLink> getDownlinkList() {
		return downlinkList;
	}

	public void setDownlinkList(List<DownloadLink> downlinkList) {
		this.downlinkList = downlinkList;
	}

	public int getGameStatus() {
		return gameStatus;
	}

	public void setGameStatus(int gameStatus) {
		this.gameStatus = gameStatus;
	}

	/**
	 * The support flags are declared at the end of the class but are parsed like the other
	 * optional attributes, so absent ones read as 0.
	 */
	public int getSupportAndroid() {
		return supportAndroid;
	}

	public void setSupportAndroid(int supportAndroid) {
		this.supportAndroid = supportAndroid;
	}

	public int getSupportIOS() {
		return supportIOS;
	}

	public void setSupportIOS(int supportIOS) {
		this.supportIOS = supportIOS;
	}

	public int getSupportChallenge() {
		return supportChallenge;
	}

	public void setSupportChallenge(int supportChallenge) {
		this.supportChallenge = supportChallenge;
	}

	/**
	 * 是否支持android
	 */
	@Attribute(required = false)
	private int supportAndroid;
	
	/**
	 * 是否支持ios
	 */
	@Attribute(required = false)
	private int supportIOS;
	
	/**
	 * 是否支持challenge
	 */
	@Attribute(required = false)
	private int supportChallenge;

}
