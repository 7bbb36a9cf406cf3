/*
 * Carries the data for one share action: image, link code, text, and content and group
 * identifiers. Each constructor fills a different subset of fields, and every field it skips keeps
 * the Java default of 0 or null. The two Parcelable members work as a pair: writeToParcel writes
 * six strings, and CREATOR reads them back in the same order through the six-String constructor.
 * Only those six fields cross a parcel, so every numeric field and the remaining strings arrive as
 * 0 or null on the receiving side. The nested SnsResponseListener is a separate callback type that
 * carries results as plain strings.
 */
package com.talsanor.xzm.vo.share;

import android.os.Parcel;
import android.os.Parcelable;

public class SnsParams implements Parcelable {

    /**
     * Starts at 0, and only the constructors taking isSetHot or setIsHotPost change it; a parceled
     * copy always comes back as 0.
     */
    private int isHotPost = 0;

    private String shareImage;

    private String linkCode;

    private String groupName;

    /**
     * Stored as a long, but the content constructors take groupId as an int that is widened on
     * assignment; only the fifteen-argument group constructor and setGroupId accept a full long.
     */
    private long groupId;

    private String shareText;

    private String userName;

    private int privateStatus;

    private int position;

    private String titleText;

    private String summaryText;

    private long contentId;

    private int contentType ;

    /**
     * Set by the content constructors and by the seven-argument constructor, where it arrives as
     * contentDingzaIpId.
     */
    private int contentDingzaId;

    /**
     * Stays 0 when the thirteen-argument content constructor or any string-based constructor is
     * used.
     */
    private int groupTalsanorID;

    private int isJoined;

    private String shareWebUrl;

    private String groupCreater;

    private String groupNo;

    private String groupCover;

    private String groupInfo;

    private int isSociaty;

    private int memberType;

    private int contentMemberType;

    private int groupType;

    private int invite;

    /**
     * No constructor sets this, and writeToParcel does not write it, so only setLocalShareImage
     * gives it a value.
     */
    private String localShareImage;

    private int isDeleted;

    /**
     * Sets the content and group fields plus groupTalsanorID. isHotPost, memberType,
     * contentMemberType and isDeleted keep their defaults. This form differs from the one without
     * groupTalsanorId only by the int between groupName and shareText, so argument order decides
     * which overload runs.
     */
    public SnsParams(int position , long contentId , int contentType ,
                              int contentDingzaId, int groupId, int privateStatus,
                              int isJoined, String shareImage,String linkCode, String groupName ,int groupTalsanorId, String shareText,String userName  ,String titleText){
        this.position = position;
        this.contentId = contentId;
        this.contentType = contentType;
        this.contentDingzaId = contentDingzaId;
        this.groupId = groupId;
        this.privateStatus = privateStatus;
        this.isJoined = isJoined;
        this.shareImage = shareImage;
        this.linkCode = linkCode;
        this.groupName = groupName;
        this.groupTalsanorID = groupTalsanorId;
        this.shareText = shareText;
        this.userName = userName;
        this.titleText = titleText;
    }

    /**
     * Same assignments as the fourteen-argument form, plus isSetHot stored into isHotPost;
     * memberType, contentMemberType and isDeleted still stay 0.
     */
    public SnsParams(int position , long contentId , int contentType ,
                     int contentDingzaId, int groupId, int privateStatus,
                     int isJoined, String shareImage,String linkCode, String groupName ,int groupTalsanorId, String shareText,String userName  ,String titleText,int isSetHot){
        this.position = position;
        this.contentId = contentId;
        this.contentType = contentType;
        this.contentDingzaId = contentDingzaId;
        this.groupId = groupId;
        this.privateStatus = privateStatus;
        this.isJoined = isJoined;
        this.shareImage = shareImage;
        this.linkCode = linkCode;
        this.groupName = groupName;
        this.groupTalsanorID = groupTalsanorId;
        this.shareText = shareText;
        this.userName = userName;
        this.titleText = titleText;
        this.isHotPost = isSetHot;

    }



    /**
     * CREATOR calls this form, so its parameter order must match the order of the writeString
     * calls in writeToParcel. Reordering either side silently swaps fields after a parcel round
     * trip.
     */
    public SnsParams(String shareImage, String linkCode, String groupName, String shareText, String userName, String titleText){
        this.shareImage = shareImage;
        this.linkCode = linkCode;
        this.groupName = groupName;
        this.shareText = shareText;
        this.userName = userName;
        this.titleText = titleText;
    }

