/*
 * Has the same shape as GroupTimeLine for one timeline entry mapped by Simple XML, plus a
 * constructor that presets the type code. It differs in that the contentText element is read as a
 * Content object into contentTxt, and it has no quote or editRecommend fields. All mappings are
 * optional, so absent elements stay null and absent numeric attributes stay 0.
 */
package com.talsanor.xzm.vo.group;

import com.talsanor.xzm.vo.CustomerInfo;
import com.talsanor.xzm.vo.Pk;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class GroupTimeLines implements Serializable{

	private static final long serialVersionUID = 1L;
	
	
	
	/**
	 * Declared explicitly because adding the int constructor removes the implicit no-argument one,
	 * and Simple XML relies on it to create entries before filling them.
	 */
	public GroupTimeLines(){}
	
	/**
	 * Presets only the type attribute and leaves every other field at its default: new
	 * GroupTimeLines(3) has type 3, tID 0 and a null content.
	 */
	public GroupTimeLines(int type){
		this.type=type;
	}

	/**
	 * Maps the element named contentText to this field, so the XML name and the Java name differ.
	 */
	@Element(name="contentText",required=false)
	private Content contentTxt;
	
	@Element(required=false)
	private Content content;
	
	/**
	 * Initialized empty so getPhotos returns an object even when the element is missing.
	 */
	@Element(name="photos",required=false)
	private Photos photos=new Photos();
	
	@Element(name="customer",required=false)
	private CustomerInfo customerInfo;
	
	@Element(required=false)
	private Game game;
	@Element(required=false)
	private Pk pk;
	
	@Element(required=false)
	private Group group;
	
	
	@Attribute(required=false)
	private int fType;
	

	@Attribute(required=false)
	private int type;
	
	@Attribute(required=false)
	private long tID;
	
	@Attribute(required=false)
	private String imgPath;
	
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	
	@Attribute(required=false)
	private String title;
	
	
	@Attribute(required=false)
	private String fTitle;
	
	
	
	
	
	/*发布动态的时间*/
	@Attribute(required=false)
	private long time;
	
	
	/*组ID*/
	@Attribute(required=false)
	private long postGroupID;
	
	
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	
	
	public Content getContentTxt() {
		return contentTxt;
	}
	public void setContentTxt(Content contentTxt) {
		this.contentTxt = contentTxt;
	}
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
	public Game getGame() {
		return game;
	}
	public void setGame(Game game) {
		this.game = game;
	}
	public Pk getPk() {
		return pk;
	}
	public void setPk(Pk pk) {
		this.pk = pk;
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
	public Photos getPhotos() {
		return photos;
	}
	public void setPhotos(Photos photos) {
		this.photos = photos;
	}
	public Group getGroup() {
		return group;
	}
	public void setGroup(Group group) {
		this.group = group;
	}
	
	/**
	 * Carries no annotation, so Simple XML skips it and only setShowTime fills it.
	 */
	private String showTime;
}
