/*
 * Carries one like on a piece of content, built either by Simple XML from an element's attributes
 * or by the eleven-argument constructor from local values. The XML path fills only four of the
 * fields declared here. The constructor fills every declared field except actionType, so the two
 * sources leave different fields at their defaults. It extends BaseImageInfo and reaches that
 * class's avatar field through overridden accessors. It is Serializable with a fixed
 * serialVersionUID.
 */
package com.talsanor.xzm.vo;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * 类描述：点赞实体类
 */
public class Like extends BaseImageInfo implements Serializable {
    /**
     * Only talsanorID, name, postsActionID and actionType are bound from XML attributes. Each is
     * optional and stays 0 or null when missing. The other fields come only from the constructor
     * or the setters.
     */
    private static final long serialVersionUID = 1L;
    @Attribute(required = false)
    private int talsanorID;// 点赞人的账号
    @Attribute(required = false)
    private String name; // 点赞人
    @Attribute(required = false)
    private int postsActionID;// 点赞人唯一标示
    @Attribute(required = false)
    private int actionType;

    /**
     * Set only by the constructor or setType, and independent of the XML-bound actionType, so a
     * parsed Like has type 0 unless a caller sets it.
     */
    private int type;// 点赞类型
    private long groupID;
    private long checkTime;
    private long contentID;
    private int contentTalsanorID;
    private int contentType;
    /**
     * Filled by the constructor's last argument, not in the order the fields are declared.
     */
    private int result;
    private long timelineId;

    /**
     * Lets Simple XML create the object before it injects attributes; every field starts at 0 or
     * null.
     */
    public Like() {
    }

    /**
     * Argument order differs from field order: timelineId comes before result. Because actionType
     * is not a parameter, it stays 0 until setActionType is called.
     */
    public Like(int talsanorID, String name, int postsActionID, int type, long groupID, long checkTime,
                long contentID, int contentTalsanorID, int contentType, long timelineId, int result) {
        super();
        this.talsanorID = talsanorID;
        this.name = name;
        this.postsActionID = postsActionID;
        this.type = type;
        this.groupID = groupID;
        this.checkTime = checkTime;
        this.contentID = contentID;
        this.contentTalsanorID = contentTalsanorID;
        this.contentType = contentType;
        this.timelineId = timelineId;
        this.result = result;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPostsActionID() {
        return postsActionID;
    }

    public void setPostsActionID(int postsActionID) {
        this.postsActionID = postsActionID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getGroupID() {
        return groupID;
    }

    public void setGroupID(long groupID) {
        this.groupID = groupID;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public long getContentID() {
        return contentID;
    }

    public void setContentID(long contentID) {
        this.contentID = contentID;
    }

    public int getContentTalsanorID() {
        return contentTalsanorID;
    }

    public void setContentTalsanorID(int contentTalsanorID) {
        this.contentTalsanorID = contentTalsanorID;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public long getTimelineId() {
        return timelineId;
    }

    public void setTimelineId(long timelineId) {
        this.timelineId = timelineId;
    }

    public int getTalsanorID() {
        return talsanorID;
    }

    public void setTalsanorID(int talsanorID) {
        this.talsanorID = talsanorID;
    }

    /**
     * Both avatar overrides read and write the inherited BaseImageInfo field directly and add no
     * logic of their own.
     */
    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Leaves out postsActionID, actionType, result and avatar, so two objects that differ only in
     * those fields print the same text.
     */
    @Override
    public String toString() {
        return "Like [talsanorID=" + talsanorID + ", name=" + name + ", type=" + type + ", groupID=" + groupID
                + ", checkTime=" + checkTime + ", contentID=" + contentID + ", contentTalsanorID=" + contentTalsanorID
                + ", contentType=" + contentType + ", timelineId=" + timelineId + "]";
    }

}