    /**
     * Same as the six-String form without titleText, which stays null.
     */
    public SnsParams(String shareImage, String linkCode, String groupName, String shareText, String userName){
        this.shareImage = shareImage;
        this.linkCode = linkCode;
        this.groupName = groupName;
        this.shareText = shareText;
        this.userName = userName;
    }





    /**
     * The int between groupName and shareText lets the compiler tell this form apart from the
     * six-String one. That int goes into contentDingzaId, and every other numeric field stays 0.
     */
    public SnsParams(String shareImage, String linkCode, String groupName,int contentDingzaIpId, String shareText, String userName, String titleText){
        this.shareImage = shareImage;
        this.linkCode = linkCode;
        this.groupName = groupName;
        this.contentDingzaId = contentDingzaIpId;
        this.shareText = shareText;
        this.userName = userName;
        this.titleText = titleText;
    }



    /**
     * Fills the group description strings and isSociaty, but groupId and isJoined stay 0, unlike
     * the fifteen-argument form.
     */
    public SnsParams(String shareImage, String linkCode, String groupName, String shareText, String userName, String titleText,String groupCreater,String groupNo,String groupCover,String groupInfo,int isSociaty){
        this.shareImage = shareImage;
        this.linkCode = linkCode;
        this.groupName = groupName;
        this.shareText = shareText;
        this.userName = userName;
        this.titleText = titleText;

        this.groupCreater = groupCreater;
        this.groupNo = groupNo;
        this.groupCover = groupCover;
        this.groupInfo = groupInfo;
        this.isSociaty = isSociaty;

    }

    /**
     * Unlike the eleven-argument group form, this also sets groupId as a long, isJoined, groupType
     * and invite. The content fields contentId, contentType and position stay 0.
     */
    public SnsParams(String shareImage, String linkCode, long groupId, String groupName, int isJoined, String shareText, String userName, String titleText,String groupCreater,String groupNo,String groupCover,String groupInfo,int isSociaty,int groupType,int invite){
        this.shareImage = shareImage;
        this.linkCode = linkCode;
        this.groupId = groupId;
        this.groupName = groupName;
        this.isJoined = isJoined;
        this.shareText = shareText;
        this.userName = userName;
        this.titleText = titleText;

        this.groupCreater = groupCreater;
        this.groupNo = groupNo;
        this.groupCover = groupCover;
        this.groupInfo = groupInfo;
        this.isSociaty = isSociaty;
        this.groupType = groupType;
        this.invite = invite;

    }



    /**
     * Only this constructor sets memberType, contentMemberType and isDeleted. Every other content
     * constructor leaves those three at 0.
     */
    public SnsParams(int position , long contentId , int contentType ,
                     int contentDingzaId, int groupId, int privateStatus,
                     int isJoined, String shareImage,String linkCode, String groupName ,int groupTalsanorId, String shareText,String userName  ,String titleText,int isSetHot, int memberType,int contentMemberType, int isDeleted){
        this.position = position;
        this.contentId = contentId;
        this.contentType = contentType;
        this.contentDingzaId = contentDingzaId;
        this.groupId = groupId;
        this.privateStatus = privateStatus;
        this.isJoined = isJoined;
        this.shareImage = shareImage;
        this.linkCode = linkCode;
        this.groupName = groupName;
        this.groupTalsanorID = groupTalsanorId;
        this.shareText = shareText;
        this.userName = userName;
        this.titleText = titleText;
        this.isHotPost = isSetHot;
        this.memberType = memberType;
        this.contentMemberType = contentMemberType;
        this.isDeleted = isDeleted;
    }




