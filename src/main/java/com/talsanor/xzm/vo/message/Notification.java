/*
 * Maps a notification read by Simple XML. Creation time, id, style and type come from optional
 * attributes. Content text, a photo path, customer, group, action, buttons and an image list come
 * from optional child elements. Absent numbers stay 0 and absent children stay null. The class
 * only stores these values and keeps no rules between them.
 */
package com.talsanor.xzm.vo.message;

import com.talsanor.xzm.vo.CustomerInfo;
import com.talsanor.xzm.vo.group.Group;
import com.talsanor.xzm.vo.group.Path;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class Notification implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 创建时间
	 */
	@Attribute(required = false)
	private long createDt;

	/**
	 * 通知id
	 */
	@Attribute(required = false)
	private long noticeID;

	/**
	 * 排版样式
	 */
	@Attribute(required = false)
	private int style;

	/**
	 * 通知类型
	 */
	@Attribute(required = false)
	private int type;

	/**
	 * 消息内容
	 */
	@Element(name = "content", required = false)
	private String contentStr;

	/**
	 * path
	 */
	@Element(name = "photo", required = false)
	private Path path;

	/**
	 * customer
	 */
	@Element(required = false)
	private CustomerInfo customer;

	/**
	 * group
	 */
	@Element(required = false)
	private Group group;

	@Element(required = false)
	private NoticeAction action;

	/**
	 * 按钮
	 */
	@Element(required = false, name = "buttons")
	private NotiButton button;

	/**
	 * 消息附图
	 */
	@Element(name = "images", required = false)
	private ImageList imageList;

	/**
	 * showDt
	 */
	private String showDt;

	/**
	 * A single NotiButton object read from one element named buttons, not a list of inline entries
	 * as in Notice.
	 */
	public NotiButton getButton() {
		return button;
	}

	public void setButton(NotiButton button) {
		this.button = button;
	}

	public long getCreateDt() {
		return createDt;
	}

	public void setCreateDt(long createDt) {
		this.createDt = createDt;
	}

	/**
	 * A long here, while Notice keeps its noticeID as an int.
	 */
	public long getNoticeID() {
		return noticeID;
	}

	public void setNoticeID(long noticeID) {
		this.noticeID = noticeID;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Read from the text of a child element named content, not from an attribute as Notice's
	 * contentStr is.
	 */
	public String getContentStr() {
		return contentStr;
	}

	public void setContentStr(String contentStr) {
		this.contentStr = contentStr;
	}

	/**
	 * Returns the Path object read from the photo element, or null when that element is absent.
	 */
	public Path getPath() {
		return path;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	public CustomerInfo getCustomer() {
		return customer;
	}

	public void setCustomer(CustomerInfo customer) {
		this.customer = customer;
	}

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public NoticeAction getAction() {
		return action;
	}

	public void setAction(NoticeAction action) {
		this.action = action;
	}

	/**
	 * Mapped from an images element shaped like images style="1" with one image child per entry.
	 * It is null when the notification has no images element.
	 */
	public ImageList getImageList() {
		return imageList;
	}

	public void setImageList(ImageList imageList) {
		this.imageList = imageList;
	}

	/**
	 * Not mapped by Simple XML, so it is null until setShowDt is called.
	 */
	public String getShowDt() {
		return showDt;
	}

	public void setShowDt(String showDt) {
		this.showDt = showDt;
	}

}
