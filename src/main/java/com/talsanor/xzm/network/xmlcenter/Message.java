/*
 * Models the status element that most response classes in this package map as message. Every value
 * is an XML attribute on that one element, read by Simple XML and exposed through plain getters
 * and setters. Only result is mandatory. Every other attribute is optional and keeps the Java
 * default when absent: null for strings and 0 for the numeric counts and timestamps. Some
 * attribute fields are declared among the accessors; Simple XML reads the annotations wherever the
 * fields sit, so their position does not affect the mapping.
 */
package com.talsanor.xzm.network.xmlcenter;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

public class Message implements Serializable {

  private static final long serialVersionUID = 1L;
  /**
   * code, status, next and id arrive as raw strings. Nothing here parses or checks them, so
   * callers compare text.
   */
  @Attribute(required = false)
  private String code;
  /**
   * This is the only attribute without required = false. A message element that lacks result makes
   * the Simple XML read fail with an exception, so the initializer only matters for instances
   * built in code.
   */
  @Attribute
  private String result = "";
  @Attribute(required = false)
  private String status;
  /**
   * Kept as a string here, while MembersCenter reads its own next attribute as an int.
   */
  @Attribute(required = false)
  private String next;
  @Attribute(required = false)
  private String id;
  /**
   * serverDt and newDataDt are longs, so an absent value reads as 0. No unit or time zone is
   * applied here.
   */
  @Attribute(required = false)
  private long   serverDt;
  @Attribute(required = false)
  private long   newDataDt;
  /**
   * Each int counter below reads as 0 when the response leaves it out, so 0 means either absent or
   * truly zero.
   */
  @Attribute(required = false)
  private int    count;
  @Attribute(required = false)
  private int    followStatus;
  @Attribute(required = false)
  private int    commentCount;
  @Attribute(required = false)
  private String imageURL;
  @Attribute(required = false)
  private int    newCommentCount;
  @Attribute(required = false)
  private int    newLikeCount;
  @Attribute(required = false)
  private int    photoCount;
  @Attribute(required = false)
  private int    noticeCount;
  @Attribute(required = false)
  private int    commentId;
  @Attribute(required = false)
  private String groupId;
  @Attribute(required = false)
  private int    newPhotoCount;
  /**
   * type is an int whose values are not interpreted anywhere in this class; callers decide what
   * each number means.
   */
  @Attribute(required = false)
  private int    type;
  @Attribute(required = false)
  private int    memberCount;
  @Attribute(required = false)
  private int    followCount;
  /**
   * latitude and longitude stay strings. Nothing here converts them to numbers, so a malformed
   * value passes through unchanged.
   */
  @Attribute(required = false)
  private String latitude;
  @Attribute(required = false)
  private String longitude;
  @Attribute(required = false)
  private String country;
  @Attribute(required = false)
  private String address;
  @Attribute(required = false)
  private String addressId;
  @Attribute(required = false)
  private int    trackCount;
  @Attribute(required = false)
  private int    groupCount;
  @Attribute(required = false)
  private int    newUserActivityCount;
  @Attribute(required = false)
  private int    newGroupActivityCount;
  /**
   * This one is an int, unlike the string-typed createTalsanorID and talsanorID attributes. A
   * non-numeric value here makes the read fail, while the string forms accept any text.
   */
  @Attribute(required = false)
  private int    trackTalsanorID;
  @Attribute(required = false)
  private int    access_token_status;
  @Attribute(required = false)
  private String showText;
  @Attribute(required = false)
  private String path;

  public String getShowText() {
    return showText;
  }

  public void setShowText(String showText) {
    this.showText = showText;
  }

  public int getAccess_token_status() {
    return access_token_status;
  }

  public void setAccess_token_status(int access_token_status) {
    this.access_token_status = access_token_status;
  }

  public int getTrackTalsanorID() {
    return trackTalsanorID;
  }

  public void setTrackTalsanorID(int trackTalsanorID) {
    this.trackTalsanorID = trackTalsanorID;
  }

  public String getCreateTalsanorID() {
    return createTalsanorID;
  }

  public void setCreateTalsanorID(String createTalsanorID) {
    this.createTalsanorID = createTalsanorID;
  }

