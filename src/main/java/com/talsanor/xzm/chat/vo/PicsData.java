/*
 * Holds one picture's URL and caption as a Serializable value, so it can be written and read back
 * with Java serialization.
 */
package com.talsanor.xzm.chat.vo;

import java.io.Serializable;

/**
 * 订阅号图文消息中的一张图片及其说明
 *
 */
public class PicsData implements Serializable {

	/**
	 * The fixed id keeps instances that were already serialized readable for as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String picUrl;// 图片地址
	private String desc;// 图片说明

	public PicsData(String picUrl, String desc) {
		this.picUrl = picUrl;
		this.desc = desc;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
