/*
 * Serves as a catch-all mapping for XmlRoot responses. Simple XML fills whichever optional parts
 * the response contains, leaving the rest null: a Message, single blocks such as photos,
 * moduleList, groupInfo, customer and recommend, and many runs of inline repeated entries. Several
 * element names share one item type, so the same class parses different kinds of entry depending
 * on the tag. Unlike the other response classes here, it does not implement Serializable, so
 * instances cannot go through Java object serialization.
 */
package com.talsanor.xzm.network.xmlcenter;

import com.talsanor.xzm.vo.CategoryStyle;
import com.talsanor.xzm.vo.City;
import com.talsanor.xzm.vo.Comment;
import com.talsanor.xzm.vo.CustomerInfo;
import com.talsanor.xzm.vo.GroupStyle;
import com.talsanor.xzm.vo.MemberStyle;
import com.talsanor.xzm.vo.PhotoList;
import com.talsanor.xzm.vo.UserStyle;
import com.talsanor.xzm.vo.group.Category;
import com.talsanor.xzm.vo.group.Group;
import com.talsanor.xzm.vo.group.ModuleList;
import com.talsanor.xzm.vo.group.Recommend;
import com.talsanor.xzm.vo.group.TimeLine;
import com.talsanor.xzm.vo.group.Title;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "XmlRoot")
public class ParserCenter {
  @Element(name = "message", required = false)
  private Message message;
  /**
   * Inline lists like this one have no wrapper element: every other element directly under XmlRoot
   * becomes one CategoryStyle. With none present, the field stays null rather than empty.
   */
  @ElementList(entry = "other", inline = true, required = false)
  private List<CategoryStyle> otherItems;
  /**
   * timeline, activity and text entries all map to TimeLine but land in three separate lists, so a
   * caller must pick the list that matches the tag the response used.
   */
  @ElementList(entry = "timeline", inline = true, required = false)
  private List<TimeLine>      timeLineItems;
  @ElementList(entry = "activity", inline = true, required = false)
  private List<TimeLine>      dynamicLineItems;
  @ElementList(entry = "text", inline = true, required = false)
  private List<TimeLine>      textItems;
  @Element(name = "photos", required = false)
  private PhotoList           photoList;
  /**
   * Each members element becomes one MemberStyle; the field name is singular, but it holds the
   * whole list.
   */
  @ElementList(entry = "members", inline = true, required = false)
  private List<MemberStyle>   memberStyle;
  /**
   * like and comment entries share the Comment type but are kept apart in likeItems and
   * commentItems.
   */
  @ElementList(entry = "like", inline = true, required = false)
  private List<Comment>       likeItems;
  @ElementList(entry = "comment", inline = true, required = false)
  private List<Comment>       commentItems;
  @ElementList(entry = "interest", inline = true, required = false)
  private List<Category>      interestItems;
  @Element(name = "moduleList", required = false)
  private ModuleList          moduleList;
  @Element(name = "groupInfo", required = false)
  private Group               groupItem;
  /**
   * This is a single customer element, not a list, despite the plural field name.
   */
  @Element(name = "customer", required = false)
  private CustomerInfo        customerItems;
  /**
   * The field is spelled recommand but is filled from the recommend element. Renaming the field
   * does not change parsing as long as the name attribute is kept.
   */
  @Element(name = "recommend", required = false)
  private Recommend           recommand;
  @ElementList(entry = "title", inline = true, required = false)
  private List<Title>         titleItems;
  /**
   * home entries use the same CategoryStyle type as other entries; the two lists are filled
   * independently.
   */
  @ElementList(entry = "home", inline = true, required = false)
  private List<CategoryStyle> homeItems;
  /**
   * followers and following entries both become UserStyle items, kept in separate lists.
   */
  @ElementList(entry = "followers", inline = true, required = false)
  private List<UserStyle>     followerItems;
  @ElementList(entry = "following", inline = true, required = false)
  private List<UserStyle>     followingItems;
  /**
   * createGroups, privacyGroups and category entries all become GroupStyle items. Each entry name
   * feeds its own list, so one response can fill any mix of them.
   */
  @ElementList(entry = "createGroups", inline = true, required = false)
  private List<GroupStyle>    createGroupItems;
  @ElementList(entry = "privacyGroups", inline = true, required = false)
  private List<GroupStyle>    privacyGroupItems;
  @ElementList(entry = "category", inline = true, required = false)
  private List<GroupStyle>    groupStyleItems;
  /**
   * Each city element becomes one City. As with every list here, a response with no city entries
   * leaves the getter returning null.
   */
  @ElementList(entry = "city", inline = true, required = false)
  private List<City>          cityItems;

