/*
 * Holds one member-listing response read by Simple XML: two numeric attributes, a Message, an
 * Other section, up to four PersonList blocks and two runs of repeated person entries. OtherCenter
 * reuses this mapping for its nested reqfriends element.
 */
package com.talsanor.xzm.network.xmlcenter;

import com.talsanor.xzm.vo.group.Other;
import com.talsanor.xzm.vo.group.PersonList;
import com.talsanor.xzm.vo.home.PersonItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "XmlRoot")
public class MembersCenter implements Serializable {
  private static final long serialVersionUID = 1L;
  /**
   * count and next are ints, so an absent attribute reads as 0 and cannot be told apart from an
   * explicit 0.
   */
  @Attribute(required = false)
  private int           count;
  @Attribute(required = false)
  private int           next;
  /**
   * These four blocks use the group package's PersonList, not the home package type that HomeParse
   * maps.
   */
  @Element(name = "fans", required = false)
  private PersonList    fans;
  @Element(name = "following", required = false)
  private PersonList    following;
  /**
   * The field name differs from the XML: it is filled from the likePhotoWall element.
   */
  @Element(name = "likePhotoWall", required = false)
  private PersonList    likeMePeople;
  @Element(name = "message", required = false)
  private Message  message;
  @Element(name = "other", required = false)
  private Other    other;

  /**
   * Starts as an empty list, so with no customer elements the getter yields an empty list rather
   * than null. A caller can still store null through the setter.
   */
  @ElementList(entry = "customer", inline = true, required = false)
  private List<PersonItem> personItems = new ArrayList<PersonItem>();

  /**
   * Uses the same PersonItem type as personItems but is filled from repeated user elements.
   */
  @ElementList(entry = "user", inline = true, required = false)
  private List<PersonItem> userItems   = new ArrayList<PersonItem>();

  @Element(name = "users", required = false)
  private PersonList       personsList;

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public int getNext() {
    return next;
  }

  public void setNext(int next) {
    this.next = next;
  }

  public PersonList getFollowing() {
    return following;
  }

  public void setFollowing(PersonList following) {
    this.following = following;
  }

  public PersonList getFans() {
    return fans;
  }

  public void setFans(PersonList fans) {
    this.fans = fans;
  }

  public PersonList getLikeMePeople() {
    return likeMePeople;
  }

  public void setLikeMePeople(PersonList likeMePeople) {
    this.likeMePeople = likeMePeople;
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

  public List<PersonItem> getPersonItems() {
    return personItems;
  }

  public void setPersonItems(List<PersonItem> personItems) {
    this.personItems = personItems;
  }

  public List<PersonItem> getUserItems() {
    return userItems;
  }

  public void setUserItems(List<PersonItem> userItems) {
    this.userItems = userItems;
  }

  public PersonList getPersonsList() {
    return personsList;
  }

  public void setPersonsList(PersonList personsList) {
    this.personsList = personsList;
  }
}
