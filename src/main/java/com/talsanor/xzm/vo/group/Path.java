/*
 * Describes one photo, and serves both photos read from XML and photos about to be uploaded. The
 * id, path, size and params come from attributes. The server path, upload name and upload status
 * carry no annotation, so they are never filled from XML and are tracked only on the client during
 * upload.
 */
package com.talsanor.xzm.vo.group;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * 图片路径：相册、背景图、通知图片等的 photo 元素
 *
 */
public class Path implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The attribute name follows the field, so the XML must spell it pID. The accessors are getpID
	 * and setpID.
	 */
	@Attribute(required = false)
	private int pID;// 图片id
	@Attribute(required = false)
	private String path;// 图片地址（上传前为本地文件路径）
	@Attribute(required = false)
	private int w;// 宽
	@Attribute(required = false)
	private int h;// 高
	/**
	 * A value of -2 marks a forward. Other values are not checked here.
	 */
	@Attribute(required = false)
	private int params;// 帖子类型，-2 为转发

	/**
	 * None of these three fields is annotated, so parsing never fills them. A parsed Path has null
	 * photoPath and name and a status of 0.
	 */
	private String photoPath;// 上传后服务器返回的图片地址
	private String name;// 上传的文件名
	private int status;// 上传状态 0:上传中 1:完成

	public Path() {
	}

	/**
	 * Sets only path and size. For example, new Path(localFile, 640, 480) leaves pID at 0 and
	 * status at 0, which is the uploading state.
	 */
	public Path(String path, int w, int h) {
		this.path = path;
		this.w = w;
		this.h = h;
	}

	public int getpID() {
		return pID;
	}

	public void setpID(int pID) {
		this.pID = pID;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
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

	public int getParams() {
		return params;
	}

	public void setParams(int params) {
		this.params = params;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
