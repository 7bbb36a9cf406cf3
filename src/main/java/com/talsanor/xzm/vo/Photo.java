/*
 * Describes one uploaded image or video together with its address, tag and upload-status data.
 * Simple XML binds the element text and four attributes, and every other field is set through
 * setters. writeToParcel and CREATOR copy only ten fields, in a fixed order that both must share,
 * so any other value is lost when a Photo crosses a Parcel. Width, height, path and the local
 * paths belong to BaseImageInfo and are reached through overridden accessors.
 */
package com.talsanor.xzm.vo;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

/**
 * 文件上传实体类
 *
 */
public class Photo extends BaseImageInfo implements Serializable, Parcelable {
	/**
	 * Of the fields declared here, only text, photoCount, photoID, photoNickname and
	 * photoTalsanorID are bound from XML. Every other field is local state set through setters.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Leaves every field at its default; foottrText and the address and tag strings start as empty
	 * strings, not null.
	 */
	public Photo() {
	}
	/**
	 * Sets only the inherited path; every other field keeps its default.
	 */
	public Photo(String path) {
		this.path = path;
	}

	@Text(required = false)
	private String text;
	@Attribute(required = false)
	private int photoCount;// 相片或视频的总数
	/**
	 * Not bound from XML; it is set only through setTextHtmlString.
	 */
	private String textHtmlString;

	/**
	 * Bound from the photoID attribute; it is the only id that writeToParcel carries.
	 */
	@Attribute(required = false)
	private long photoID;
	/**
	 * Bound from XML but, like text, not written to a Parcel, so a parcelled copy has it null.
	 */
	@Attribute(required = false)
	private String photoNickname;// 上传者
	/**
	 * Separate from talsanorId further down, which is set only locally.
	 */
	@Attribute(required = false)
	private int photoTalsanorID;// 上传者掂仔号

	/**
	 * Defaults to an empty string and is one of the ten parcelled fields.
	 */
	private String foottrText = "";// 脚印的内容或图片下的文件描述
	/**
	 * Carried through a Parcel, so a rebuilt copy keeps this value; the setter accepts any int,
	 * not just 1 to 3.
	 */
	private int type; // 1-图片 2-视频 3相册展示页，展示没有数据的相册
	private int isScroll; // 0-不用滚动 1-滚动
	private int rotaryNum;// 录制的视频的最终轮播图片的张数
	private int tap; // 0-默认是否标记为有 1-鼓掌 2-笑声 3-酒 4-测试
	private int visible;// 添加标签状态/立牌状态/二维码状态/身份证状态/贺卡药方状态
	/**
	 * Also parcelled; setShape stores any int without checking it.
	 */
	private int shape;//形状 0 ：方形 ；1：圆形
	private String voice; // 音频

	/**
	 * Each address, coordinate and tag string starts as an empty string, so its getter returns ""
	 * rather than null until set, and none of them is parcelled.
	 */
	private String country = "";// 国家中文名
	private String province = "";// 省中文名
	private String city = "";// 地市中文名
	private String district = "";// 县区中文名
	private String street = "";// 街道中文名
	private String countryLatlng = "";// 国家的坐标
	private String provinceLatlng = "";// 省的坐标
	private String cityLatlng = "";// 地市的坐标
	private String districtLatlng = "";// 县区的坐标
	private String streetLatlng = "";// 街道的坐标
	private String business = "";// 知名商圈
	private String addressB = "";// 商圈地址
	private String latitudeB = "";// 商圈纬度
	private String longitudeB = "";// 商圈经度
	private String tagName = "";// 标签名称
	/**
	 * Unlike the strings above, code and checkTag have no initializer and stay null until set.
	 */
	private String code;// 验证码
	private String checkTag;// 检查标签是否修改
	/**
	 * Kept in memory only; writeToParcel does not write it, so a parcelled copy has it null.
	 */
	private Bitmap imgBitmap;

