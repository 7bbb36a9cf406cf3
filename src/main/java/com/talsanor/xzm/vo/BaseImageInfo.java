/*
 * Holds one server picture's addresses, its size flags and its dimensions, all read from XML
 * attributes, plus the local file paths that are set on the device afterwards. Every annotated
 * field is optional, so an element that lacks an attribute leaves a String null and an int 0. The
 * three local paths carry no annotation and get values only through their setters.
 */
package com.talsanor.xzm.vo;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * 图片信息基类：服务器图片地址、宽高及本地缓存路径
 *
 */
public class BaseImageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * With required = false the parser accepts an element without this attribute instead of
	 * failing.
	 */
	@Attribute(required = false)
	protected String path;// 图片地址
	@Attribute(required = false)
	protected String avatar;// 头像地址
	@Attribute(required = false)
	protected String coverPhoto;// 封面地址
	@Attribute(required = false)
	protected String interestPath;// 兴趣图片地址
	@Attribute(required = false)
	protected int bigImg;// 大图标记
	@Attribute(required = false)
	protected int isBigImage;// 是否大图
	/**
	 * w and h stay 0 when the attribute is absent, so a caller can't tell a missing size from a
	 * real zero.
	 */
	@Attribute(required = false)
	protected int w;// 图片宽
	@Attribute(required = false)
	protected int h;// 图片高

	/**
	 * Not annotated, so the XML parser neither reads nor writes this field or the two below it.
	 */
	protected String localImgPath;// 图片本地路径
	protected String localAvatarPath;// 头像本地路径
	protected String localCoverPath;// 封面本地路径

	public BaseImageInfo() {
	}

	/**
	 * Sets only the four addresses and two flags; w, h and the local paths keep their defaults of
	 * 0 and null until their setters run.
	 */
	public BaseImageInfo(String path, String avatar, String coverPhoto,
			String interestPath, int bigImg, int isBigImage) {
		this.path = path;
		this.avatar = avatar;
		this.coverPhoto = coverPhoto;
		this.interestPath = interestPath;
		this.bigImg = bigImg;
		this.isBigImage = isBigImage;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCoverPhoto() {
		return coverPhoto;
	}

	public void setCoverPhoto(String coverPhoto) {
		this.coverPhoto = coverPhoto;
	}

	public String getInterestPath() {
		return interestPath;
	}

	public void setInterestPath(String interestPath) {
		this.interestPath = interestPath;
	}

	public int getBigImg() {
		return bigImg;
	}

	public void setBigImg(int bigImg) {
		this.bigImg = bigImg;
	}

	public int getIsBigImage() {
		return isBigImage;
	}

	public void setIsBigImage(int isBigImage) {
		this.isBigImage = isBigImage;
	}

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}

	public String getLocalImgPath() {
		return localImgPath;
	}

	public void setLocalImgPath(String localImgPath) {
		this.localImgPath = localImgPath;
	}

	public String getLocalAvatarPath() {
		return localAvatarPath;
	}

	public void setLocalAvatarPath(String localAvatarPath) {
		this.localAvatarPath = localAvatarPath;
	}

	public String getLocalCoverPath() {
		return localCoverPath;
	}

	public void setLocalCoverPath(String localCoverPath) {
		this.localCoverPath = localCoverPath;
	}
}
