/*
 * Maps a product listing response into an optional Message and an optional ProductsList, each null
 * when the response omits it.
 */
package com.talsanor.xzm.network.xmlcenter;

import com.talsanor.xzm.vo.ProductsList;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class ProductCenter implements Serializable {
  private static final long serialVersionUID = 1L;
  @Element(name = "message", required = false)
  private Message      message;
  /**
   * The element name comes from the field name, products.
   */
  @Element(required = false)
  private ProductsList products;

  public Message getMessage() {
    return message;
  }

  public void setMessage(Message message) {
    this.message = message;
  }

  public ProductsList getProducts() {
    return products;
  }

  public void setProducts(ProductsList products) {
    this.products = products;
  }
}