	/**
	 * localPhotoId and serverPhotoId are set only through setters and do not depend on the
	 * XML-bound photoID; neither is parcelled.
	 */
	private long localPhotoId;// 本地脚印主键
	private long serverPhotoId; // 服务器photoId
	private int talsanorId;// 当前登录用户主键
	private long familyPhotoId;// 家族存照id
	private long familyTrackId;// 家族脚印id
	private int isDel;// 是否删除
	private int operation;// 更新、删除字段，1-更新 2-删除
	private int now;// 立即返回脚印列表，1-是
	private int cameraId;
	private int effectId;
	private long createDate;// 文件创建时间
	private int love;// 文件点赞个数
	private int size;// 文件大小
	private String description;// 描述
	private String fileName; // 文件的名称
	private String serverFolderName; // 服务器上分配的文件夹名
	private String storageServerName; // 文件所到存储的服务地址
	private int upload;//是否上传成功
	private long timestamp;
	private int selected;

	public String getTextHtmlString() {
		return textHtmlString;
	}

	public void setTextHtmlString(String textHtmlString) {
		this.textHtmlString = textHtmlString;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * These overrides for w, h, path and the three local paths read and write the inherited fields
	 * directly and add no logic.
	 */
	@Override
	public int getW() {
		return w;
	}

	@Override
	public void setW(int w) {
		this.w = w;
	}

	@Override
	public int getH() {
		return h;
	}

	@Override
	public void setH(int h) {
		this.h = h;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	@Override
	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public String getPath() {
		return this.path;
	}

	public long getPhotoID() {
		return photoID;
	}

	@Override
	public String getLocalImgPath() {
		return localImgPath;
	}

	@Override
	public void setLocalImgPath(String localImgPath) {
		this.localImgPath = localImgPath;
	}

	@Override
	public String getLocalAvatarPath() {
		return localAvatarPath;
	}

	@Override
	public void setLocalAvatarPath(String localAvatarPath) {
		this.localAvatarPath = localAvatarPath;
	}

	@Override
	public String getLocalCoverPath() {
		return localCoverPath;
	}

	@Override
	public void setLocalCoverPath(String localCoverPath) {
		this.localCoverPath = localCoverPath;
	}

	public void setPhotoID(long photoID) {
		this.photoID = photoID;
	}

	public String getPhotoNickname() {
		return photoNickname;
	}

	public void setPhotoNickname(String photoNickname) {
		this.photoNickname = photoNickname;
	}

	/**
	 * Returns an empty string in every case; it does not read text, description or foottrText.
	 */
	public String getContent() {
		return "";
	}

	public int getPhotoTalsanorID() {
		return photoTalsanorID;
	}

	public void setPhotoTalsanorID(int photoTalsanorID) {
		this.photoTalsanorID = photoTalsanorID;
	}

	public String getBusiness() {
		return business;
	}

	public void setBusiness(String business) {
		this.business = business;
	}

	public String getAddressB() {
		return addressB;
	}

	public void setAddressB(String addressB) {
		this.addressB = addressB;
	}

	public String getLatitudeB() {
		return latitudeB;
	}

	public void setLatitudeB(String latitudeB) {
		this.latitudeB = latitudeB;
	}

	public String getLongitudeB() {
		return longitudeB;
	}

	public void setLongitudeB(String longitudeB) {
		this.longitudeB = longitudeB;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getCountryLatlng() {
		return countryLatlng;
	}

	public void setCountryLatlng(String countryLatlng) {
		this.countryLatlng = countryLatlng;
	}

	public String getProvinceLatlng() {
		return provinceLatlng;
	}

	public void setProvinceLatlng(String provinceLatlng) {
		this.provinceLatlng = provinceLatlng;
	}

	public String getCityLatlng() {
		return cityLatlng;
	}

	public void setCityLatlng(String cityLatlng) {
		this.cityLatlng = cityLatlng;
	}

	public String getDistrictLatlng() {
		return districtLatlng;
	}

	public void setDistrictLatlng(String districtLatlng) {
		this.districtLatlng = districtLatlng;
	}

	public String getStreetLatlng() {
		return streetLatlng;
	}

	public void setStreetLatlng(String streetLatlng) {
		this.streetLatlng = streetLatlng;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public int getRotaryNum() {
		return rotaryNum;
	}

	public void setRotaryNum(int rotaryNum) {
		this.rotaryNum = rotaryNum;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getFoottrText() {
		return foottrText;
	}

	public void setFoottrText(String foottrText) {
		this.foottrText = foottrText;
	}

	public int getIsScroll() {
		return isScroll;
	}

	public void setIsScroll(int isScroll) {
		this.isScroll = isScroll;
	}

	public Bitmap getImgBitmap() {
		return imgBitmap;
	}

	public void setImgBitmap(Bitmap imgBitmap) {
		this.imgBitmap = imgBitmap;
	}

	public int getTap() {
		return tap;
	}

	public void setTap(int tap) {
		this.tap = tap;
	}

	public long getLocalPhotoId() {
		return localPhotoId;
	}

	public void setLocalPhotoId(long localPhotoId) {
		this.localPhotoId = localPhotoId;
	}

	public long getServerPhotoId() {
		return serverPhotoId;
	}

	public void setServerPhotoId(long serverPhotoId) {
		this.serverPhotoId = serverPhotoId;
	}

	public int getTalsanorId() {
		return talsanorId;
	}

	/**
	 * Sets talsanorId, the locally set field, and leaves the XML-bound photoTalsanorID unchanged.
	 */
	public void setTalsanorId(int talsanorID) {
		this.talsanorId = talsanorID;
	}

	public long getFamilyPhotoId() {
		return familyPhotoId;
	}

	public void setFamilyPhotoId(long familyPhotoId) {
		this.familyPhotoId = familyPhotoId;
	}

	public long getFamilyTrackId() {
		return familyTrackId;
	}

	public void setFamilyTrackId(long familyTrackId) {
		this.familyTrackId = familyTrackId;
	}

	public int getNow() {
		return now;
	}

	public void setNow(int now) {
		this.now = now;
	}

	public int getIsDel() {
		return isDel;
	}

	public void setIsDel(int isDel) {
		this.isDel = isDel;
	}

	public int getOperation() {
		return operation;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	public int getCameraId() {
		return cameraId;
	}

	public void setCameraId(int cameraId) {
		this.cameraId = cameraId;
	}

	public int getEffectId() {
		return effectId;
	}

	public void setEffectId(int effectId) {
		this.effectId = effectId;
	}

	public int getShape() {
		return shape;
	}

	public void setShape(int shape) {
		this.shape = shape;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public int getLove() {
		return love;
	}

	public void setLove(int love) {
		this.love = love;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStorageServerName() {
		return storageServerName;
	}

	public void setStorageServerName(String storageServerName) {
		this.storageServerName = storageServerName;
	}

	public String getServerFolderName() {
		return serverFolderName;
	}

	public void setServerFolderName(String serverFolderName) {
		this.serverFolderName = serverFolderName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getVisible() {
		return visible;
	}

	public void setVisible(int visible) {
		this.visible = visible;
	}

	public String getCheckTag() {
		return checkTag;
	}

	public void setCheckTag(String checkTag) {
		this.checkTag = checkTag;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getUpload() {
		return upload;
	}

	public void setUpload(int upload) {
		this.upload = upload;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	/**
	 * Returns no flags, since only strings and numbers are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes ten values in a fixed order: fileName, shape, type, foottrText, photoID,
	 * photoTalsanorID, path, photoCount, w, h. createFromParcel reads them back in exactly this
	 * order. If a write is added, removed or moved here, the same change is needed there, or every
	 * later value is read from the wrong slot. For example, swapping the shape and type writes
	 * would give the copy type equal to the original shape.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fileName);
		dest.writeInt(shape);
		dest.writeInt(type);
		dest.writeString(foottrText);
		dest.writeLong(photoID);
		dest.writeInt(photoTalsanorID);
		dest.writeString(path);
		dest.writeInt(photoCount);
		dest.writeInt(w);
		dest.writeInt(h);
	}

	/**
	 * Android locates this public static CREATOR by reflection to rebuild Photo objects from a
	 * Parcel.
	 */
	public static final Creator<Photo> CREATOR = new Creator<Photo>() {

		@Override
		public Photo createFromParcel(Parcel source) {
			// Starts from the no-arg constructor, so every field not read below keeps its default:
			// unparcelled strings stay empty or null, numbers stay 0, and the bitmap stays null.
			Photo p = new Photo();
			p.setFileName(source.readString());
			p.setShape(source.readInt());
			p.setType(source.readInt());
			p.setFoottrText(source.readString());
			p.setPhotoID(source.readLong());
			p.setPhotoTalsanorID(source.readInt());
			p.setPath(source.readString());
			p.setPhotoCount(source.readInt());
			// Uses the overridden setters, which write the inherited w and h.
			p.setW(source.readInt());
			p.setH(source.readInt());
			return p;
		}

		@Override
		public Photo[] newArray(int size) {
			return new Photo[size];
		}

	};

}
