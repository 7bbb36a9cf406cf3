/*
 * Maps a whole XmlRoot response onto one object through Simple XML annotations. The framework
 * reads an optional name attribute, up to three Other sections, a Message, a customer record, a
 * timelines block and two runs of repeated list entries, and the getters hand these to callers.
 * Every mapping is optional, so any part the response leaves out stays null, and callers must
 * check each getter before use.
 */
package com.talsanor.xzm.network.xmlcenter;

import com.talsanor.xzm.vo.CustomerInfo;
import com.talsanor.xzm.vo.group.GroupTimelineList;
import com.talsanor.xzm.vo.group.Other;
import com.talsanor.xzm.vo.home.GroupList;
import com.talsanor.xzm.vo.home.PersonList;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "XmlRoot")
public class HomeParse implements Serializable {

  private static final long serialVersionUID = 1L;
  @Attribute(required = false)
  private String name;
  /**
   * Filled from the singular friend element even though the field name is plural. friends, other
   * and world share the Other type and differ only by element name.
   */
  @Element(name = "friend", required = false)
  private Other friends;
  @Element(name = "message", required = false)
  private Message message;
  @Element(name = "other", required = false)
  private Other other;
  @Element(name = "world", required = false)
  private Other    world;

  public Other getWorld() {
    return world;
  }

  public void setWorld(Other world) {
    this.world = world;
  }

  /**
   * Inline list, so there is no wrapping element: each customerList element directly under XmlRoot
   * becomes one PersonList of the home package type. With no such elements the field stays null,
   * not empty.
   */
  @ElementList(entry = "customerList", inline = true, required = false)
  private List<PersonList>  persons;
  @ElementList(entry = "groupList", inline = true, required = false)
  private List<GroupList>   groups;

  @Element(name = "customer", required = false)
  private CustomerInfo       customer;
  
  @Element(name = "timelines", required = false)
  private GroupTimelineList timeLineList;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Other getFriends() {
    return friends;
  }

  public void setFriends(Other friends) {
    this.friends = friends;
  }

  public Message getMessage() {
    return message;
  }

  public void setMessage(Message message) {
    this.message = message;
  }

  public Other getOther() {
    return other;
  }

  public void setOther(Other other) {
    this.other = other;
  }

  public List<PersonList> getPersons() {
    return persons;
  }

  public void setPersons(List<PersonList> persons) {
    this.persons = persons;
  }

  public List<GroupList> getGroups() {
    return groups;
  }

  public void setGroups(List<GroupList> groups) {
    this.groups = groups;
  }

  public CustomerInfo getCustomer() {
    return customer;
  }

  public void setCustomer(CustomerInfo customer) {
    this.customer = customer;
  }

  public GroupTimelineList getTimeLineList() {
    return timeLineList;
  }

  public void setTimeLineList(GroupTimelineList timeLineList) {
    this.timeLineList = timeLineList;
  }

}
