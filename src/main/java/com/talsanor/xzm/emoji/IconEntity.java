/*
 * A mutable record for one emoji panel entry, with no logic of its own.
 * MyEmojiService.addEmojiToMap fills in its code, number and drawable resource.
 */
package com.talsanor.xzm.emoji;

import android.graphics.Bitmap;

/**
 * 表情面板中的一个表情：常用表情带表情码和图片资源，表情包中的表情带包序号、图片和版本
 */
public class IconEntity {
	/**
	 * This stays 0 when addEmojiToMap is given an empty id, as it is for the delete key.
	 */
	private int id;
	/** 表情码，如"[哈哈]"；删除键为"[]" */
	private String name;
	/**
	 * The drawable resource id. It stays 0 when the emoji's name had no entry in the map passed to
	 * addEmojiToMap.
	 */
	private int res;
	/** 选中后插入输入框的文字 */
	private String emojiText;
	/** 表情包中的图片表情 */
	private boolean emojiPic;
	private String emojiPath;
	private Bitmap bitmap;
	private int packageID;
	private String version;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public String getEmojiText() {
		return emojiText;
	}

	public void setEmojiText(String emojiText) {
		this.emojiText = emojiText;
	}

	public boolean isEmojiPic() {
		return emojiPic;
	}

	public void setEmojiPic(boolean emojiPic) {
		this.emojiPic = emojiPic;
	}

	public String getEmojiPath() {
		return emojiPath;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getPackageID() {
		return packageID;
	}

	public void setPackageID(int packageID) {
		this.packageID = packageID;
	}

	public String getVersion() {
		return version;
	}
}
