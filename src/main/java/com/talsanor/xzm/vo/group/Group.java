/*
 * Holds one group record that Simple XML fills from XML and that can travel either through Java
 * serialization or as an Android Parcel. Every mapped field is marked required=false, so an
 * attribute or element missing from the input leaves the field at its Java default, or at the
 * pre-created empty list for the three list fields. The getters and setters only copy values; no
 * method derives one field from another. writeToParcel and the CREATOR's createFromParcel must
 * stay in lockstep, and they cover only a subset of the fields, so a copy rebuilt from a Parcel
 * holds less than the object that was written.
 */
package com.talsanor.xzm.vo.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.talsanor.xzm.vo.CustomerInfo;
import com.talsanor.xzm.vo.home.PersonItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * Java serialization writes every non-transient field, including customer, personList, category,
 * operating, game and the elements of the three lists. Each of those objects must therefore be
 * Serializable, or writing a Group throws NotSerializableException.
 */
public class Group implements Serializable,Parcelable{
	
	/**
	 * Serialized Group bytes carry this value; changing it makes bytes written before the change
	 * fail to read back with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * groupID, groupId and id are three separate attributes, because Simple matches attribute
	 * names case-sensitively. Input sets whichever of them it carries and the others stay 0. Of
	 * the three, only groupID goes into a Parcel.
	 */
	@Attribute(required=false)
	private long groupID;
	@Attribute(required=false)
	private long groupId;
	@Attribute(required=false)
	private long id;
	@Attribute(required=false)
	private String groupName;
	@Attribute(required=false)
	private String gameName;
	@Attribute(required=false)
	private int gameID;
	@Attribute(required=false)
	private int canAddNotice;
	@Attribute(required=false)
	private int certification;
	@Attribute(required=false)
	private String city;
	@Attribute(required=false)
	private int commentCount;
	/**
	 * Has no Simple XML annotation, so parsing never fills it; it changes only through its setter.
	 */
	private String groupCoverLocalPath;
	@Attribute(required=false)
	private long createDTLong;
	@Attribute(required=false)
	private String showCreateDt;
	@Attribute(required=false)
	private String introduction;
	@Attribute(required=false)
	private String descriptionStr;
	@Attribute(required=false)
	private String descriptionStyle;
	@Attribute(required=false)
	private int experience;
	@Attribute(required=false)
	private String groupCover;
	@Attribute(required=false)
	private String coverPhoto;
	@Attribute(required=false)
	private String cover;
	@Attribute(required=false)
	private int inBlackList;
	@Attribute(required=false)
	private int integral;
	@Attribute(required=false)
	private int isCertification;
	@Attribute(required=false)
	private int isJoin;
	@Attribute(required=false)
	private int isPrivacy;
	@Attribute(required=false)
	private int isRecommend;
	@Attribute(required=false)
	private int isVerify;
	@Attribute(required=false)
	private int likeCount;
	@Attribute(required=false)
	private String linkCode;
	@Attribute(required=false)
	private int memberCount;
	@Attribute(required=false)
	private int photoCount;
	@Attribute(required=false)
	private int popularity;
	@Attribute(required=false)
	private int postCount;
	@Attribute(required=false)
	private int contentCount;
	@Attribute(required=false)
	private String professionalLink;
	@Attribute(required=false)
	private String professionalName;
	@Attribute(required=false)
	private int ranking;
	@Attribute(required=false)
	private int repostCount;
	@Attribute(required=false)
	private String specialty;
	@Attribute(required=false)
	private int textCount;
	@Attribute(required=false)
	private int isConsortia;
	@Attribute(required=false)
	private String groupNumber;
	@Attribute(required=false)
	private String categoryName;
	/**
	 * Like groupCoverLocalPath, this has no XML mapping and is set only through its setter.
	 */
	private int isCreateGroups;
	@Attribute(required=false)
	private int isPrivate;
	/**
	 * The attribute called name and the child element called name, which fills gName, are read
	 * independently. For example, <group name="a"><name>b</name></group> gives name = "a" and
	 * gName = "b".
	 */
	@Attribute(required=false)
	private String name;
	/**
	 * desc and content are read from child element text, not from attributes of the group element.
	 */
	@Element(required=false)
	private String desc;
	@Element(required=false)
	private String content;
	@Element(required=false)
	private CustomerInfo customer;
	@Attribute(required=false)
	private int createTalsanorID;
	@Attribute(required=false)
	private long updateDTLong;
	/**
	 * Filled from a child element named members, not personList; it is separate from memberList
	 * below.
	 */
	@Element(name="members",required=false)
	private PersonList personList;
	/**
	 * inline=true means the module entries sit directly inside the group element with no wrapper,
	 * as in <module/><module/>. Because the list is created here, input with no module entries
	 * leaves it empty rather than null.
	 */
	@ElementList(entry="module",inline=true,required=false)
	private ArrayList<Module> moduleList = new ArrayList<Module>();
	@ElementList(entry="title",inline=true,required=false)
	private List<Title> titleList = new ArrayList<Title>();
	/**
	 * Mapped from a child element named p_Category.
	 */
	@Element(name="p_Category",required=false)
	private Category category;
	@Element(name = "operating", required = false)
	private Operating operating;
	/**
	 * Mapped from the attribute named type, so an attribute named pageType in the input would not
	 * fill it.
	 */
	@Attribute(name="type",required=false)
	private int pageType;
	@Element(required=false)
	private Game game;
	private int isCategory = 0; //0:不是，1：是
	@Element(name="name",required=false)
	private String gName;
	/**
	 * Not mapped from XML. It is filled through setMemberList or, after unparcelling, by
	 * createFromParcel appending into this pre-created list.
	 */
	private List<PersonItem> memberList = new ArrayList<PersonItem>();
	private int memberType;
	private boolean isSelected = false;
	private String fristNotice = null;
	private long sortTime;
	private int talsanorID;
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public long getGroupID() {
		return groupID;
	}
	public void setGroupID(long groupID) {
		this.groupID = groupID;
	}
	public long getGroupId() {
		return groupId;
	}
	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	public String getgName() {
		return gName;
	}
	public void setgName(String gName) {
		this.gName = gName;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public int getCreateTalsanorID() {
		return createTalsanorID;
	}
	public void setCreateTalsanorID(int createTalsanorID) {
		this.createTalsanorID = createTalsanorID;
	}
	
	public int getPageType() {
		return pageType;
	}
	public void setPageType(int pageType) {
		this.pageType = pageType;
	}
	
	public String getGroupNumber() {
		return groupNumber;
	}
	public void setGroupNumber(String groupNumber) {
		this.groupNumber = groupNumber;
	}
	public String getGameName() {
		return gameName;
	}
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	public int getGameID() {
		return gameID;
	}
	public void setGameID(int gameID) {
		this.gameID = gameID;
	}
	
	public Game getGame() {
		return game;
	}
	public void setGame(Game game) {
		this.game = game;
	}
	public int getIsConsortia() {
		return isConsortia;
	}
	public void setIsConsortia(int isConsortia) {
		this.isConsortia = isConsortia;
	}
	
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public int getCanAddNotice() {
		return canAddNotice;
	}
	public void setCanAddNotice(int canAddNotice) {
		this.canAddNotice = canAddNotice;
	}
	public int getCertification() {
		return certification;
	}
	public void setCertification(int certification) {
		this.certification = certification;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public int getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public String getGroupCoverLocalPath() {
		return groupCoverLocalPath;
	}
	public void setGroupCoverLocalPath(String groupCoverLocalPath) {
		this.groupCoverLocalPath = groupCoverLocalPath;
	}
	
	public long getCreateDTLong() {
		return createDTLong;
	}
	public void setCreateDTLong(long createDTLong) {
		this.createDTLong = createDTLong;
	}
	public String getShowCreateDt() {
		return showCreateDt;
	}
	public void setShowCreateDt(String showCreateDt) {
		this.showCreateDt = showCreateDt;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public String getDescriptionStr() {
		return descriptionStr;
	}
	public void setDescriptionStr(String descriptionStr) {
		this.descriptionStr = descriptionStr;
	}
	public String getDescriptionStyle() {
		return descriptionStyle;
	}
	public void setDescriptionStyle(String descriptionStyle) {
		this.descriptionStyle = descriptionStyle;
	}
	public int getExperience() {
		return experience;
	}
	public void setExperience(int experience) {
		this.experience = experience;
	}
	public String getGroupCover() {
		return groupCover;
	}
	public void setGroupCover(String groupCover) {
		this.groupCover = groupCover;
	}
	public String getCoverPhoto() {
		return coverPhoto;
	}
	public void setCoverPhoto(String coverPhoto) {
		this.coverPhoto = coverPhoto;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public int getInBlackList() {
		return inBlackList;
	}
	public void setInBlackList(int inBlackList) {
		this.inBlackList = inBlackList;
	}
	public int getIntegral() {
		return integral;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	public int getIsCertification() {
		return isCertification;
	}
	public void setIsCertification(int isCertification) {
		this.isCertification = isCertification;
	}
	public int getIsJoin() {
		return isJoin;
	}
	public void setIsJoin(int isJoin) {
		this.isJoin = isJoin;
	}
	public int getIsPrivacy() {
		return isPrivacy;
	}
	public void setIsPrivacy(int isPrivacy) {
		this.isPrivacy = isPrivacy;
	}
	public int getIsRecommend() {
		return isRecommend;
	}
	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}
	public int getIsVerify() {
		return isVerify;
	}
	public void setIsVerify(int isVerify) {
		this.isVerify = isVerify;
	}
	public int getLikeCount() {
		return likeCount;
	}
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
	public String getLinkCode() {
		return linkCode;
	}
	public void setLinkCode(String linkCode) {
		this.linkCode = linkCode;
	}
	public int getMemberCount() {
		return memberCount;
	}
	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}
	public int getPhotoCount() {
		return photoCount;
	}
	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}
	public int getPopularity() {
		return popularity;
	}
	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}
	public int getPostCount() {
		return postCount;
	}
	public void setPostCount(int postCount) {
		this.postCount = postCount;
	}
	public int getContentCount() {
		return contentCount;
	}
	public void setContentCount(int contentCount) {
		this.contentCount = contentCount;
	}

	public String getProfessionalLink() {
		return professionalLink;
	}
	public void setProfessionalLink(String professionalLink) {
		this.professionalLink = professionalLink;
	}
	public String getProfessionalName() {
		return professionalName;
	}
	public void setProfessionalName(String professionalName) {
		this.professionalName = professionalName;
	}
	public int getRanking() {
		return ranking;
	}
	public void setRanking(int ranking) {
		this.ranking = ranking;
	}
	public int getRepostCount() {
		return repostCount;
	}
	public void setRepostCount(int repostCount) {
		this.repostCount = repostCount;
	}
	/**
	 * Returns the same specialty string as getSpecialty. Despite the is- prefix, it does not
	 * return a boolean.
	 */
	public String isSpecialty() {
		return specialty;
	}
	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}
	public int getTextCount() {
		return textCount;
	}
	public void setTextCount(int textCount) {
		this.textCount = textCount;
	}
	
