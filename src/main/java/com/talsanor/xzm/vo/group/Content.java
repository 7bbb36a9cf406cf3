/*
 * Models one group post as parsed by Simple XML: attributes supply ids, counts, flags and
 * timestamps, and child elements supply text, photos and optional nested objects. Six fields have
 * no annotation (isTemporaryData, position, showDt, showTime, descHtmlString, game), so parsing
 * leaves them at their defaults and only their setters change them. The CONTENT_TYPE_* constants
 * are int codes for kinds of content and are not read anywhere in this class. The class is
 * Serializable but, unlike the group Action in the same package, not Parcelable.
 */
package com.talsanor.xzm.vo.group;

import com.talsanor.xzm.vo.Photo;
import com.talsanor.xzm.vo.PostsScores;
import com.talsanor.xzm.vo.Providers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * Java serialization writes every non-static field, including the unannotated ones, so each
 * non-null nested object (Photo items, Providers, PostsScores, Operating, Game, vo.Action) must be
 * Serializable or writing throws NotSerializableException.
 */
public class Content implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 图文 类型
	 */
	public static final int CONTENT_TYPE_PHOTOS = 0;
	
	/**
	 * 图文商品 类型
	 */
	public static final int CONTENT_TYPE_PHOTOS_GOODS = 1;

	/**
	 * 文本 类型
	 */
	public static final int CONTENT_TYPE_TEXT = 2;

	/**
	 * 群公告 类型
	 */
	public static final int CONTENT_TYPE_GROUP_NOTICE = 3;
	
	/**
	 * 单张图片专用
	 */
	public static final int CONTENT_TYPE_SINGLE_PHOTO = 4;
	
	/**
	 * 推荐游戏
	 */
	public static final int CONTENT_TYPE_RECOMMEND_GAME = 6;

	/**
	 * 是否是临时数据
	 */
	private boolean isTemporaryData = false;



	/**
	 * 当前的position
	 */
	private int position;

	public boolean isTemporaryData() {
		return isTemporaryData;
	}

	public void setTemporaryData(boolean isTemporaryData) {
		this.isTemporaryData = isTemporaryData;
	}

	
	
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * 显示时间格式化后的时间
	 */
	private String showDt;

	/**
	 * 最后更新时间
	 */
	@Attribute(required = false)
	private long lastUpdateDt;

	/**
	 * 发帖类型
	 */
	@Attribute(required = false)
	private int postType;

	/**
	 * postsActionID
	 */
	@Attribute(required = false)
	private int postsActionID;

	@Attribute(required = false)
	private String model;

	/**
	 * 频道
	 */
	@Attribute(required = false)
	private String linkCode;

	/**
	 * Inline list: each photo child element sitting directly under the post element becomes one
	 * Photo, with no wrapping list element. It starts as an empty ArrayList, so getPhotoItems
	 * gives a non-null list unless something sets it to null.
	 */
	@ElementList(entry = "photo", inline = true, required = false)
	private List<Photo> photoItems = new ArrayList<Photo>();

	/**
	 * 游戏信息
	 */
	private Game game;

	/**
	 * Optional child element that stays null when missing, so getOperating() needs a null check;
	 * the same holds for providers, action and postScores.
	 */
	@Element(required = false)
	private Operating operating;

	/**
	 * Written fully qualified because the simple name Action in this package resolves to
	 * com.talsanor.xzm.vo.group.Action, a different class.
	 */
	@Element(required = false)
	private com.talsanor.xzm.vo.Action action;

	/**
	 * 推荐的数量
	 */
	@Attribute(required = false)
	private int recommendCount;

	/**
	 * 是否加精 0不加精1加精
	 */
	@Attribute(required = false)
	private int isDigest;

	/**
	 * 是否推荐：0否；1是
	 */
	@Attribute(required = false)
	private int isRecommend;

	/**
	 * postID is a long, so ids above Integer.MAX_VALUE (2,147,483,647) parse without overflow,
	 * unlike the int-typed postsActionID and postTalsanorID.
	 */
	@Attribute(required = false)
	private long postID;

	@Element(required = false)
	private Providers providers;

	/**
	 * 标题
	 */
	@Attribute(required = false)
	private String title;

	@Attribute(required = false)
	private int declare;

	/**
	 * 创建时间
	 */
	@Attribute(required = false)
	private long createDt;

	/**
	 * 文本内容
	 */
	@Element(required = false)
	private String textContent;


	/**
	 * HTML 格式的文本内容
	 */
	private String descHtmlString;

	
	
	/**
	 * 文本内容
	 */
	@Element(name = "contentText", required = false)
	private String contentText;

	/**
	 * 评论数
	 */
	@Attribute(required = false)
	private int commentCount;

	/**
	 * 是否喜欢 0不是1是喜欢
	 */
	@Attribute(required = false)
	private int isLike;

	/**
	 * 相关链接
	 */
	@Attribute(required = false)
	private String path;

	/**
	 * 昵称
	 */
	@Attribute(required = false)
	private String contentNickname;

	/**
	 * 喜欢数
	 */
	@Attribute(required = false)
	private int likeCount;

	/**
	 * 时间线ID
	 */
	@Attribute(required = false)
	private long timelineID;

	private String showTime;


	@Attribute(required = false)
	private int postTalsanorID;

	@Attribute(required = false)
	private int scores;


	@Attribute(required = false)
	private int disLikeCount;

	@Attribute(required = false)
	private int isDisLike;

	@Attribute(required = false)
	private int best;
	

	
	
	public String getShowDt() {
		return showDt;
	}

	/**
	 * showDt holds text that is already formatted; nothing here derives it from createDt or
	 * lastUpdateDt, so a caller must compute it and set it.
	 */
	public void setShowDt(String showDt) {
		this.showDt = showDt;
	}

	public String getContentNickname() {
		return contentNickname;
	}

	public void setContentNickname(String contentNickname) {
		this.contentNickname = contentNickname;
	}

	public int getDisLikeCount() {
		return disLikeCount;
	}

	public void setDisLikeCount(int disLikeCount) {
		this.disLikeCount = disLikeCount;
	}

	public int getIsDisLike() {
		return isDisLike;
	}

	public void setIsDisLike(int isDisLike) {
		this.isDisLike = isDisLike;
	}

	/**
	 * The XML element name is PostsScores, not the field name, so renaming this field leaves
	 * parsing unchanged, while changing the name= value would break it.
	 */
	@Element(name = "PostsScores", required = false)
	private PostsScores postScores;

	public int getBest() {
		return best;
	}

	public void setBest(int best) {
		this.best = best;
	}

	public String getDescHtmlString() {
		return descHtmlString;
	}

	public void setDescHtmlString(String descHtmlString) {
		this.descHtmlString = descHtmlString;
	}

	public int getPostsActionID() {
		return postsActionID;
	}

	public void setPostsActionID(int postsActionID) {
		this.postsActionID = postsActionID;
	}

	public PostsScores getPostScores() {
		return postScores;
	}

	public void setPostScores(PostsScores postScores) {
		this.postScores = postScores;
	}

	public Operating getOperating() {
		return operating;
	}

	public void setOperating(Operating operating) {
		this.operating = operating;
	}

	public Providers getProviders() {
		return providers;
	}

	public void setProviders(Providers providers) {
		this.providers = providers;
	}

	/**
	 * Callers in this package get the vo.Action type here, not the Parcelable group Action, and
	 * must write its qualified name too.
	 */
	public com.talsanor.xzm.vo.Action getAction() {
		return action;
	}

	public void setAction(com.talsanor.xzm.vo.Action action) {
		this.action = action;
	}

	/**
	 * game has no annotation, so a parsed Content never carries a Game; it is null until setGame
	 * is called.
	 */
	public Game getGame() {
		return game;
	}

	public void setGame(Game game) {
		this.game = game;
	}

	/**
	 * Read from the contentText child element, separate from textContent (element textContent); a
	 * post may carry either, both or neither, so callers can't assume one of them is set.
	 */
	public String getContentText() {
		return contentText;
	}

	public void setContentText(String contentText) {
		this.contentText = contentText;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getTimelineID() {
		return timelineID;
	}

	public void setTimelineID(long timelineID) {
		this.timelineID = timelineID;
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

	public int getScores() {
		return scores;
	}

	public void setScores(int scores) {
		this.scores = scores;
	}

	public int getPostTalsanorID() {
		return postTalsanorID;
	}

	public void setPostTalsanorID(int postTalsanorID) {
		this.postTalsanorID = postTalsanorID;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getLinkCode() {
		return linkCode;
	}

	public void setLinkCode(String linkCode) {
		this.linkCode = linkCode;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public long getLastUpdateDt() {
		return lastUpdateDt;
	}

	public void setLastUpdateDt(long lastUpdateDt) {
		this.lastUpdateDt = lastUpdateDt;
	}

	public int getIsDigest() {
		return isDigest;
	}

	public void setIsDigest(int isDigest) {
		this.isDigest = isDigest;
	}

	public int getDeclare() {
		return declare;
	}

	public void setDeclare(int declare) {
		this.declare = declare;
	}

	public long getCreateDt() {
		return createDt;
	}

	public void setCreateDt(long createDt) {
		this.createDt = createDt;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getIsLike() {
		return isLike;
	}

	public void setIsLike(int isLike) {
		this.isLike = isLike;
	}

	public int getRecommendCount() {
		return recommendCount;
	}

	public void setRecommendCount(int recommendCount) {
		this.recommendCount = recommendCount;
	}

	public int getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTextContent() {
		return textContent;
	}

	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}

	public String getShowTime() {
		return showTime;
	}

	/**
	 * Returns the live list, not a copy: adding or removing photos through it changes this Content
	 * directly.
	 */
	public List<Photo> getPhotoItems() {
		return photoItems;
	}

	public void setPhotoItems(List<Photo> photoItems) {
		this.photoItems = photoItems;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}
}
