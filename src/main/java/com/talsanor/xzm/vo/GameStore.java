/*
 * Maps one game store item from XML attributes: id, logo, gold price and remaining count.
 */
package com.talsanor.xzm.vo;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * 游戏商店商品
 *
 */
public class GameStore implements Serializable {

	private static final long serialVersionUID = 1L;

	@Attribute(required = false)
	private int id;// 商品id

	@Attribute(required = false)
	private String logo;// 商品图标

	/**
	 * A plain int price. Nothing here compares it against a user's balance.
	 */
	@Attribute(required = false)
	private int gold;// 所需金币

	/**
	 * Only holds the value read. Nothing in this class decrements it when an item is bought.
	 */
	@Attribute(required = false)
	private int count;// 剩余数量

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
