/*
 * Maps one notice, as Simple XML reads it, onto plain fields: ids, text and style strings, device
 * details and timestamps come from optional attributes, and group, postDetails, customer, behavior
 * and repeated button entries come from child elements. Every mapping is optional, so absent
 * attributes leave ints and longs at 0 and strings and objects at null. The class only stores
 * values through getter and setter pairs and keeps no rules between fields. showDt is the only
 * field that XML never fills.
 */
package com.talsanor.xzm.vo.message;

import com.talsanor.xzm.vo.CustomerInfo;
import com.talsanor.xzm.vo.group.Group;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * 公告
 * 
 */
public class Notice implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 回复ID
	 */
	@Attribute(required = false)
	private long commentID;

	/**
	 * 公告内容String
	 */
	@Attribute(required = false)
	private String contentStr;

	/**
	 * 公告内容样式String
	 */
	@Attribute(required = false)
	private String contentStyle;

	/**
	 * 公告创建时间
	 */
	@Attribute(required = false)
	private long createDTLong;

	@Attribute(required = false)
	private int talsanorID;

	/**
	 * 小组ID
	 */
	@Attribute(required = false)
	private int groupID;

	/**
	 * Has no Simple XML annotation, so it is never read from or written to XML. It stays null
	 * until setShowDt is called, yet it still travels with Java serialization.
	 */
	private String showDt;

	/**
	 * 组队邀请验证状态
	 */
	@Attribute(required = false)
	private int groupInviteStatus;

	/**
	 * 小组名称
	 */
	@Attribute(required = false)
	private String groupName;

	/**
	 * 设备制造商
	 */
	@Attribute(required = false)
	private String manufacturer;

	/**
	 * 手机型号
	 */
	@Attribute(required = false)
	private String model;

	/**
	 * 推送消息id
	 */
	@Attribute(required = false)
	private String msgId;

	/**
	 * 公告ID
	 */
	@Attribute(required = false)
	private int noticeID;

	/**
	 * 小组公告类型
	 */
	@Attribute(name = "type", required = false)
	private int noticeType;

	/**
	 * 操作系统
	 */
	@Attribute(required = false)
	private String osPlatform;

	/**
	 * A plain string attribute here, whereas Notification maps its path field to a Path object in
	 * an element named photo.
	 */
	@Attribute(required = false)
	private String path;

	/**
	 * 组队
	 */
	@Element(required = false)
	private Group group;

	@Attribute(required = false)
	private int postTalsanorID;

	/**
	 * postID
	 */
	@Attribute(required = false)
	private long postID;

	/**
	 * postType
	 */
	@Attribute(required = false)
	private int postType;

	/**
	 * 发表DZID
	 */
	@Attribute(required = false)
	private int sendTalsanorID;

	/**
	 * 状态
	 */
	@Attribute(required = false)
	private int status;

	@Attribute(required = false)
	private int storageServerID;

	/**
	 * 活动id
	 */
	@Attribute(required = false)
	private int timeLineID;

	/**
	 * With no name given, the child element takes the field name postDetails. It carries its own
	 * counts, ids and optional posts and PostsScores children.
	 */
	@Element(required=false)
	private postDetails postDetails;

	public postDetails getPostDetails() {
		return postDetails;
	}

	public void setPostDetails(postDetails postDetails) {
		this.postDetails = postDetails;
	}

	/**
	 * A long like postID, while noticeID and groupID are ints; values copied from postDetails,
	 * whose postID is an int, widen without loss.
	 */
	public long getCommentID() {
		return commentID;
	}

	public void setCommentID(long commentID) {
		this.commentID = commentID;
	}

	public String getContentStr() {
		return contentStr;
	}

	public void setContentStr(String contentStr) {
		this.contentStr = contentStr;
	}

	public String getContentStyle() {
		return contentStyle;
	}

	public void setContentStyle(String contentStyle) {
		this.contentStyle = contentStyle;
	}

	public long getCreateDTLong() {
		return createDTLong;
	}

	public void setCreateDTLong(long createDTLong) {
		this.createDTLong = createDTLong;
	}

	public int getTalsanorID() {
		return talsanorID;
	}

	public void setTalsanorID(int talsanorID) {
		this.talsanorID = talsanorID;
	}

	public int getGroupID() {
		return groupID;
	}

	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}

	public String getShowDt() {
		return showDt;
	}

	public void setShowDt(String showDt) {
		this.showDt = showDt;
	}

	public int getGroupInviteStatus() {
		return groupInviteStatus;
	}

	public void setGroupInviteStatus(int groupInviteStatus) {
		this.groupInviteStatus = groupInviteStatus;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public int getNoticeID() {
		return noticeID;
	}

	public void setNoticeID(int noticeID) {
		this.noticeID = noticeID;
	}

	public String getOsPlatform() {
		return osPlatform;
	}

	public void setOsPlatform(String osPlatform) {
		this.osPlatform = osPlatform;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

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

	public int getSendTalsanorID() {
		return sendTalsanorID;
	}

	public void setSendTalsanorID(int sendTalsanorID) {
		this.sendTalsanorID = sendTalsanorID;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStorageServerID() {
		return storageServerID;
	}

	public void setStorageServerID(int storageServerID) {
		this.storageServerID = storageServerID;
	}

	public int getTimeLineID() {
		return timeLineID;
	}

	public void setTimeLineID(int timeLineID) {
		this.timeLineID = timeLineID;
	}

	/**
	 * Holds the value of the XML attribute named type, not one named noticeType; 0 means that
	 * attribute was missing or was sent as 0.
	 */
	public int getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(int noticeType) {
		this.noticeType = noticeType;
	}

	@Element(name = "customer", required = false)
	private CustomerInfo customer;

	public CustomerInfo getCustomer() {
		return customer;
	}

	public void setCustomer(CustomerInfo customer) {
		this.customer = customer;
	}

	/**
	 * The behavior element carries its own attribute also named type, which is separate from this
	 * class's type attribute.
	 */
	@Element(name = "behavior", required = false)
	private Behavior behavior;

	/**
	 * Inline, so each button element sits directly inside the notice with no wrapper. A newly
	 * built Notice starts with an empty list rather than null.
	 */
	@ElementList(entry = "button", inline = true, required = false)
	private List<Button> buttonList = new ArrayList<Button>();

	public Behavior getBehavior() {
		return behavior;
	}

	public void setBehavior(Behavior behavior) {
		this.behavior = behavior;
	}

	public List<Button> getButtonList() {
		return buttonList;
	}

	/**
	 * Replaces the list reference as given, so passing null makes getButtonList return null.
	 */
	public void setButtonList(List<Button> buttonList) {
		this.buttonList = buttonList;
	}

}
