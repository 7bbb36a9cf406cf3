/*
 * Maps one game activity or PK challenge from XML. Scalar details such as the ids, type, counts,
 * start and end times, end flag and the current user's status come from attributes. Longer or
 * structured parts come from child elements: the content text, the Game, the Operating rights, and
 * two Dekaron groups distinguished only by element name. Participant avatars arrive as inline
 * customer entries parsed into CustomerInfo. Every mapping is optional, so absent data leaves the
 * field at 0 or null.
 */
package com.talsanor.xzm.vo;

import com.talsanor.xzm.vo.group.Game;
import com.talsanor.xzm.vo.group.Operating;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * 游戏活动 / PK 挑战
 *
 */
public class GameActivitys implements Serializable {

	private static final long serialVersionUID = 1L;

	@Attribute(required = false)
	private int id;// 活动id

	@Attribute(required = false)
	private String title;// 活动标题

	@Attribute(required = false)
	private String cover;// 活动背景图

	/**
	 * A plain int. Nothing here restricts it to the two values the comment names.
	 */
	@Attribute(required = false)
	private int type;// 0:游戏活动; 1:官方挑战

	@Attribute(required = false)
	private int talsanorID;// 发起人id

	@Attribute(required = false)
	private int joinCount;// 参与人数

	@Attribute(required = false)
	private long startTime;// 开始时间

	/**
	 * Read independently of end. No code here derives the end flag from endTime or the current
	 * time.
	 */
	@Attribute(required = false)
	private long endTime;// 结束时间

	@Attribute(required = false)
	private int end;// 是否已结束 0:进行中 1:已结束

	/**
	 * Defaults to 0 when the attribute is missing, which is the same value as the not-joined
	 * state.
	 */
	@Attribute(required = false)
	private int status;// 当前用户的参加状态 -1:拒绝 0:未参加 1:已参加

	@Attribute(required = false)
	private String winCondition;// 获胜条件

	@Attribute(required = false)
	private String waitText;// 等待中的成员

	@Attribute(required = false)
	private String refuseText;// 拒绝的成员

	/**
	 * An element rather than an attribute, so the activity text is the body of a content child
	 * element.
	 */
	@Element(required = false)
	private String content;// 活动内容

	/**
	 * Read from a child element named game, after the field name.
	 */
	@Element(required = false)
	private Game game;// 活动所属游戏

	/**
	 * The element name comes from the field, so the XML element must be spelled operat.
	 */
	@Element(required = false)
	private Operating operat;// 当前用户的操作权限

	/**
	 * This field and dekaronInvite share the type Dekaron. The explicit names join and invite are
	 * the only thing that routes each child element to the right field.
	 */
	@Element(name = "join", required = false)
	private Dekaron dekaronJoin;// 已加入的成员

	@Element(name = "invite", required = false)
	private Dekaron dekaronInvite;// 待邀请的成员

	/**
	 * Unlike the lists in sibling classes, this one has no initializer, so a newly constructed
	 * object holds null here until the persister or setUserList fills it. Each customer element
	 * sits directly under the activity with no wrapper.
	 */
	@ElementList(entry = "customer", inline = true, required = false)
	private List<CustomerInfo> userList;// 参与者头像

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTalsanorID() {
		return talsanorID;
	}

	public void setTalsanorID(int talsanorID) {
		this.talsanorID = talsanorID;
	}

	public int getJoinCount() {
		return joinCount;
	}

	public void setJoinCount(int joinCount) {
		this.joinCount = joinCount;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getWinCondition() {
		return winCondition;
	}

	public void setWinCondition(String winCondition) {
		this.winCondition = winCondition;
	}

	public String getWaitText() {
		return waitText;
	}

	public void setWaitText(String waitText) {
		this.waitText = waitText;
	}

	public String getRefuseText() {
		return refuseText;
	}

	public void setRefuseText(String refuseText) {
		this.refuseText = refuseText;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Game getGame() {
		return game;
	}

	public void setGame(Game game) {
		this.game = game;
	}

	public Operating getOperat() {
		return operat;
	}

	public void setOperat(Operating operat) {
		this.operat = operat;
	}

	public Dekaron getDekaronJoin() {
		return dekaronJoin;
	}

	public void setDekaronJoin(Dekaron dekaronJoin) {
		this.dekaronJoin = dekaronJoin;
	}

	public Dekaron getDekaronInvite() {
		return dekaronInvite;
	}

	public void setDekaronInvite(Dekaron dekaronInvite) {
		this.dekaronInvite = dekaronInvite;
	}

	/**
	 * Can return null, for the reason given at the field, so callers should check before
	 * iterating.
	 */
	public List<CustomerInfo> getUserList() {
		return userList;
	}

	public void setUserList(List<CustomerInfo> userList) {
		this.userList = userList;
	}
}
