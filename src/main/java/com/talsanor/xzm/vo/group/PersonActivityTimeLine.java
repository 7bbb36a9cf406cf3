/*
 * Holds one personal activity entry mapped by Simple XML, a reduced form of GroupTimeLine with
 * only content, customer and group elements plus id, type and title attributes. Missing elements
 * leave null and missing numeric attributes leave 0, and the class only stores values.
 */
package com.talsanor.xzm.vo.group;

import com.talsanor.xzm.vo.CustomerInfo;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * 个人动态
 */
public class PersonActivityTimeLine implements Serializable{

	private static final long serialVersionUID = 1L;
	
	@Element(required=false)
	private Content content;
	
	/**
	 * Read from the element named customer.
	 */
	@Element(name="customer",required=false)
	private CustomerInfo customerInfo;
	
	@Element(required=false)
	private Group group;
	
	@Attribute(required=false)
	private int fType;
	
	@Attribute(required=false)
	private int type;
	
	@Attribute(required=false)
	private long tID;
	
	
	/**
	 * title and fTitle come from attributes named exactly as the fields, so the case in fTitle
	 * matters.
	 */
	@Attribute(required=false)
	private String title;
	
	
	@Attribute(required=false)
	private String fTitle;
	
	
	/*组ID*/
	@Attribute(required=false)
	private long postGroupID;
	
	
	/**
	 * postGroupID and timelineID are longs, so ids beyond the int range survive parsing.
	 */
	public long getPostGroupID() {
		return postGroupID;
	}
	public void setPostGroupID(long postGroupID) {
		this.postGroupID = postGroupID;
	}
	public long getTimelineID() {
		return timelineID;
	}
	public void setTimelineID(long timelineID) {
		this.timelineID = timelineID;
	}

	/*时间线ID*/
	@Attribute(required=false)
	private long timelineID;
	

	
	public String getfTitle() {
		return fTitle;
	}
	public void setfTitle(String fTitle) {
		this.fTitle = fTitle;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public int getfType() {
		return fType;
	}
	public void setfType(int fType) {
		this.fType = fType;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public long gettID() {
		return tID;
	}
	public void settID(long tID) {
		this.tID = tID;
	}
	
	
	public Content getContent() {
		return content;
	}
	public void setContent(Content content) {
		this.content = content;
	}
	
	
	
	public String getShowTime() {
		return showTime;
	}
	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}
	
	
	public CustomerInfo getCustomerInfo() {
		return customerInfo;
	}
	public void setCustomerInfo(CustomerInfo customerInfo) {
		this.customerInfo = customerInfo;
	}
	public Group getGroup() {
		return group;
	}
	public void setGroup(Group group) {
		this.group = group;
	}
	
	/**
	 * Without an annotation this field is ignored by Simple XML and is set only by setShowTime.
	 */
	private String showTime;
}
