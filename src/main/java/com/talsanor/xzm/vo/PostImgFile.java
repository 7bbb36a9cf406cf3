/*
 * Holds a file name, a selection flag and a list of PostContent items, and can be passed through
 * an Android Parcel. Only filename and filecontent are written and read, in that order, so a
 * rebuilt copy always has isSelected false.
 */
package com.talsanor.xzm.vo;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件上传实体类
 *
 */
@SuppressLint("ParcelCreator")
public class PostImgFile implements Parcelable, Comparable<PostImgFile> {
	private String filename;
	private boolean isSelected = false;
	private List<PostContent> filecontent = new ArrayList<PostContent>();

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public List<PostContent> getFilecontent() {
		return filecontent;
	}

	public void setFilecontent(List<PostContent> filecontent) {
		this.filecontent = filecontent;
	}

	public static final Creator<PostImgFile> CREATOR = new Creator<PostImgFile>() {

		@Override
		public PostImgFile[] newArray(int size) {
			return new PostImgFile[size];
		}

		@Override
		public PostImgFile createFromParcel(Parcel source) {
			PostImgFile ft = new PostImgFile();
			ft.filename = source.readString();
			// readArrayList returns a new list resolved with this class's loader, which replaces
			// the default empty list.
			ft.filecontent = source.readArrayList(PostImgFile.class.getClassLoader());
			return ft;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(filename);
		// writeList writes the size and then each element via Parcel.writeValue, so the elements
		// must be of types writeValue supports.
		dest.writeList(filecontent);
	}

	@Override
	public int compareTo(PostImgFile another) {
		return 0;

	}
}
