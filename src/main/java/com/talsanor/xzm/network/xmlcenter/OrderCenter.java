/*
 * Simple XML binding for an order reply: under the root element XmlRoot, an optional message
 * element and an optional order element, each field staying null when the reply omits it.
 */
package com.talsanor.xzm.network.xmlcenter;

import com.talsanor.xzm.vo.Order;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 下单的返回结果
 */
@Root(name = "XmlRoot")
public class OrderCenter implements Serializable {
  private static final long serialVersionUID = 1L;
  @Element(name = "message", required = false)
  private Message message;
  @Element(name = "order", required = false)
  private Order   order;

  public Message getMessage() {
    return message;
  }

  public void setMessage(Message message) {
    this.message = message;
  }

  public Order getOrder() {
    return order;
  }

  public void setOrder(Order order) {
    this.order = order;
  }
}
