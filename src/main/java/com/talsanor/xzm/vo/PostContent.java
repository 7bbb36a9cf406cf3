/*
 * Holds one piece of a post being composed on the device, carrying none of the XML annotations the
 * other beans use. Each instance pairs the text, title and type with at most one photo, which has
 * a local file path, the server path filled in after upload, an optional upload name and a size.
 * Instances are built through either constructor and then updated through setters as upload and
 * selection progress. Because it implements Serializable, it can be passed around as a whole
 * object.
 */
package com.talsanor.xzm.vo;

import java.io.Serializable;

/**
 * 待发布的帖子内容：文字及每张图片的本地路径、上传后地址和尺寸
 *
 */
public class PostContent implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A position in the pending list, not a server id.
	 */
	private int id;// 在待发布列表中的序号
	private long groupId;// 群组id
	private String localPhotoPath;// 图片本地路径
	/**
	 * Separate from localPhotoPath, so a photo remains traceable to its local file after the
	 * server path is set.
	 */
	private String photoPath;// 上传后服务器返回的图片地址
	private String photoName;// 上传的文件名（不含后缀）
	private int photoWidth;// 图片宽
	private int photoHeight;// 图片高
	private String content;// 文字内容
	private String title;// 标题
	private int postType;// 帖子类型
	/**
	 * Used as the photo's ordering key, so two entries with equal values have no defined order
	 * between them.
	 */
	private long createDate;// 创建时间，作为图片的顺序
	/**
	 * A value of 0 marks a new post that has no server id yet.
	 */
	private long contentId;// 同步的帖子id，新帖为0
	private int moduleID;// 版块id
	/**
	 * The getter is isSelected and the setter is setSelected, following the JavaBeans boolean
	 * naming.
	 */
	private boolean isSelected;// 是否选中

	public PostContent() {
	}

	/**
	 * Sets twelve fields. moduleID and isSelected are not parameters, so they start at 0 and false
	 * and must be set afterwards when needed.
	 */
	public PostContent(int id, long groupId, String localPhotoPath,
			String photoPath, String photoName, int photoWidth,
			int photoHeight, String content, String title, int postType,
			long createDate, long contentId) {
		this.id = id;
		this.groupId = groupId;
		this.localPhotoPath = localPhotoPath;
		this.photoPath = photoPath;
		this.photoName = photoName;
		this.photoWidth = photoWidth;
		this.photoHeight = photoHeight;
		this.content = content;
		this.title = title;
		this.postType = postType;
		this.createDate = createDate;
		this.contentId = contentId;
	}

	/**
	 * Delegates with photoName set to null. For example, passing a server path and a size of 640
	 * by 480 yields an entry with no upload name, which setPhotoName can fill in later.
	 */
	public PostContent(int id, long groupId, String localPhotoPath,
			String photoPath, int photoWidth, int photoHeight, String content,
			String title, int postType, long createDate, long contentId) {
		this(id, groupId, localPhotoPath, photoPath, null, photoWidth,
				photoHeight, content, title, postType, createDate, contentId);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public String getLocalPhotoPath() {
		return localPhotoPath;
	}

	public void setLocalPhotoPath(String localPhotoPath) {
		this.localPhotoPath = localPhotoPath;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public String getPhotoName() {
		return photoName;
	}

	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}

	public int getPhotoWidth() {
		return photoWidth;
	}

	public void setPhotoWidth(int photoWidth) {
		this.photoWidth = photoWidth;
	}

	public int getPhotoHeight() {
		return photoHeight;
	}

	public void setPhotoHeight(int photoHeight) {
		this.photoHeight = photoHeight;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPostType() {
		return postType;
	}

	public void setPostType(int postType) {
		this.postType = postType;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public long getContentId() {
		return contentId;
	}

	public void setContentId(long contentId) {
		this.contentId = contentId;
	}

	public int getModuleID() {
		return moduleID;
	}

	public void setModuleID(int moduleID) {
		this.moduleID = moduleID;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
