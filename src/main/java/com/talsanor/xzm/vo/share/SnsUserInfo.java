/*
 * Holds one user's profile and credentials for a social account. The userKey and userSecret fields
 * are read and written through the Token and TokenSecret accessors, and no logic runs beyond
 * getters and setters.
 */
package com.talsanor.xzm.vo.share;

public class SnsUserInfo {
    /**
     * The explicit null gives the same result as the default for an uninitialized String field.
     */
    private String userId = null;
    /**
     * 用户名称
     */
    private String screenName;
    /**
     * 用户大头像
     */
    private String avatar;
    /**
     * 用户Key
     */
    private String userKey;
    /**
     * 用户Secret
     */
    private String userSecret;


    private String authorizeType;

    public String getAuthorizeType() {
        return authorizeType;
    }

    public void setAuthorizeType(String authorizeType) {
        this.authorizeType = authorizeType;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getsScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Token and user key are one field: setToken and getToken both use userKey, and the
     * TokenSecret pair uses userSecret the same way.
     */
    public String getToken() {
        return userKey;
    }

    public String getTokenSecret() {
        return userSecret;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.userKey = token;
    }

    public void setTokenSecret(String tokenSecret) {
        this.userSecret = tokenSecret;
    }
}
