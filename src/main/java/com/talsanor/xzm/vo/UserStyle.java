/*
 * Collects the user elements that sit directly under the root, with no wrapping list element, into
 * a PersonItem list that starts empty rather than null.
 */
package com.talsanor.xzm.vo;

import com.talsanor.xzm.vo.group.PersonItem;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

public class UserStyle {

	@ElementList(entry="user",inline=true,required=false)
	private List<PersonItem> userItems = new ArrayList<PersonItem>();

	public List<PersonItem> getUserItems() {
		return userItems;
	}
	public void setUserItems(List<PersonItem> userItems) {
		this.userItems = userItems;
	}

}
