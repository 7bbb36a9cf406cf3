/*
 * Maps one customer record from XML, almost entirely from optional attributes named after the
 * fields, plus the element's own text into value. An absent attribute keeps the field's initial
 * value: 0, null, or "0" for the string counters such as followersCount. Three fields carry no
 * annotation and are set only through their setters. Apart from getName and getNickName, which
 * fall back on each other's field, every accessor plainly reads or writes one field.
 */
package com.talsanor.xzm.vo;

import android.text.TextUtils;

import com.talsanor.xzm.vo.group.Path;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class CustomerInfo implements Serializable {

	/**
	 * Fixed at 1 so Java serialization matches serialized copies by this value instead of one
	 * computed from the field set, which would change with each field edit.
	 */
	private static final long serialVersionUID = 1L;

	// 用户的id
	@Attribute(required = false)
	private long id;
	@Attribute(required = false)
	private int sys;
	/**
	 * Public, like talsanorID, followStatus and likeCount, so it can be read or changed directly
	 * as well as through its accessors; both routes touch the same field.
	 */
	@Attribute(required = false)
	public String avatar;

	@Attribute(required = false)
	private String bgImg;

	@Attribute(required = false)
	public int talsanorID;

	@Attribute(required = false)
	private String name;

	@Attribute(required = false)
	private String email;

	@Attribute(required = false)
	private String nickName;

	@Attribute(required = false)
	private String pwd;

	@Attribute(required = false)
	private int type;

	/**
	 * Instance value read from XML; nothing in this class links it to the static
	 * Customer.sessionId.
	 */
	@Attribute(required = false)
	private String sessionID;

	/**
	 * photoCount, fansCount and the other int counters stay 0 when their attribute is missing, so
	 * 0 cannot tell an absent count from a real zero.
	 */
	@Attribute(required = false)
	private int photoCount;
	// 关注状态
	@Attribute(required = false)
	public int followStatus;

	/**
	 * cover, bgImg and avatar are separate attributes; no getter falls back from one to another.
	 */
	@Attribute(required = false)
	private String cover;

	@Attribute(required = false)
	private String description;

	@Attribute(required = false)
	private int fansCount;

	@Attribute(required = false)
	private int visitCount;

	@Attribute(required = false)
	private int postCount;

	@Attribute(required = false)
	private int groupCount;

	@Attribute(required = false)
	private long addrId;
	@Attribute(required = false)
	private String address;
	@Attribute(required = false)
	private String mobile;
	
	@Attribute(required = false)
	private int newPhotoCount;
	//喜欢数量
	@Attribute(required = false)
	public int likeCount;

	//关注的圈子数量
	@Attribute(required = false)
	private int followCount;

	//分组标签数量
	@Attribute(required = false)
	private int tagFollowCount;

    //手机钥匙
	@Attribute(required = false)
	private long mobileKey;

	/**
	 * The explicit 0 matches the int default; with the attribute absent the field stays 0.
	 */
	@Attribute(required = false)
	private int isLike=0;
	@Attribute(required = false)
	private int photoWallLikeCount=0;
	//性别
	@Attribute(required = false)
	private String sex;
	
	//添加好友时是否需要验证
	@Attribute(required = false)
	private int friendValidation;
	
	
	/**
	 * No annotation, so the XML mapper ignores this list; it is null until setPathList is called.
	 */
	private List<Path> pathList;
	
	@Attribute(required = false)
    private int star;

	// 出生日期
	@Attribute(required = false)
	private String birthday;
	// 职业
	@Attribute(required = false)
	private String profession;
	/**
	 * Held as a string, unlike int counters such as fansCount, so any arithmetic needs parsing
	 * first.
	 */
	@Attribute(required = false)
	private String gold;
	/**
	 * Counts held as strings with "0" as the initial value, so an instance built without these
	 * attributes reports "0" rather than null; example: an element with only followersCount="12"
	 * leaves followingCount at "0".
	 */
	@Attribute(required = false)
	private String followersCount = "0";
	@Attribute(required = false)
	private String followingCount = "0";
	// 经验值数量
	@Attribute(required = false)
	private String experience = "0";
	// 积分值数量
	@Attribute(required = false)
	private String integral = "0";
	// 相册高
	@Attribute(required = false)
	private int coverH = 0;
	// 相册宽
	@Attribute(required = false)
	private int coverW = 0;
	// 公司
	@Attribute(required = false)
	private String company;
	// 毕业学校
	@Attribute(required = false)
	private String school;
	/**
	 * Stored as a single string; nothing here splits it into items.
	 */
	@Attribute(required = false)
	private String albumItem;
	
	@Attribute(required = false)
	private int scores;
	
	/**
	 * Attribute names come verbatim from these field names, underscore included, so renaming the
	 * field renames the attribute it reads.
	 */
	@Attribute(required = false)
	private String enabled_hc;
	
	@Attribute(required = false)
	private String unabled_hc;
	
	/**
	 * Receives the text content of the element itself, next to its attributes; absent text leaves
	 * null.
	 */
	@Text(required = false)
	private String value;
	
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * The no-argument constructor lets the XML mapper create an empty instance before it fills the
	 * fields.
	 */
	public CustomerInfo() {
		super();
	}

	/**
	 * Sets only avatar; every other field keeps its initial value, for example followersCount "0"
	 * and talsanorID 0.
	 */
	public CustomerInfo(String avatar) {
		super();
		this.avatar = avatar;
	}

	/**
	 * Returns the stored list itself, so changes made through it show in this object.
	 */
	public List<Path> getPathList() {
		return pathList;
	}

	public void setPathList(List<Path> pathList) {
		this.pathList = pathList;
	}

	public int getSys() {
		return sys;
	}

	public void setSys(int sys) {
		this.sys = sys;
	}

	public int getFriendValidation() {
		return friendValidation;
	}

	public void setFriendValidation(int friendValidation) {
		this.friendValidation = friendValidation;
	}

	public int getIsLike() {
		return isLike;
	}

	public void setIsLike(int isLike) {
		this.isLike = isLike;
	}

	public int getPhotoWallLikeCount() {
		return photoWallLikeCount;
	}

	public void setPhotoWallLikeCount(int photoWallLikeCount) {
		this.photoWallLikeCount = photoWallLikeCount;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getAlbumItem() {
		return albumItem;
	}

	public void setAlbumItem(String albumItem) {
		this.albumItem = albumItem;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public int getCoverH() {
		return coverH;
	}

	public void setCoverH(int coverH) {
		this.coverH = coverH;
	}

	public int getCoverW() {
		return coverW;
	}

	public void setCoverW(int coverW) {
		this.coverW = coverW;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	/**
	 * Reads the lower-case "nickname" attribute, while nickName reads "nickName"; the two are
	 * filled independently and getNickName never consults nName.
	 */
	@Attribute(name = "nickname", required = false)
	private String nName;

	public String getnName() {
		return nName;
	}

	public void setnName(String nName) {
		this.nName = nName;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getFansCount() {
		return fansCount;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public int getVisitCount() {
		return visitCount;
	}

	public void setVisitCount(int visitCount) {
		this.visitCount = visitCount;
	}

	public int getPostCount() {
		return postCount;
	}

	public void setPostCount(int postCount) {
		this.postCount = postCount;
	}

	public int getGroupCount() {
		return groupCount;
	}

	public void setGroupCount(int groupCount) {
		this.groupCount = groupCount;
	}

	public String getFollowersCount() {
		return followersCount;
	}

	public void setFollowersCount(String followersCount) {
		this.followersCount = followersCount;
	}

	public String getFollowingCount() {
		return followingCount;
	}

	public void setFollowingCount(String followingCount) {
		this.followingCount = followingCount;
	}

	public int getFollowStatus() {
		return followStatus;
	}

	public void setFollowStatus(int followStatus) {
		this.followStatus = followStatus;
	}

	public int getFollowCount() {
		return followCount;
	}

	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}

	

	public int getTagFollowCount() {
		return tagFollowCount;
	}

	public void setTagFollowCount(int tagFollowCount) {
		this.tagFollowCount = tagFollowCount;
	}

	public long getAddrId() {
		return addrId;
	}

	public void setAddrId(long addrId) {
		this.addrId = addrId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * id is a long and talsanorID is an int. They are separate attributes, and neither is derived
	 * from the other.
	 */
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getTalsanorID() {
		return talsanorID;
	}

	public void setTalsanorID(int talsanorID) {
		this.talsanorID = talsanorID;
	}

	public int getType() {
		return type;
	}
	public int getNewPhotoCount() {
		return newPhotoCount;
	}

	public void setNewPhotoCount(int newPhotoCount) {
		this.newPhotoCount = newPhotoCount;
	}


	public void setType(int type) {
		this.type = type;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Falls back to the raw name field when nickName is null or empty; example: nickName "" and
	 * name "Ann" give "Ann", and if both are empty the result is name as stored, possibly null.
	 */
	public String getNickName() {
		return !TextUtils.isEmpty(nickName) ? nickName : name;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * Mirror of getNickName: name wins unless null or empty, then nickName. Both read fields, not
	 * each other, so they cannot recurse; setName("") with nickName "Bo" makes getName return
	 * "Bo".
	 */
	public String getName() {
		return !TextUtils.isEmpty(name) ? name : nickName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public String getBgImg() {
		return bgImg;
	}

	public void setBgImg(String bgImg) {
		this.bgImg = bgImg;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	/**
	 * Getters for fields declared further down; a field's position in the class has no effect on
	 * access or on attribute matching.
	 */
	public int getTrackCount() {
		return trackCount;
	}

	public void setTrackCount(int trackCount) {
		this.trackCount = trackCount;
	}

	public int getCreateGroupCount() {
		return createGroupCount;
	}

	public void setCreateGroupCount(int createGroupCount) {
		this.createGroupCount = createGroupCount;
	}

	public int getJoinGroupCount() {
		return joinGroupCount;
	}

	public void setJoinGroupCount(int joinGroupCount) {
		this.joinGroupCount = joinGroupCount;
	}
	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public long getMobileKey() {
		return mobileKey;
	}

	public void setMobileKey(long mobileKey) {
		this.mobileKey = mobileKey;
	}

	public long getLoginDate() {
		return loginDate;
	}

	public void setLoginDate(long loginDate) {
		this.loginDate = loginDate;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public String getGroupDynamicPhoto() {
		return groupDynamicPhoto;
	}

	public void setGroupDynamicPhoto(String groupDynamicPhoto) {
		this.groupDynamicPhoto = groupDynamicPhoto;
	}

	public String getFindNewPhoto() {
		return findNewPhoto;
	}

	public void setFindNewPhoto(String findNewPhoto) {
		this.findNewPhoto = findNewPhoto;
	}
	public String getMyCityNewPhoto() {
		return myCityNewPhoto;
	}

	public void setMyCityNewPhoto(String myCityNewPhoto) {
		this.myCityNewPhoto = myCityNewPhoto;
	}
	public void setMyLikeCount(int myLikeCount) {
		this.myLikeCount = myLikeCount;
	}

	public int getMyLikeCount() {
		return myLikeCount;
	}
	public void setMyReplyComment(int myReplyComment) {
		this.myReplyComment = myReplyComment;
	}

	public int getMyReplyComment() {
		return myReplyComment;
	}
	/**
	 * Instance field, unrelated in this class to the static Customer.uniquecode.
	 */
	public String getUniquecode() {
		return uniquecode;
	}

	public void setUniquecode(String uniquecode) {
		this.uniquecode = uniquecode;
	}
	public void setDraftCount(int draftCount) {
		this.draftCount = draftCount;
	}

	public int getDraftCount() {
		return draftCount;
	}
	public long getRegisterDt() {
		return registerDt;
	}

	public void setRegisterDt(long registerDt) {
		this.registerDt = registerDt;
	}

	public long getLastLoginDt() {
		return lastLoginDt;
	}

	public void setLastLoginDt(long lastLoginDt) {
		this.lastLoginDt = lastLoginDt;
	}

	public int getMemberType() {
		return memberType;
	}

	public void setMemberType(int memberType) {
		this.memberType = memberType;
	}

	@Attribute(required = false)
	private int myLikeCount;

	@Attribute(required = false)
    private int myReplyComment;

	@Attribute(required = false)
    private long loginDate;

	@Attribute(required = false)
    private long updateTime;

	/**
	 * The three photo fields hold strings exactly as received; nothing here parses them.
	 */
	@Attribute(required = false)
	private String groupDynamicPhoto;
	
	@Attribute(required = false)
    private String findNewPhoto;
	
	@Attribute(required = false)
    private String myCityNewPhoto;
	
	/**
	 * registerDt and lastLoginDt have no annotation, so XML leaves them 0; only their setters
	 * change them.
	 */
	private long registerDt;
	
	private long lastLoginDt;
	
	@Attribute(required = false)
	private int memberType;
	
	@Attribute(required = false)
	private String uniquecode;
	
	//圈子个数
	@Attribute(required = false)
	private int trackCount;
	
	//创建圈子个数
	@Attribute(required = false)
	private int createGroupCount;
	
	//加入圈子个数
	@Attribute(required = false)
	private int joinGroupCount;
	// 草稿箱个数
	@Attribute(required = false)
	private int draftCount;

	/**
	 * Plain int, independent of the string-typed experience and integral counters.
	 */
	public int getScores() {
		return scores;
	}

	public void setScores(int scores) {
		this.scores = scores;
	}

	public String getEnabled_hc() {
		return enabled_hc;
	}

	public void setEnabled_hc(String enabled_hc) {
		this.enabled_hc = enabled_hc;
	}

	public String getUnabled_hc() {
		return unabled_hc;
	}

	public void setUnabled_hc(String unabled_hc) {
		this.unabled_hc = unabled_hc;
	}
}
