/*
 * Carries the common fields of a server reply: a result string checked by isSuccess, a paging
 * flag, and whether the data came from local storage or the network. It also holds timestamps and
 * many counters and ids for members, groups, photos, comments and recommendations. Unset counters
 * and timestamps stay 0, unset strings stay null, and next starts as "0".
 */
package com.talsanor.xzm.entity;

public class BaseResult {
	
	private String talsanorId;
	private String code;
	
	private String result;// "success" 表示成功
	
	/**
	 * Counters are ints, so they can never be null; a missing count reads 0 and cannot be told
	 * apart here from a real zero.
	 */
	private int memberCount;
	
	private int commentId;

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	private int taskCount;
	private int groupCount;
	private int liveCount;

	public int getTaskCount() {
		return taskCount;
	}

	public void setTaskCount(int taskCount) {
		this.taskCount = taskCount;
	}

	public int getGroupCount() {
		return groupCount;
	}

	public void setGroupCount(int groupCount) {
		this.groupCount = groupCount;
	}

	public int getLiveCount() {
		return liveCount;
	}

	public void setLiveCount(int liveCount) {
		this.liveCount = liveCount;
	}

	/**
	 * type starts at 0 and keeps that value unless setType is called; no meaning is attached to
	 * its values here.
	 */
	private int type = 0;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * photoCount has its getter here and its setter further down, next to setCommentCount.
	 */
	private int photoCount;

	public int getPhotoCount() {
		return photoCount;
	}

	private int likeCount = 0;

	public int getLikeCount() {
		return likeCount;
	}

	private int unreadCount = 0;
	private int requestFriendsCount = 0;
	private int count;
	

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public int getRequestFriendsCount() {
		return requestFriendsCount;
	}

	public void setRequestFriendsCount(int requestFriendsCount) {
		this.requestFriendsCount = requestFriendsCount;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	/** 新的用户活动数量 */
	private int newUserActivityCount = 0;

	/** 新的群组活动数量 */
	private int newGroupActivityCount = 0;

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

	/** 最新的编辑推荐ID */
	private int lastEditRecommendID;
	/** 最新的好友推荐ID */
	private int lastFriendRecommendID;

	/**
	 * The latest recommendation ids are plain ints, so 0 is returned when they were never set.
	 */
	public int getLastEditRecommendID() {
		return lastEditRecommendID;
	}

	public void setLastEditRecommendID(int lastEditRecommendID) {
		this.lastEditRecommendID = lastEditRecommendID;
	}

	public int getLastFriendRecommendID() {
		return lastFriendRecommendID;
	}

	public void setLastFriendRecommendID(int lastFriendRecommendID) {
		this.lastFriendRecommendID = lastFriendRecommendID;
	}

	private int commentCount = 0;
	private int followStatus;

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	private String latitude;// 纬度
	private String longitude;// 经度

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

	/**
	 * Leaves every field at its declared default, so result is null and isSuccess returns false
	 * until setResult is called.
	 */
	public BaseResult() {
	}

	/**
	 * Sets only the result and the origin flag. For example, new BaseResult("success", 1) makes
	 * isSuccess true and marks the data as local.
	 */
	public BaseResult(String result, int isLocalData) {
		this.result = result;
		this.isLocalData = isLocalData;
	}

	private String groupId;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	private String next = "0";// 1:后面还有数据,0:没有后面数据
	private int isLocalData = 0;// 1为本地获取数据，0为网络获取数据

	public String getNext() {
		return next;
	}

	// 空值不覆盖默认值
	public void setNext(String next) {
		if (next != null && !"".equals(next))
			this.next = next;
	}

	private String groupDynamicPhoto;

	public int getIsLocalData() {
		return isLocalData;
	}

	public void setIsLocalData(int isLocalData) {
		this.isLocalData = isLocalData;
	}

	public String getGroupDynamicPhoto() {
		return groupDynamicPhoto;
	}

	public void setGroupDynamicPhoto(String groupDynamicPhoto) {
		this.groupDynamicPhoto = groupDynamicPhoto;
	}

	private long newDataDt = 0L;// 新数据时间

	public long getNewDataDt() {
		return newDataDt;
	}

	public void setNewDataDt(long newDataDt) {
		this.newDataDt = newDataDt;
	}

	private long serverDt = 0L;// 服务器当前时间

	public long getServerDt() {
		return serverDt;
	}

	public void setServerDt(long serverDt) {
		this.serverDt = serverDt;
	}

	/**
	 * newPhotoCount is kept apart from photoCount, and neither setter touches the other.
	 */
	private int newPhotoCount = 0;

	public int getNewPhotoCount() {
		return newPhotoCount;
	}

	public void setNewPhotoCount(int newPhotoCount) {
		this.newPhotoCount = newPhotoCount;
	}

	private int noticeCount = 0;// 系统通知数

	public int getNoticeCount() {
		return noticeCount;
	}

	public void setNoticeCount(int noticeCount) {
		this.noticeCount = noticeCount;
	}

	public String getResult() {
		return result;
	}

	public String getTalsanorId() {
		return talsanorId;
	}

	public void setTalsanorId(String talsanorId) {
		this.talsanorId = talsanorId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * The literal is on the left, so a null result gives false instead of throwing; the match is
	 * case-sensitive, so "SUCCESS" also gives false.
	 */
	public boolean isSuccess() {
		return "success".equals(result);
	}

	/**
	 * followStatus is stored as given, and no codes for it are defined here.
	 */
	public int getFollowStatus() {
		return followStatus;
	}

	public void setFollowStatus(int followStatus) {
		this.followStatus = followStatus;
	}

}
