/*
 * Maps one top-up product from XML attributes: id, title, description and price.
 */
package com.talsanor.xzm.vo;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * 充值商品
 *
 */
public class Product implements Serializable {

	private static final long serialVersionUID = 1L;

	@Attribute(required = false)
	private String id;// 商品id

	@Attribute(required = false)
	private String title;// 商品名称

	/**
	 * Read from an attribute literally named desc.
	 */
	@Attribute(required = false)
	private String desc;// 商品描述

	/**
	 * Kept as text, so a price such as "30" is not converted to a number here.
	 */
	@Attribute(required = false)
	private String rmb;// 价格（元）

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getRmb() {
		return rmb;
	}

	public void setRmb(String rmb) {
		this.rmb = rmb;
	}
}
