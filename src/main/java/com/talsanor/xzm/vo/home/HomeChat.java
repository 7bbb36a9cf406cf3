/*
 * Models one row of a home conversation list: a title, a type, an unread count, timestamps, a
 * group or person message, and a notice message. The two constructors differ only in which message
 * object they store. Equality and hashing depend only on the title, so two rows with the same name
 * count as the same entry in lists and hash collections.
 */
package com.talsanor.xzm.vo.home;

import android.text.TextUtils;

import com.talsanor.xzm.chat.vo.GroupMsg;
import com.talsanor.xzm.chat.vo.NoticeMsg;
import com.talsanor.xzm.chat.vo.PersonMsg;

public class HomeChat {
	// id
	private long id;

	// 页面展示状态 [1:好友][2:群组][CHAT_CUSTOM_TYPE:匿名]
	private int type;

	// 页面显示类型:0：只显示昵称1：扔飘显示2：图片显示
	private int pageType = -1;

	// 标题
	private String name;

	// 好友ID or 群组ID
	private long contentId;

	// 未读消息数量
	private int uCount;

	// 信息类型：1：普通通知消息2：扔飘3：评论4：内容群组5：会话更新时间
	private int messageType;
	
	//更新时间
	private long updateDt;
	
	//显示时间
	private String showDt;

	// 群组
	private GroupMsg groupMsg;

	// 匿名
	private PersonMsg personMsg;

	// 消息
	private NoticeMsg noticeMsg;

	/**
	 * Leaves pageType at -1, which is outside the 0 to 2 display values, and every other field at
	 * 0 or null.
	 */
	public HomeChat() {

	}

	/**
	 * Stores groupMsg and leaves personMsg, id, updateDt and showDt unset. A bare null passed as
	 * msg matches both constructors and needs a cast to choose one.
	 */
	public HomeChat(int type, String name, long contentID, int uCount,
			int messageType, GroupMsg msg, NoticeMsg noticeMsg) {
		this.type = type;
		this.name = name;
		this.contentId = contentID;
		this.uCount = uCount;
		this.messageType = messageType;
		this.groupMsg = msg;
		this.noticeMsg = noticeMsg;
	}

	/**
	 * Same as the group constructor except that it stores a PersonMsg and leaves groupMsg null.
	 */
	public HomeChat(int type, String name, long contentID, int uCount,
			int messageType, PersonMsg msg, NoticeMsg noticeMsg) {
		this.type = type;
		this.name = name;
		this.contentId = contentID;
		this.uCount = uCount;
		this.messageType = messageType;
		this.personMsg = msg;
		this.noticeMsg = noticeMsg;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public int getPageType() {
		return pageType;
	}

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getContentId() {
		return contentId;
	}

	public void setContentId(long contentId) {
		this.contentId = contentId;
	}

	public int getuCount() {
		return uCount;
	}

	public void setuCount(int uCount) {
		this.uCount = uCount;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public GroupMsg getGroupMsg() {
		return groupMsg;
	}

	public void setGroupMsg(GroupMsg groupMsg) {
		this.groupMsg = groupMsg;
	}

	public PersonMsg getPersonMsg() {
		return personMsg;
	}

	public void setPersonMsg(PersonMsg personMsg) {
		this.personMsg = personMsg;
	}

	public NoticeMsg getNoticeMsg() {
		return noticeMsg;
	}

	public void setNoticeMsg(NoticeMsg noticeMsg) {
		this.noticeMsg = noticeMsg;
	}
	
	public long getUpdateDt() {
		return updateDt;
	}

	public void setUpdateDt(long updateDt) {
		this.updateDt = updateDt;
	}

	public String getShowDt() {
		return showDt;
	}

	public void setShowDt(String showDt) {
		this.showDt = showDt;
	}

	/**
	 * With a non-empty name, String.equals compares it to the other row's name. Otherwise
	 * TextUtils.equals is true only when the other name is also null, or also empty. For example,
	 * a row named "Team" equals any row named "Team" whatever its type or contentId, while "" and
	 * null are unequal.
	 */
	@Override
	public boolean equals(Object arg0) {
		if(arg0 != null && arg0 instanceof HomeChat) {
			if(!TextUtils.isEmpty(name)) {
				return name.equals(((HomeChat) arg0).getName());
			}
			// name may be null here
			return TextUtils.equals(getName(), ((HomeChat)arg0).getName());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Agrees with equals because equal names hash alike. Both a null name and "" give 0.
		// Renaming a row while it is a hash key leaves it filed under its old hash.
		return name == null ? 0 : name.hashCode();
	}
}
