/*
 * Holds an XML payload parsed by Simple XML: inline lists of users, customers, timeline entries,
 * likes and background paths, plus counters, paging markers and two strings taken from attributes.
 * Each list starts as an empty ArrayList and each numeric attribute defaults to 0, so a payload
 * that carries only some of these parts still gives empty lists and zero counts.
 */
package com.talsanor.xzm.vo.group;

import com.talsanor.xzm.vo.CustomerInfo;
import com.talsanor.xzm.vo.Like;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class Other implements Serializable{

	private static final long serialVersionUID = 1L;
	
	
	/**
	 * Inline lists have no wrapping element, so each user child directly under this element
	 * becomes one User entry; the customer, timeline, like and background lists below work the
	 * same way.
	 */
	@ElementList(entry="user",inline=true,required=false) 	
		private List<User> user=new ArrayList<User>();
	@ElementList(entry="customer",inline=true,required=false) 	
		private List<CustomerInfo> cusInfo=new ArrayList<CustomerInfo>();
	/**
	 * Timeline children are parsed as GroupTimeLines, so their contentText element is read as a
	 * Content object.
	 */
	@ElementList(entry="timeline",inline=true,required=false) 	
		private List<GroupTimeLines> timeLineItems=new ArrayList<GroupTimeLines>();
	@ElementList(entry="like",inline=true,required=false) 	
		private List<Like> likeList=new ArrayList<Like>();
	
	@ElementList(entry="background",inline=true,required=false) 	
		private List<Path> background=new ArrayList<Path>();
	

		/**
		 * Declared among the lists but mapped as an attribute like the counters further down;
		 * field order does not affect the XML mapping.
		 */
		@Attribute(required=false)
		private int taskCount;
	
	public int getTaskCount() {
			return taskCount;
		}
		public void setTaskCount(int taskCount) {
			this.taskCount = taskCount;
		}
	
	public List<Path> getBackground() {
		return background;
	}
	/**
	 * Replaces the list reference outright, so passing null makes getBackground return null; the
	 * other list setters behave the same way.
	 */
	public void setBackground(List<Path> background) {
		this.background = background;
	}
	public List<Like> getLikeList() {
		return likeList;
	}
	public void setLikeList(List<Like> likeList) {
		this.likeList = likeList;
	}
	public List<CustomerInfo> getCusInfo() {
		return cusInfo;
	}
	public void setCusInfo(List<CustomerInfo> cusInfo) {
		this.cusInfo = cusInfo;
	}
	public List<GroupTimeLines> getTimeLineItems() {
		return timeLineItems;
	}
	public void setTimeLineItems(List<GroupTimeLines> timeLineItems) {
		this.timeLineItems = timeLineItems;
	}

	/*总计数*/
	@Attribute(required=false)
	private int count;
	/*直播计数*/
	@Attribute(required=false)
	private int liveCount;
	/*朋友新申请人数*/
	@Attribute(required=false)
	private int requestFriendsCount;
	/*是否有下一页（1：有  0：没有）*/
	@Attribute(required=false)
	private int isNext;
	/*新未查看通知数*/
	@Attribute(required=false)
	private int unreadCount;
	/*最后编辑推荐id*/
	@Attribute(required=false)
	private int lastEditRecommendID;
	/*最后朋友推荐id*/
	@Attribute(required=false)
	private int lastFriendRecommendID;
		
	/*Follow（1：可关注0:已关注）*/
	@Attribute(required=false)
	private int isFollow;
	

	
	/*下一页直播ID*/
	@Attribute(required=false)
	private int next;
	
	/**
	 * imageURL and path are strings, so unlike the int attributes they stay null rather than 0
	 * when the XML omits them.
	 */
	@Attribute(required=false)
	private String imageURL;
	
	
	@Attribute(required=false)
	private String path;
	
	
	
	
	
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	
	public int getLiveCount() {
		return liveCount;
	}
	public void setLiveCount(int liveCount) {
		this.liveCount = liveCount;
	}
	
	
	public int getRequestFriendsCount() {
		return requestFriendsCount;
	}
	public void setRequestFriendsCount(int requestFriendsCount) {
		this.requestFriendsCount = requestFriendsCount;
	}
	public int getUnreadCount() {
		return unreadCount;
	}
	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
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
	/**
	 * Returns next as an int, whereas PersonList keeps its next attribute as a String.
	 */
	public int getNext() {
		return next;
	}
	public void setNext(int next) {
		this.next = next;
	}
	public List<User> getUser() {
		return user;
	}
	public void setUser(List<User> user) {
		this.user = user;
	}
	/**
	 * Returns the 1 or 0 page flag as a raw int; any other value in the XML is stored unchanged.
	 */
	public int getIsNext() {
		return isNext;
	}
	public void setIsNext(int isNext) {
		this.isNext = isNext;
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
	public int getIsFollow() {
		return isFollow;
	}
	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

			
}
