/*
 * Maps a top-up order from XML attributes: order number, product id, amount and order type.
 */
package com.talsanor.xzm.vo;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * 充值订单
 *
 */
public class Order implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a String, so an order number is never parsed as a number here.
	 */
	@Attribute(required = false)
	private String id;// 订单号

	@Attribute(required = false)
	private String productID;// 商品id

	/**
	 * Held as text exactly as received, for example "6.00" stays the string "6.00". Any arithmetic
	 * needs an explicit parse by the caller.
	 */
	@Attribute(required = false)
	private String rmb;// 金额（元）

	@Attribute(required = false)
	private int type;// 订单类型

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getRmb() {
		return rmb;
	}

	public void setRmb(String rmb) {
		this.rmb = rmb;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
