/*
 * Holds one entry of a group timeline, filled from XML by the Simple XML library through annotated
 * fields that are all optional, then read back through getters. Several values can arrive in two
 * forms, an XML attribute and a child element with the same name. The getters for nick name, group
 * name and content prefer the element form when it is non-empty and fall back to the attribute.
 * Fields without annotations, such as the display time and list position, are not mapped from XML
 * and change only through their setters. Image paths and flags live in BaseImageInfo, and the
 * overrides here read and write its inherited fields directly.
 */
package com.talsanor.xzm.vo.group;

import com.talsanor.xzm.vo.BaseImageInfo;
import com.talsanor.xzm.vo.Comment;
import com.talsanor.xzm.vo.Photo;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class TimeLine extends BaseImageInfo {		
	private static final long serialVersionUID = 1L;
	
	/**
	 * Carries no Simple XML annotation, so it is never read from XML and holds only what its
	 * setter was given.
	 */
	private String groupNameHtmlStr;
	private int certification;   /*认证*/
	/**
	 * Collects inline elements named comment, separately from commentItems, which collects
	 * elements named comments. It starts as an empty list, so callers can iterate it even when no
	 * such element was read.
	 */
	@ElementList(entry = "comment", inline = true, required = false)
	private List<Comment> textCommentItems = new ArrayList<Comment>();
	
	@Attribute(required = false)
	private long createDt;//创建时间
	@Attribute(required = false)
	private long updateDt;//更新时间
	
	/**
	 * The text element and the textID and textId attributes are three separate XML names.
	 * Attribute names are case-sensitive, so textID (a string) and textId (a number) never
	 * overwrite each other.
	 */
	@Element(name = "text", required = false)
	private Text text;
	@Attribute(required = false)
	private String textID;
	
	/**
	 * Lowercase nickname is a different attribute from nickName further down. getNickname returns
	 * only this one and ignores both nickName forms.
	 */
	@Attribute(required = false)
	private String nickname;
	
	@Attribute(required = false)
	private String contentNickname;
	@Element(name = "group", required = false)
	private Group textGroup;
	
	@Attribute(required = false)
	private int talsanorID;
	
	@Attribute(required = false)
	private int textTalsanorID;
	
	@Attribute(required = false)
	private long textId;

	/**
	 * Not annotated, so it is not read from XML. The same holds for showTime and position below.
	 */
	private int delType;  /* 删除方式 */
	@Attribute(required = false)
	private int repostTalsanorID;  /*转载文章的ID*/
	@Attribute(required = false)
	private String repostNickName;
	
	/**显示时间*/
	private String showTime;

	@Attribute(required = false)
	private String linkCode;
	@Attribute(required = false)
	private int privacyStatus;  /*隐私*/

	@Attribute(required = false)
	private int type;
	@Attribute(required = false)
	private int contentType;
	@Attribute(required = false)
	private long contentID;
	@Attribute(required = false)
	private int contentTalsanorID;
	@Attribute(required = false)
	private long photoId;
	@Attribute(required = false)
	private String photoDescription;

	@Attribute(required = false)
	private int activityTalsanorID;

	@Attribute(required = false)
	private int photoTalsanorID;

	@Attribute(required = false)
	private String photoProvidersType;

	/**
	 * The element named content, as opposed to the content attribute below. getContent prefers
	 * this value whenever it is non-empty.
	 */
	@Element(name = "content", required = false)
	private String content1;

	@Attribute(required = false)
	private String content;

	/**
	 * Starts as an empty string, so getModel returns "" rather than null when no model attribute
	 * was read and no setter was called.
	 */
	@Attribute(required = false)
	private String model = "";

	@Attribute(required = false)
	private long id;

	@Attribute(required = false)
	private long groupId;

	@Attribute(required = false)
	private int commentCount;
	
	@Attribute(required = false)
	private int likeCount;

	@Attribute(required = false)
	private String nickName;

	/**
	 * The element form of nickName. getNickName returns it instead of the attribute when it is
	 * neither null nor empty.
	 */
	@Element(name = "nickName", required = false)
	private String nickName1;

	@Attribute(required = false)
	private String groupName = "";

	/**
	 * The element form of groupName. Both forms start as "", so getGroupName returns "" when
	 * neither one is supplied.
	 */
	@Element(name = "groupName", required = false)
	private String groupName1 = "";
	@Element(required = false)
	private String description = "";

	@Attribute(required = false)
	private long time;

	@Attribute(required = false)
	private String title;

	@Attribute(required = false)
	private int star;

	@Attribute(required = false)
	private String fontColor;

	@Attribute(required = false)
	private int bold;

	/**
	 * Starts as an empty Photos object, so getPhotos is non-null unless setPhotos is given null.
	 * getPhotoItemPath relies on this for its null check.
	 */
	@Element(name = "photos", required = false)
	private Photos photos = new Photos();

	/**
	 * Collects inline elements named menu into the group item list.
	 */
	@ElementList(entry = "menu", inline = true, required = false)
	private List<Item> groupItems = new ArrayList<Item>();

	@ElementList(entry = "comments", inline = true, required = false)
	private List<Comment> commentItems = new ArrayList<Comment>();

	@Attribute(required = false)
	private int isLike;

	@Attribute(required = false)
	private int photoCount;

	@Attribute(required = false)
	private int memberCount;

	@Element(required = false)
	private String interestName;
	@Element(name = "photo", required = false)
	private Photo photo;

	private int position;// 第几个

	public TimeLine() {
	}

	/**
	 * Puts the cover photo argument into the inherited path field. getPath therefore returns it,
	 * while getCoverPhoto does not, because this constructor never sets coverPhoto.
	 */
	public TimeLine(String groupName, String linkCode, String coverPhoto,
			String description) {
		this.groupName = groupName;
		this.linkCode = linkCode;
		this.path = coverPhoto;
		this.description = description;
	}

	/**
	 * Passes all image paths and both big-image flags straight to BaseImageInfo and sets nothing
	 * in this class.
	 */
	public TimeLine(String path, String avatar, String coverPhoto,
			String interestPath, int bigImg, int isBigImage) {
		super(path, avatar, coverPhoto, interestPath, bigImg, isBigImage);
	}

	public String getGroupNameHtmlStr() {
		return groupNameHtmlStr;
	}

	public void setGroupNameHtmlStr(String groupNameHtmlStr) {
		this.groupNameHtmlStr = groupNameHtmlStr;
	}

	/**
	 * 
	 * 认证
	 */
	public int getCertification() {
		return certification;
	}

	public void setCertification(int certification) {
		this.certification = certification;
	}

	/**
	 * 
	 * 评论列表
	 */
	public List<Comment> getTextCommentItems() {
		return textCommentItems;
	}

	public void setTextCommentItems(List<Comment> textCommentItems) {
		this.textCommentItems = textCommentItems;
	}

	public long getCreateDt() {
		return createDt;
	}

	public void setCreateDt(long createDt) {
		this.createDt = createDt;
	}

	public long getUpdateDt() {
		return updateDt;
	}

	public void setUpdateDt(long updateDt) {
		this.updateDt = updateDt;
	}

	public Text getText() {
		return text;
	}

	public void setText(Text text) {
		this.text = text;
	}

	public String getTextID() {
		return textID;
	}

	public void setTextID(String textID) {
		this.textID = textID;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getContentNickname() {
		return contentNickname;
	}

	public void setContentNickname(String contentNickname) {
		this.contentNickname = contentNickname;
	}

	public Group getTextGroup() {
		return textGroup;
	}

	public void setTextGroup(Group textGroup) {
		this.textGroup = textGroup;
	}

	public int getTextTalsanorID() {
		return textTalsanorID;
	}

	public void setTextTalsanorID(int textTalsanorID) {
		this.textTalsanorID = textTalsanorID;
	}

	public long getTextId() {
		return textId;
	}

	public void setTextId(long textId) {
		this.textId = textId;
	}

	public int getDelType() {
		return delType;
	}

	public void setDelType(int delType) {
		this.delType = delType;
	}

	public int getRepostTalsanorID() {
		return repostTalsanorID;
	}

	public void setRepostTalsanorID(int repostTalsanorID) {
		this.repostTalsanorID = repostTalsanorID;
	}

	public String getRepostNickName() {
		return repostNickName;
	}

	public void setRepostNickName(String repostNickName) {
		this.repostNickName = repostNickName;
	}

	public String getLinkCode() {
		return linkCode;
	}

	public void setLinkCode(String linkCode) {
		this.linkCode = linkCode;
	}

	public int getPrivacyStatus() {
		return privacyStatus;
	}

	public void setPrivacyStatus(int privacyStatus) {
		this.privacyStatus = privacyStatus;
	}

	
	/**
	 * Another optional attribute, declared here among the methods rather than with the other
	 * fields. It is still mapped from XML like them.
	 */
	@Attribute(required = false)
	private int createGroupTalsanorID;

	public int getCreateGroupTalsanorID() {
		return createGroupTalsanorID;
	}

	public void setCreateGroupTalsanorID(int createGroupTalsanorID) {
		this.createGroupTalsanorID = createGroupTalsanorID;
	}

	/**
	 * This override and the others below read or write the inherited field directly, with no
	 * conversion.
	 */
	@Override
	public String getLocalCoverPath() {
		return localCoverPath;
	}

	@Override
	public void setLocalCoverPath(String localCoverPath) {
		this.localCoverPath = localCoverPath;
	}

	@Override
	public String getCoverPhoto() {
		return coverPhoto;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public long getContentID() {
		return contentID;
	}

	public void setContentID(long contentID) {
		this.contentID = contentID;
	}

	public int getContentTalsanorID() {
		return contentTalsanorID;
	}

	public void setContentTalsanorID(int contentTalsanorID) {
		this.contentTalsanorID = contentTalsanorID;
	}

	@Override
	public void setCoverPhoto(String coverPhoto) {
		this.coverPhoto = coverPhoto;
	}

	public String getPhotoDescription() {
		return photoDescription;
	}

	public String getPhotoProvidersType() {
		return photoProvidersType;
	}

	public void setPhotoProvidersType(String photoProvidersType) {
		this.photoProvidersType = photoProvidersType;
	}

	public void setPhotoDescription(String photoDescription) {
		this.photoDescription = photoDescription;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setNickName1(String nickName1) {
		this.nickName1 = nickName1;
	}

	public void setContent1(String content1) {
		this.content1 = content1;
	}

	public void setGroupName1(String groupName1) {
		this.groupName1 = groupName1;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public String getInterestName() {
		return interestName;
	}

	public void setInterestName(String interestName) {
		this.interestName = interestName;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	@Override
	public String getPath() {
		return path;
	}

	public long getPhotoId() {
		return photoId;
	}

	public void setPhotoId(long photoId) {
		this.photoId = photoId;
	}

	public int getActivityTalsanorID() {
		return activityTalsanorID;
	}

	public void setActivityTalsanorID(int activityTalsanorID) {
		this.activityTalsanorID = activityTalsanorID;
	}

	public int getPhotoTalsanorID() {
		return photoTalsanorID;
	}

	public void setPhotoTalsanorID(int photoTalsanorID) {
		this.photoTalsanorID = photoTalsanorID;
	}

	@Override
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Prefers the element value over the attribute. For example, nickName1 "" and nickName "Lee"
	 * give "Lee", while nickName1 "Ann" gives "Ann" whatever the attribute holds.
	 */
	public String getNickName() {
		return nickName1 != null && !"".equals(nickName1) ? nickName1
				: nickName;
	}

	/**
	 * Returns the path of the photo at index pos in the photo list. It returns "" when there is no
	 * Photos object or the list is empty, and null when pos is past the end.
	 */
	public String getPhotoItemPath(int pos) {

		String s = null;
		if(this != null && this.getPhotos() != null){
			// An empty list returns "" before any index is used. For example, pos 0 on an empty
			// list gives "", not null.
			if(this.getPhotos().getPhotoItems() != null && this.getPhotos().getPhotoItems().size() == 0)
				s = "";
			else{
				List<Photo> arrPhotos = this.getPhotos().getPhotoItems();
				// With two photos, pos 1 returns the second photo's path, while pos 2 fails this
				// test and returns null.
				if(pos < arrPhotos.size()){
					s = arrPhotos.get(pos).getPath();
				}else{
					s = null;
				}
			}

		}else{
			s = "";
		}

		return s;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public int getLikeCount() {
		return likeCount;
	}

	/**
	 * Same rule as getNickName: a non-empty groupName1 wins, otherwise the attribute groupName is
	 * returned, which may itself be "".
	 */
	public String getGroupName() {
		return groupName1 != null && !"".equals(groupName1) ? groupName1
				: groupName;
	}

	@Override
	public String getLocalAvatarPath() {
		return localAvatarPath;
	}

	// 大图标记
	@Override
	public int getBigImg() {
		return bigImg;
	}

	@Override
	public void setBigImg(int bigImg) {
		this.bigImg = bigImg;
	}

	@Override
	public int getIsBigImage() {
		return isBigImage;
	}

	@Override
	public void setIsBigImage(int isBigImage) {
		this.isBigImage = isBigImage;
	}	

	@Override
	public void setLocalAvatarPath(String localAvatarPath) {
		this.localAvatarPath = localAvatarPath;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getTalsanorID() {
		return talsanorID;
	}

	public void setTalsanorID(int talsanorID) {
		this.talsanorID = talsanorID;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public String getFontColor() {
		return fontColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public int getBold() {
		return bold;
	}

	public void setBold(int bold) {
		this.bold = bold;
	}

	/**
	 * Picks the content element if it is non-empty, otherwise the attribute, otherwise "". Each
	 * whitespace character is replaced by one space, with no collapsing, so "a\n\tb" becomes "a
	 * b" with two spaces. The result is therefore never null.
	 */
	public String getContent() {
		return content1 != null && !"".equals(content1) ? content1
				.replaceAll("\\s", " ") : content != null ? content
				.replaceAll("\\s", " ") : "";
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String getAvatar() {
		return this.avatar;
	}

	@Override
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public Photos getPhotos() {
		return photos;
	}

	public void setPhotos(Photos photos) {
		this.photos = photos;
	}

	public List<Item> getGroupItems() {
		return groupItems;
	}

	public void setGroupItems(List<Item> groupItems) {
		this.groupItems = groupItems;
	}

	public List<Comment> getCommentItems() {
		return commentItems;
	}

	public void setCommentItems(List<Comment> commentItems) {
		this.commentItems = commentItems;
	}

	public int getIsLike() {
		return isLike;
	}

	public void setIsLike(int isLike) {
		this.isLike = isLike;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public Photo getPhoto() {
		return photo;
	}

	public void setPhoto(Photo photo) {
		this.photo = photo;
	}
}
