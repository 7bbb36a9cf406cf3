/*
 * Holds a page of PersonItem entries parsed by Simple XML, with a count and a next marker.
 */
package com.talsanor.xzm.vo.group;

import com.talsanor.xzm.vo.home.PersonItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class PersonList implements Serializable{

	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Both lists hold PersonItem but are filled from different child names, customer into
	 * userItems and user into users, and each starts empty.
	 */
	@ElementList(entry="customer",inline=true,required=false) 	
	private List<PersonItem> userItems=new ArrayList<PersonItem>();
	
	@ElementList(entry="user",inline=true,required=false) 	
	private List<PersonItem> users=new ArrayList<PersonItem>();

	
	@Attribute(required=false)
	private int count;
	
	
	/**
	 * Kept as a String, so an absent attribute gives null rather than 0.
	 */
	@Attribute(required=false)
	private String next;


	public int getCount() {
		return count;
	}


	public void setCount(int count) {
		this.count = count;
	}


	public String getNext() {
		return next;
	}


	public void setNext(String next) {
		this.next = next;
	}


	public List<PersonItem> getUsers() {
		return users;
	}


	public void setUsers(List<PersonItem> users) {
		this.users = users;
	}


	public List<PersonItem> getUserItems() {
		return userItems;
	}


	public void setUserItems(List<PersonItem> userItems) {
		this.userItems = userItems;
	}
	
}