  public PhotoList getPhotoList() {
    return photoList;
  }

  public void setPhotoList(PhotoList photoList) {
    this.photoList = photoList;
  }

  /**
   * List getters return the stored list itself, so changes a caller makes to it are visible
   * through later calls on this object.
   */
  public List<TimeLine> getTextItems() {
    return textItems;
  }

  public void setTextItems(List<TimeLine> textItems) {
    this.textItems = textItems;
  }

  public List<Category> getInterestItems() {
    return interestItems;
  }

  public void setInterestItems(List<Category> interestItems) {
    this.interestItems = interestItems;
  }

  public ModuleList getModuleList() {
    return moduleList;
  }

  public void setModuleList(ModuleList moduleList) {
    this.moduleList = moduleList;
  }

  public Recommend getRecommand() {
    return recommand;
  }

  public void setRecommand(Recommend recommand) {
    this.recommand = recommand;
  }

  public List<UserStyle> getFollowerItems() {
    return followerItems;
  }

  public void setFollowerItems(List<UserStyle> followerItems) {
    this.followerItems = followerItems;
  }

  public List<UserStyle> getFollowingItems() {
    return followingItems;
  }

  public void setFollowingItems(List<UserStyle> followingItems) {
    this.followingItems = followingItems;
  }

  public List<GroupStyle> getGroupStyleItems() {
    return groupStyleItems;
  }

  public void setGroupStyleItems(List<GroupStyle> groupStyleItems) {
    this.groupStyleItems = groupStyleItems;
  }

  public List<GroupStyle> getCreateGroupItems() {
    return createGroupItems;
  }

  public void setCreateGroupItems(List<GroupStyle> createGroupItems) {
    this.createGroupItems = createGroupItems;
  }

  public List<TimeLine> getDynamicLineItems() {
    return dynamicLineItems;
  }

  public void setDynamicLineItems(List<TimeLine> dynamicLineItems) {
    this.dynamicLineItems = dynamicLineItems;
  }

  public List<MemberStyle> getMemberStyle() {
    return memberStyle;
  }

  public void setMemberStyle(List<MemberStyle> memberStyle) {
    this.memberStyle = memberStyle;
  }

  public List<CategoryStyle> getHomeItems() {
    return homeItems;
  }

  public void setHomeItems(List<CategoryStyle> homeItems) {
    this.homeItems = homeItems;
  }

  public List<CategoryStyle> getOtherItems() {
    return otherItems;
  }

  public void setOtherItems(List<CategoryStyle> otherItems) {
    this.otherItems = otherItems;
  }

  public List<Comment> getLikeItems() {
    return likeItems;
  }

  public List<TimeLine> getTimeLineItems() {
    return timeLineItems;
  }

  public void setTimeLineItems(List<TimeLine> timeLineItems) {
    this.timeLineItems = timeLineItems;
  }

  public void setLikeItems(List<Comment> likeItems) {
    this.likeItems = likeItems;
  }

  public List<Comment> getCommentItems() {
    return commentItems;
  }

  public void setCommentItems(List<Comment> commentItems) {
    this.commentItems = commentItems;
  }

  public Group getGroupItem() {
    return groupItem;
  }

  public void setGroupItem(Group groupItem) {
    this.groupItem = groupItem;
  }

  public Message getMessage() {
    return message;
  }

  public void setMessage(Message message) {
    this.message = message;
  }

  public CustomerInfo getCustomerItems() {
    return customerItems;
  }

  public void setCustomerItems(CustomerInfo customerItems) {
    this.customerItems = customerItems;
  }

  public List<City> getCityItems() {
    return cityItems;
  }

  public void setCityItems(List<City> cityItems) {
    this.cityItems = cityItems;
  }

  public List<GroupStyle> getPrivacyGroupItems() {
    return privacyGroupItems;
  }

  public void setPrivacyGroupItems(List<GroupStyle> privacyGroupItems) {
    this.privacyGroupItems = privacyGroupItems;
  }

  public List<Title> getTitleItems() {
    return titleItems;
  }

  public void setTitleItems(List<Title> titleItems) {
    this.titleItems = titleItems;
  }
}