	public long getUpdateDTLong() {
		return updateDTLong;
	}
	public void setUpdateDTLong(long updateDTLong) {
		this.updateDTLong = updateDTLong;
	}
	
	public CustomerInfo getCustomer() {
		return customer;
	}

	public void setCustomer(CustomerInfo customer) {
		this.customer = customer;
	}
	
	
	public String getSpecialty() {
		return specialty;
	}
	public ArrayList<Module> getModuleList() {
		return moduleList;
	}
	public void setModuleList(ArrayList<Module> moduleList) {
		this.moduleList = moduleList;
	}
	
	/**
	 * Returns the held list itself, so a caller that adds to or clears it changes this Group.
	 */
	public List<PersonItem>getMemberList() {
		return memberList;
	}
	public void setMemberList(List<PersonItem> memberList) {
		this.memberList = memberList;
	}
	
	public Category getCategory() {
		return category;
	}
	public void setCategory(Category category) {
		this.category = category;
	}
	public List<Title> getTitleList() {
		return titleList;
	}
	public void setTitleList(List<Title> titleList) {
		this.titleList = titleList;
	}
	public int getMemberType() {
		return memberType;
	}
	public void setMemberType(int memberType) {
		this.memberType = memberType;
	}
	public PersonList getPersonList() {
		return personList;
	}
	public void setPersonList(PersonList personList) {
		this.personList = personList;
	}
	public Operating getOperating() {
		return operating;
	}
	public void setOperating(Operating operating) {
		this.operating = operating;
	}
	public int getIsPrivate() {
		return isPrivate;
	}
	public void setIsPrivate(int isPrivate) {
		this.isPrivate = isPrivate;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public int getIsCategory() {
		return isCategory;
	}
	public void setIsCategory(int isCategory) {
		this.isCategory = isCategory;
	}
	public int getIsCreateGroups() {
		return isCreateGroups;
	}
	public void setIsCreateGroups(int isCreateGroups) {
		this.isCreateGroups = isCreateGroups;
	}
	public String getFristNotice() {
		return fristNotice;
	}
	public void setFristNotice(String fristNotice) {
		this.fristNotice = fristNotice;
	}
	public long getSortTime() {
		return sortTime;
	}
	public void setSortTime(long sortTime) {
		this.sortTime = sortTime;
	}
	public int getTalsanorID() {
		return talsanorID;
	}
	public void setTalsanorID(int talsanorID) {
		this.talsanorID = talsanorID;
	}
	/**
	 * Returning 0 declares that no written value needs special file-descriptor handling.
	 */
	public int describeContents() {
		return 0;
	}
	/**
	 * A Parcel carries no field names, so the reads in createFromParcel must follow this exact
	 * order and these exact types. Adding, removing or moving one write without the same change to
	 * the reader shifts every later read. Fields that are not written (groupId, id, cover,
	 * coverPhoto, contentCount, isPrivate, categoryName, name, gName, desc, content, personList,
	 * game, isCategory, isCreateGroups, groupCoverLocalPath, isSelected, fristNotice, sortTime,
	 * talsanorID) come back as defaults.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		// Each write here has a read of the same type at the same position in createFromParcel. A
		// writeLong read back with readInt would misalign everything after it.
		dest.writeLong(groupID);
		dest.writeString(groupName);
		dest.writeString(gameName);
		dest.writeInt(gameID);
		dest.writeInt(canAddNotice);
		dest.writeInt(certification);
		dest.writeString(city);
		dest.writeInt(commentCount);
		dest.writeLong(createDTLong);
		
		dest.writeString(showCreateDt);
		dest.writeString(introduction);
		dest.writeString(descriptionStr);
		dest.writeString(descriptionStyle);
		dest.writeInt(experience);
		
		dest.writeString(groupCover);
		dest.writeInt(inBlackList);
		dest.writeInt(integral);
		dest.writeInt(isCertification);
		dest.writeInt(isJoin);
		
		dest.writeInt(isPrivacy);
		dest.writeInt(isRecommend);
		dest.writeInt(isVerify);
		dest.writeInt(likeCount);
		dest.writeString(linkCode);
		
		dest.writeInt(memberCount);
		dest.writeInt(photoCount);
		dest.writeInt(popularity);
		dest.writeInt(postCount);
		dest.writeString(professionalLink);
		
		dest.writeString(professionalName);
		dest.writeInt(repostCount);
		dest.writeString(specialty);
		dest.writeInt(textCount);
		dest.writeInt(isConsortia);
		
		dest.writeString(groupNumber);
		// ranking is written here, after groupNumber, rather than next to repostCount. The reader
		// takes it at this same late position.
		dest.writeInt(ranking);
		dest.writeInt(pageType);
		dest.writeLong(updateDTLong);
		dest.writeInt(createTalsanorID);
		
		// These three objects go through Java serialization inside the Parcel. A null is written
		// as a marker and read back as null. A non-null object that cannot be serialized makes the
		// write throw.
		dest.writeSerializable(customer);
		dest.writeSerializable(category);
		dest.writeSerializable(operating);
		// writeList writes the size and then each element through writeValue. Module, PersonItem
		// and Title instances must therefore be of a kind Parcel can write, such as Parcelable or
		// Serializable, or this call throws.
		dest.writeList(moduleList);
		dest.writeList(memberList);
		
		dest.writeList(titleList);
		// memberType is the last value written, and the reader also takes it last.
		dest.writeInt(memberType);
	}
	
	/**
	 * Android finds this static field by its exact name, CREATOR, when it rebuilds a Group from a
	 * Parcel. Renaming it breaks unparcelling.
	 */
	public static Creator<Group> CREATOR = new Creator<Group>() {  
	    
        @Override  
        public Group[] newArray(int size) {  
            return new Group[size];  
        }  
  
        @Override  
        public Group createFromParcel(Parcel source) {  
            // The no-argument constructor leaves unwritten fields at their declared defaults and
            // pre-creates moduleList, memberList and titleList, which the readList calls below
            // need as targets.
            Group group = new Group();  
            // The reads follow writeToParcel one to one: long, three Strings, then the ints, in
            // the same order.
            group.groupID=source.readLong();
            group.groupName=source.readString();
            group.gameName=source.readString();
            group.gameID=source.readInt();
            group.canAddNotice=source.readInt();
            
            group.certification=source.readInt();
            group.city=source.readString();
            group.commentCount=source.readInt();
            group.createDTLong=source.readLong();

            group.showCreateDt=source.readString();
            group.introduction=source.readString();
            group.descriptionStr=source.readString();
            group.descriptionStyle=source.readString();
            group.experience=source.readInt();

            group.groupCover=source.readString();
            group.inBlackList=source.readInt();
            group.integral=source.readInt();
            group.isCertification=source.readInt();
            group.isJoin=source.readInt();

            group.isPrivacy=source.readInt();
            group.isRecommend=source.readInt();
            group.isVerify=source.readInt();
            group.likeCount=source.readInt();
            group.linkCode=source.readString();

            group.memberCount=source.readInt();
            group.photoCount=source.readInt();
            group.popularity=source.readInt();
            group.postCount=source.readInt();
            group.professionalLink=source.readString();

            group.professionalName=source.readString();
            group.repostCount=source.readInt();
            group.specialty=source.readString();
            group.textCount=source.readInt();
            group.isConsortia=source.readInt();

            group.groupNumber=source.readString();
            group.ranking=source.readInt();
            group.pageType=source.readInt();
            group.updateDTLong=source.readLong();
            group.createTalsanorID=source.readInt();

            // Each cast must match the class that was serialized at this position; a different
            // class makes the cast throw ClassCastException.
            group.customer=(CustomerInfo) source.readSerializable();
            group.category =(Category) source.readSerializable();
            group.operating=(Operating) source.readSerializable();
            // readList appends into the list the new Group already holds. getClass() here is the
            // anonymous Creator class, whose class loader is the one that loaded this code, and it
            // is used to resolve element classes.
            source.readList(group.moduleList, getClass().getClassLoader());
            source.readList(group.memberList, getClass().getClassLoader());

            source.readList(group.titleList, getClass().getClassLoader());
            // This read must stay last to match the final write in writeToParcel.
            group.memberType=source.readInt();
            return group;
        }  
    };  
}
