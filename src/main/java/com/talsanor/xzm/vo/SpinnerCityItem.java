/*
 * Holds one province, city or district row for a location picker. The items link into a tree
 * through parentId.
 */
package com.talsanor.xzm.vo;

/**
 * 城市数据库中的省/市/区
 *
 */
public class SpinnerCityItem {

	private int orderId;// 编号
	/**
	 * Refers to another item's orderId, which is how a city is tied to its province.
	 */
	private int parentId;// 上级编号
	private String name;// 名称

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns only the name, so any code that shows the item through toString displays just the
	 * name, and it returns null when no name is set.
	 */
	@Override
	public String toString() {
		return name;
	}
}
