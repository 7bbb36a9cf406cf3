/*
 * Maps the photos element, gathering each photo child into a list of Photo objects.
 */
package com.talsanor.xzm.vo.group;

import com.talsanor.xzm.vo.Photo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * photos 元素：帖子或时间轴中的图片列表
 *
 */
public class Photos implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Inline, so photo elements sit directly under photos. A new object starts with an empty list.
	 */
	@ElementList(entry = "photo", inline = true, required = false)
	private List<Photo> photoItems = new ArrayList<Photo>();

	public List<Photo> getPhotoItems() {
		return photoItems;
	}

	public void setPhotoItems(List<Photo> photoItems) {
		this.photoItems = photoItems;
	}
}
