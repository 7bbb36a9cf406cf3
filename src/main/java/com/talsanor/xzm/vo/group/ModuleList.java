/*
 * Maps the moduleList element, gathering each module child into a list of Module objects.
 */
package com.talsanor.xzm.vo.group;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * moduleList 元素：群组版块列表
 *
 */
public class ModuleList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Inline, so module elements sit directly under moduleList. A new object starts with an empty
	 * list.
	 */
	@ElementList(entry = "module", inline = true, required = false)
	private List<Module> moduleItems = new ArrayList<Module>();

	public List<Module> getModuleItems() {
		return moduleItems;
	}

	public void setModuleItems(List<Module> moduleItems) {
		this.moduleItems = moduleItems;
	}
}
