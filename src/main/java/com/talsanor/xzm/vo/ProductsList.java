/*
 * Maps the products element, gathering each product child into a list of Product objects.
 */
package com.talsanor.xzm.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * products 元素：充值商品列表
 *
 */
public class ProductsList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Inline entries, so product elements sit directly under products. A new object starts with an
	 * empty list.
	 */
	@ElementList(entry = "product", inline = true, required = false)
	private List<Product> productList = new ArrayList<Product>();

	public List<Product> getProductList() {
		return productList;
	}

	public void setProductList(List<Product> productList) {
		this.productList = productList;
	}
}
