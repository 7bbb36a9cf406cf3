/*
 * Holds one group activity entry that Simple XML reads from or writes to XML. Nested objects
 * (content, photos, customer, game, pk, quote, group) come from child elements, and ids, type
 * codes, titles and timestamps come from attributes. Every mapping is optional, so a missing
 * element leaves its field null and a missing numeric attribute leaves 0. Beyond that mapping the
 * class only stores values.
 */
package com.talsanor.xzm.vo.group;

import com.talsanor.xzm.vo.CustomerInfo;
import com.talsanor.xzm.vo.Pk;
import com.talsanor.xzm.vo.Quote;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * 组的动态
 */
public class GroupTimeLine implements Serializable{

	/**
	 * Kept fixed so Java serialization keeps matching across builds as long as field changes stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	@Element(required=false)
	private Content content;
	
	/**
	 * Starts as an empty Photos, so an entry without a photos element still returns an object from
	 * getPhotos unless setPhotos stores null.
	 */
	@Element(name="photos",required=false)
	private Photos photos=new Photos();
	
	/**
	 * Read from the element named customer, not from the field name.
	 */
	@Element(name="customer",required=false)
	private CustomerInfo customerInfo;
	/**
	 * Read here as plain element text, whereas GroupTimeLines maps an element of the same name to
	 * a Content object.
	 */
	@Element(required=false)
	private String contentText;
	
	@Element(required=false)
	private Game game;
	@Element(required=false)
	private Pk pk;
	@Element(required=false)
	private Quote quote;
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
	
	/**
	 * The explicit 0 matches the int default, so an entry without this attribute reports 0.
	 */
	@Attribute(required=false)
	private int  editRecommend=0;
	
	public int getEditRecommend() {
		return editRecommend;
	}
	public void setEditRecommend(int editRecommend) {
		this.editRecommend = editRecommend;
	}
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
	
	public String getContentText() {
		return contentText;
	}
	public void setContentText(String contentText) {
		this.contentText = contentText;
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
	public Quote getQuote() {
		return quote;
	}
	public void setQuote(Quote quote) {
		this.quote = quote;
	}
	public Group getGroup() {
		return group;
	}
	public void setGroup(Group group) {
		this.group = group;
	}
	
	
	/**
	 * Has no Simple XML annotation, so it is never read from or written to XML and is filled only
	 * through setShowTime, though Java serialization still carries it.
	 */
	private String showTime;
	
}
