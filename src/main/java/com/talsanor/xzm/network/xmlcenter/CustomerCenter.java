/*
 * Maps a customer profile XmlRoot response. Besides the message inherited from BaseCenter, it
 * holds groups, friends, join and other sections, a customer block and two photo lists. Every
 * element is optional, so any getter may return null when its element was missing.
 */
package com.talsanor.xzm.network.xmlcenter;

import com.talsanor.xzm.vo.CustomerInfo;
import com.talsanor.xzm.vo.PhotoList;
import com.talsanor.xzm.vo.group.Group;
import com.talsanor.xzm.vo.group.Other;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "XmlRoot")
public class CustomerCenter extends BaseCenter {
	/**
	 * Inline group entries sit directly under the root; the field has no initial value, so it is
	 * null unless group elements are read.
	 */
	@ElementList(entry = "group", inline = true, required = false)
	private List<Group> group;
	/**
	 * friends, join and other share the Other type and differ only by element name.
	 */
	@Element(name = "friends", required = false)
	private Other friends;
	/**
	 * hotPhotoWall and photos share the PhotoList type.
	 */
	@Element(name = "hotPhotoWall", required = false)
	private PhotoList hotPhotoWall;
	@Element(name = "join", required = false)
	private Other join;
	@Element(name = "other", required = false)
	private Other other;

	/**
	 * The customer element maps to a single CustomerInfo despite the plural field name.
	 */
	@Element(name = "customer", required = false)
	private CustomerInfo customerItems;
	@Element(name = "photos", required = false)
	private PhotoList photoList;

	public List<Group> getGroup() {
		return group;
	}

	public void setGroup(List<Group> group) {
		this.group = group;
	}

	public Other getFriends() {
		return friends;
	}

	public void setFriends(Other friends) {
		this.friends = friends;
	}

	public PhotoList getHotPhotoWall() {
		return hotPhotoWall;
	}

	public void setHotPhotoWall(PhotoList hotPhotoWall) {
		this.hotPhotoWall = hotPhotoWall;
	}

	public Other getJoin() {
		return join;
	}

	public void setJoin(Other join) {
		this.join = join;
	}

	public Other getOther() {
		return other;
	}

	public void setOther(Other other) {
		this.other = other;
	}

	public CustomerInfo getCustomerItems() {
		return customerItems;
	}

	public void setCustomerItems(CustomerInfo customerItems) {
		this.customerItems = customerItems;
	}

	public PhotoList getPhotoList() {
		return photoList;
	}

	public void setPhotoList(PhotoList photoList) {
		this.photoList = photoList;
	}

}
