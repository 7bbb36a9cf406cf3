/*
 * Holds one home-screen item: a position, a title, two int image ids (the second for the lit
 * state), and an unread count, all read and written through plain getters and setters.
 */
package com.talsanor.xzm.vo;

/**
 * 类描述：主页每个item的实体类
 */
public class HomeSubSection {
    private int position;
    private String subTitle;
    private int subResId;
    private int subOnResId; // 点亮时的图片
    /**
     * No range is enforced, so a negative or zero count is stored exactly as given.
     */
    private int unCount; // 未读数量

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getSubResId() {
        return subResId;
    }

    public void setSubResId(int subResId) {
        this.subResId = subResId;
    }

    public int getSubOnResId() {
        return subOnResId;
    }

    public void setSubOnResId(int subOnResId) {
        this.subOnResId = subOnResId;
    }

    public int getUnCount() {
        return unCount;
    }

    public void setUnCount(int unCount) {
        this.unCount = unCount;
    }
}
