/*
 * Maps one XML element through Simple XML. It has count and next attributes plus two inline lists:
 * photoWall entries bound as PhotoWall and photo entries bound as Path. The class also implements
 * Serializable.
 */
package com.talsanor.xzm.vo;

import com.talsanor.xzm.vo.group.Path;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * 包元素结则实体类，通常是标签<XX><YY></YY></XX>以XX为起始元素
 *
 */
public class PhotoList implements Serializable {
	private static final long serialVersionUID = 1L;
	@Attribute(required = false)
	private int count;
	@Attribute(required = false)
	private int next;

	/**
	 * Unlike photoItems, this list has no initial value, so it stays null until it is bound or
	 * set.
	 */
	@ElementList(inline = true, required = false, entry = "photoWall")
	private List<PhotoWall> photoWalls;

	@ElementList(inline = true, required = false, entry = "photo")
	private List<Path> photoItems = new ArrayList<Path>();

	public List<PhotoWall> getPhotoWalls() {
		return photoWalls;
	}

	public void setPhotoWalls(List<PhotoWall> photoWalls) {
		this.photoWalls = photoWalls;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getNext() {
		return next;
	}

	public void setNext(int next) {
		this.next = next;
	}

	public List<Path> getPhotoItems() {
		return photoItems;
	}

	public void setPhotoItems(List<Path> photoItems) {
		this.photoItems = photoItems;
	}
}