  /**
   * Although it is declared below its accessors, Simple XML still reads it as the optional
   * createTalsanorID attribute.
   */
  @Attribute(required = false)
  private String createTalsanorID;

  public String getGroupId() {
    return groupId;
  }

  public void setGroupId(String groupId) {
    this.groupId = groupId;
  }

  public int getMemberCount() {
    return memberCount;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setMemberCount(int memberCount) {
    this.memberCount = memberCount;
  }

  public int getNewCommentCount() {
    return newCommentCount;
  }

  public void setNewCommentCount(int newCommentCount) {
    this.newCommentCount = newCommentCount;
  }

  public int getNewLikeCount() {
    return newLikeCount;
  }

  public void setNewLikeCount(int newLikeCount) {
    this.newLikeCount = newLikeCount;
  }

  public int getPhotoCount() {
    return photoCount;
  }

  public void setPhotoCount(int photoCount) {
    this.photoCount = photoCount;
  }

  public int getNoticeCount() {
    return noticeCount;
  }

  public void setNoticeCount(int noticeCount) {
    this.noticeCount = noticeCount;
  }

  public int getNewPhotoCount() {
    return newPhotoCount;
  }

  public void setNewPhotoCount(int newPhotoCount) {
    this.newPhotoCount = newPhotoCount;
  }

  public int getCommentId() {
    return commentId;
  }

  public void setCommentId(int commentId) {
    this.commentId = commentId;
  }

  public int getTrackCount() {
    return trackCount;
  }

  public void setTrackCount(int trackCount) {
    this.trackCount = trackCount;
  }

  public int getGroupCount() {
    return groupCount;
  }

  public void setGroupCount(int groupCount) {
    this.groupCount = groupCount;
  }

  public int getNewUserActivityCount() {
    return newUserActivityCount;
  }

  public void setNewUserActivityCount(int newUserActivityCount) {
    this.newUserActivityCount = newUserActivityCount;
  }

  public int getNewGroupActivityCount() {
    return newGroupActivityCount;
  }

  public void setNewGroupActivityCount(int newGroupActivityCount) {
    this.newGroupActivityCount = newGroupActivityCount;
  }

  public int getFollowCount() {
    return followCount;
  }

  public void setFollowCount(int followCount) {
    this.followCount = followCount;
  }

  public String getLatitude() {
    return latitude;
  }

  public void setLatitude(String latitude) {
    this.latitude = latitude;
  }

  public String getLongitude() {
    return longitude;
  }

  public void setLongitude(String longitude) {
    this.longitude = longitude;
  }

  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getAddressId() {
    return addressId;
  }

  public void setAddressId(String addressId) {
    this.addressId = addressId;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getTalsanorID() {
    return talsanorID;
  }

  public void setTalsanorID(String talsanorID) {
    this.talsanorID = talsanorID;
  }

  /**
   * Like createTalsanorID, this is declared mid-class; its position has no effect on the attribute
   * mapping.
   */
  @Attribute(required = false)
  private String talsanorID;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  /**
   * Returns whatever the last read or setter stored. After a successful read it is not null,
   * because the attribute is required.
   */
  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getNext() {
    return next;
  }

  public void setNext(String next) {
    this.next = next;
  }

  public long getServerDt() {
    return serverDt;
  }

  public void setServerDt(long serverDt) {
    this.serverDt = serverDt;
  }

  public long getNewDataDt() {
    return newDataDt;
  }

  public void setNewDataDt(long newDataDt) {
    this.newDataDt = newDataDt;
  }

  /**
   * count is a separate attribute from memberCount, followCount and the other counters. Each is
   * read on its own, and nothing keeps them consistent with one another.
   */
  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public int getFollowStatus() {
    return followStatus;
  }

  public void setFollowStatus(int followStatus) {
    this.followStatus = followStatus;
  }

  public int getCommentCount() {
    return commentCount;
  }

  public void setCommentCount(int commentCount) {
    this.commentCount = commentCount;
  }

  public String getImageURL() {
    return imageURL;
  }

  public void setImageURL(String imageURL) {
    this.imageURL = imageURL;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

}
