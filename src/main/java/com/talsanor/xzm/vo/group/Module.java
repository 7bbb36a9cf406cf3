/*
 * Maps a group board from its moduleID and moduleName attributes, plus a selection flag that
 * exists only on the client.
 */
package com.talsanor.xzm.vo.group;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * 群组版块
 *
 */
public class Module implements Serializable {

	private static final long serialVersionUID = 1L;

	@Attribute(required = false)
	private int moduleID;// 版块id

	@Attribute(required = false)
	private String moduleName;// 版块名称

	/**
	 * Has no XML annotation, so parsing never sets it. Every parsed Module starts unselected.
	 */
	private boolean isSelected;// 是否选中

	public int getModuleID() {
		return moduleID;
	}

	public void setModuleID(int moduleID) {
		this.moduleID = moduleID;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
