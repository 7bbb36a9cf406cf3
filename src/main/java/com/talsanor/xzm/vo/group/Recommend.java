/*
 * Collects Group objects from inline group child elements through Simple XML; the list starts
 * empty, so a payload with no group elements gives an empty list.
 */
package com.talsanor.xzm.vo.group;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

public class Recommend implements Serializable{

	private static final long serialVersionUID = 1L;

	
	
	
	@ElementList(entry="group",inline=true,required=false) 	
		private List<Group> recItems=new ArrayList<Group>();

		
	
	public List<Group> getRecItems() {
		return recItems;
	}

	public void setRecItems(List<Group> recItems) {
		this.recItems = recItems;
	}

	
}
