/*
 * Simple XML binding for a search reply under XmlRoot: an optional message plus group and user
 * entries that sit directly under the root, because both lists are inline.
 */
package com.talsanor.xzm.network.xmlcenter;

import com.talsanor.xzm.vo.group.User;
import com.talsanor.xzm.vo.home.GroupItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 群搜索（group）和人搜索（user）的返回结果
 */
@Root(name = "XmlRoot")
public class SearchParse implements Serializable {
  private static final long serialVersionUID = 1L;
  @Element(name = "message", required = false)
  private Message         message;
  /**
   * groupItems starts as an empty list, but user has no initializer, so callers of getUser should
   * allow for null.
   */
  @ElementList(entry = "group", inline = true, required = false)
  private List<GroupItem> groupItems = new ArrayList<GroupItem>();
  @ElementList(entry = "user", inline = true, required = false)
  private List<User>      user;

  public Message getMessage() {
    return message;
  }

  public void setMessage(Message message) {
    this.message = message;
  }

  public List<GroupItem> getGroupItems() {
    return groupItems;
  }

  public void setGroupItems(List<GroupItem> groupItems) {
    this.groupItems = groupItems;
  }

  public List<User> getUser() {
    return user;
  }

  public void setUser(List<User> user) {
    this.user = user;
  }
}
