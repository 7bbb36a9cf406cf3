/*
 * Maps a group page XmlRoot response into optional sections: message, other, a single group, an
 * action, a module list, timelines, users and group titles. It uses this package's Message, the
 * type the handlers above read status and server time from. Every element is optional, so any
 * getter can return null.
 */
package com.talsanor.xzm.network.xmlcenter;

import com.talsanor.xzm.vo.group.Action;
import com.talsanor.xzm.vo.group.Group;
import com.talsanor.xzm.vo.group.GroupTimelineList;
import com.talsanor.xzm.vo.group.ModuleList;
import com.talsanor.xzm.vo.group.Other;
import com.talsanor.xzm.vo.group.PersonList;
import com.talsanor.xzm.vo.group.TitleList;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "XmlRoot")
public class GroupCenter implements Serializable {

	/**
	 * Fixed serial version for Java serialization of parsed instances.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The package's own Message, not the entity Message used by BaseCenter and GameCenter.
	 */
	@Element(name = "message", required = false)
	private Message message;

	@Element(name = "other", required = false)
	private Other other;

	/**
	 * A single group element here, whereas CustomerCenter reads group as an inline list.
	 */
	@Element(name = "group", required = false)
	private Group groupItem;

	@Element(name = "action", required = false)
	private Action actionItem;

	@Element(name = "moduleList", required = false)
	private ModuleList moduleList;

	/**
	 * The timelines element is read into a GroupTimelineList.
	 */
	@Element(name = "timelines", required = false)
	private GroupTimelineList groupTimeLineList;

	/**
	 * The users element is read into a PersonList.
	 */
	@Element(name = "users", required = false)
	private PersonList personsList;

	/**
	 * The groupTitles element is read into a TitleList.
	 */
	@Element(name = "groupTitles", required = false)
	private TitleList titleList;

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

	public Other getOther() {
		return other;
	}

	public void setOther(Other other) {
		this.other = other;
	}

	public Group getGroupItem() {
		return groupItem;
	}

	public void setGroupItem(Group groupItem) {
		this.groupItem = groupItem;
	}

	public Action getActionItem() {
		return actionItem;
	}

	public void setActionItem(Action actionItem) {
		this.actionItem = actionItem;
	}

	public ModuleList getModuleList() {
		return moduleList;
	}

	public void setModuleList(ModuleList moduleList) {
		this.moduleList = moduleList;
	}

	public GroupTimelineList getGroupTimeLineList() {
		return groupTimeLineList;
	}

	public void setGroupTimeLineList(GroupTimelineList groupTimeLineList) {
		this.groupTimeLineList = groupTimeLineList;
	}

	public PersonList getPersonsList() {
		return personsList;
	}

	public void setPersonsList(PersonList personsList) {
		this.personsList = personsList;
	}

	public TitleList getTitleList() {
		return titleList;
	}

	public void setTitleList(TitleList titleList) {
		this.titleList = titleList;
	}

}
