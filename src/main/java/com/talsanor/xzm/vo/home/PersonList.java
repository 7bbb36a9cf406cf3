/*
 * Wraps a list of PersonItem parsed from XML, where each customer element sits directly inside the
 * parent element with no wrapper element around the list.
 */
package com.talsanor.xzm.vo.home;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

public class PersonList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty list, so a new instance returns a non-null list until setUserItems
	 * replaces it.
	 */
	@ElementList(entry = "customer", inline = true, required = false)
	private List<PersonItem> userItems = new ArrayList<PersonItem>();

	public List<PersonItem> getUserItems() {
		return userItems;
	}

	public void setUserItems(List<PersonItem> userItems) {
		this.userItems = userItems;
	}

}