    /**
     * groupTalsanorID is not taken here and stays 0.
     */
    public SnsParams(int position , long contentId , int contentType ,
                     int contentDingzaId, int groupId, int privateStatus,
                     int isJoined, String shareImage,String linkCode, String groupName ,String shareText,String userName  ,String titleText){
        // Leaving groupTalsanorID out shifts shareText into the slot where the fourteen-argument
        // form expects an int. Passing an int there therefore selects the other overload.
        this.position = position;
        this.contentId = contentId;
        this.contentType = contentType;
        this.contentDingzaId = contentDingzaId;
        this.groupId = groupId;
        this.privateStatus = privateStatus;
        this.isJoined = isJoined;
        this.shareImage = shareImage;
        this.linkCode = linkCode;
        this.groupName = groupName;
        this.shareText = shareText;
        this.userName = userName;
        this.titleText = titleText;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public int getIsJoined() {
        return isJoined;
    }

    public void setIsJoined(int isJoined) {
        this.isJoined = isJoined;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getContentDingzaId() {
        return contentDingzaId;
    }

    public void setContentDingzaId(int contentDingzaId) {
        this.contentDingzaId = contentDingzaId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getPrivateStatus() {
        return privateStatus;
    }

    public void setPrivateStatus(int privateStatus) {
        this.privateStatus = privateStatus;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getLinkCode() {
        return linkCode;
    }

    public void setLinkCode(String linkCode) {
        this.linkCode = linkCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupTalsanorID() {
        return groupTalsanorID;
    }

    public void setGroupTalsanorID(int groupTalsanorID) {
        this.groupTalsanorID = groupTalsanorID;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }



    /**
     * No constructor takes summaryText, and it is not parceled, so it stays null unless this
     * setter is called.
     */
    public String getSummaryText() {
        return summaryText;
    }

    public void setSummaryText(String summaryText) {
        this.summaryText = summaryText;
    }

    /**
     * Rebuilds an instance from the six strings that writeToParcel wrote. Java evaluates the
     * arguments left to right, so the first readString lands in shareImage, the second in
     * linkCode, and so on through titleText. For example, writing shareImage "a" and linkCode "b"
     * reads back shareImage "a" and linkCode "b". contentId, groupId, isHotPost and every other
     * field come back as their defaults.
     */
    public static Creator<SnsParams> CREATOR  = new Creator<SnsParams>() {
        @Override
        public SnsParams[] newArray(int size) {
            return new SnsParams[size];
        }
        @Override
        public SnsParams createFromParcel(Parcel source) {
            // A fresh instance is built per parcel, so nothing is shared with the sender's object.
            SnsParams bundle = new SnsParams(
                    source.readString(),source.readString(),source.readString(),source.readString(),source.readString(),source.readString()
            );
            return bundle;
        }
    };
    /**
     * Returning 0 declares that the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these six writes is the contract with CREATOR. A field added here must also
        // be read at the same position in createFromParcel, or every later string shifts into the
        // wrong field.
        dest.writeString(shareImage);
        dest.writeString(linkCode);
        dest.writeString(groupName);
        dest.writeString(shareText);
        dest.writeString(userName);
        dest.writeString(titleText);
    }

    /**
     * Nested callback for a share request's outcome. Each of the three methods receives a single
     * string, and onComplete's parameter is named json.
     */
    public interface SnsResponseListener {
        void onComplete(String json);
        void onException(String error);
        void onError(String error);
    }

    /**
     * No constructor sets shareWebUrl and it is not parceled, so it has a value only after
     * setShareWebUrl.
     */
    public String getShareWebUrl() {
        return shareWebUrl;
    }

    public void setShareWebUrl(String shareWebUrl) {
        this.shareWebUrl = shareWebUrl;
    }

    public String getGroupCreater() {
        return groupCreater;
    }

    public void setGroupCreater(String groupCreater) {
        this.groupCreater = groupCreater;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public String getGroupCover() {
        return groupCover;
    }

    public void setGroupCover(String groupCover) {
        this.groupCover = groupCover;
    }

    public String getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(String groupInfo) {
        this.groupInfo = groupInfo;
    }

    public int getIsSociaty() {
        return isSociaty;
    }

    public void setIsSociaty(int isSociaty) {
        this.isSociaty = isSociaty;
    }

    public int getIsHotPost() {
        return isHotPost;
    }

    public void setIsHotPost(int isHotPost) {
        this.isHotPost = isHotPost;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public int getContentMemberType() {
        return contentMemberType;
    }

    public void setContentMemberType(int contentMemberType) {
        this.contentMemberType = contentMemberType;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getInvite() {
        return invite;
    }

    public void setInvite(int invite) {
        this.invite = invite;
    }

    /**
     * Like shareWebUrl, this has a value only after its setter, and it does not survive parceling.
     */
    public String getLocalShareImage() {
        return localShareImage;
    }

    public void setLocalShareImage(String localShareImage) {
        this.localShareImage = localShareImage;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }
}
