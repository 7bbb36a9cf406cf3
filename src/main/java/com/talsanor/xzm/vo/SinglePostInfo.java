/*
 * Describes one post as read from XML by Simple XML. Scalar attributes give IDs, titles, times and
 * types. Optional child elements carry text, a pk, photos, a quote, customer info, a challenge, a
 * task, a group, content, declares, comments, a game and an operating block. Every mapping is
 * optional, so parts that are absent stay 0, null or their initial values. showTime and
 * isSendingMood have no annotation: they are set only through their setters, yet they still travel
 * with Java serialization.
 */
package com.talsanor.xzm.vo;

import com.talsanor.xzm.vo.group.Game;
import com.talsanor.xzm.vo.group.Group;
import com.talsanor.xzm.vo.group.Operating;
import com.talsanor.xzm.vo.group.Photos;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class SinglePostInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**帖子类id*/
	@Attribute(required=false)
	private long postGroupID;
	@Attribute(required=false)
	private long timelineID; 
	
	/**
	 * fTitle and title are separate attributes with separate getters; one does not fill the other.
	 */
	@Attribute(required=false)
	private String fTitle;
	@Attribute(required=false)
	private String imgPath;
	@Attribute(required=false)
	private long time;
	@Attribute(required=false)
	private String title;
	@Attribute(required=false)
	private int fType;
    
	@Attribute(required=false)
    private long tID;

	/**
	 * Not read from XML; it stays null until a caller sets it, and time keeps the raw long value.
	 */
	private String showTime;
	
	/**是否为编辑推荐发布*/ 
	@Attribute(required=false)
	private int editRecommend= 0;
	
	@Attribute(required=false)
	private int type;
	
	@Element(required=false)
	private String contentText;
	@Element(required=false)
	private Pk pk;
	/**
	 * Starts as an empty Photos rather than null, so getPhotos returns an object even when the XML
	 * has no photos element, unless setPhotos is given null.
	 */
	@Element(required=false)
	private Photos photos = new Photos();
	@Element(required=false)
	private Quote quote;
	@Element(required=false)
	private ContentCusInfo customer;
	@Element(required=false)
	private JoinChallenge joinChallenge;
	@Element(required=false)
	private DailyTask task;
	
	
    public DailyTask getTask() {
		return task;
	}
	public void setTask(DailyTask task) {
		this.task = task;
	}
	public JoinChallenge getJoinChallenge() {
		return joinChallenge;
	}
	public void setJoinChallenge(JoinChallenge joinChallenge) {
		this.joinChallenge = joinChallenge;
	}
	// 是否正在发表
	private boolean isSendingMood = false;

	public boolean isSendingMood() {
		return isSendingMood;
	}

	public void setSendingMood(boolean isSendingMood) {
		this.isSendingMood = isSendingMood;
	}

	/**
	 * The XML element is named group while the field is groupItem, so the element name must stay
	 * group for the mapping to hold.
	 */
	@Element(name="group",required=false)
	private Group groupItem;

	public Group getGroupItem() {
		return groupItem;
	}
	public void setGroupItem(Group groupItem) {
		this.groupItem = groupItem;
	}

	/**
	 * The type is the Content class from the group package, written out in full; the element name
	 * comes from the field, content.
	 */
	@Element(required=false)
	private com.talsanor.xzm.vo.group.Content content;

	public com.talsanor.xzm.vo.group.Content getContent() {
		return content;
	}

	public void setContent(com.talsanor.xzm.vo.group.Content content) {
		this.content = content;
	}
	
	public ContentCusInfo getCustomer() {
		return customer;
	}

	public void setCustomer(ContentCusInfo customer) {
		this.customer = customer;
	}


	/**
	 * Declares and Comments are each mapped as a single child element here; a list of replies is
	 * read by SinglePostReplys.
	 */
	@Element(required=false)
	private Declares declares;

	public Declares getDeclares() {
		return declares;
	}
	public void setDeclares(Declares declares) {
		this.declares = declares;
	}


	@Element(required=false)
	private Comments comments;
	public Comments getComments() {
		return comments;
	}

	public void setComments(Comments comments) {
		this.comments = comments;
	}
	
	
	@Element(required=false)
	private Game game;

	public Game getGame() {
		return game;
	}
	public void setGame(Game game) {
		this.game = game;
	}
	
	
	@Element(required=false)
	private Operating operating;

	public Operating getOperating() {
		return operating;
	}
	public void setOperating(Operating operating) {
		this.operating = operating;
	}
	/**
	 * postGroupID, timelineID and tID are longs, unlike the int type fields, so callers must not
	 * narrow them to int.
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
	public String getfTitle() {
		return fTitle;
	}
	public void setfTitle(String fTitle) {
		this.fTitle = fTitle;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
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
	public String getContentText() {
		return contentText;
	}
	public void setContentText(String contentText) {
		this.contentText = contentText;
	}
	public Pk getPk() {
		return pk;
	}
	public void setPk(Pk pk) {
		this.pk = pk;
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
	public String getShowTime() {
		return showTime;
	}
	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}
	/**编辑推荐发布，默认0*/
	public int getEditRecommend() {
		return editRecommend;
	}
	public void setEditRecommend(int editRecommend) {
		this.editRecommend = editRecommend;
	}
	public long gettID() {
		return tID;
	}
	public void settID(long tID) {
		this.tID = tID;
	}
	
	
}
