/*
 * Maps the users element: its count and next attributes, plus each user child as a GameUser. Being
 * a DiscoverList, it can be held wherever that type is expected.
 */
package com.talsanor.xzm.vo.home;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * users 元素：推荐玩家列表
 *
 */
public class UsersList extends DiscoverList {

	private static final long serialVersionUID = 1L;

	@Attribute(required = false)
	private int count;

	@Attribute(required = false)
	private int next;

	/**
	 * Starts empty, so the getter gives an empty list, not null, while the parser sets nothing.
	 */
	@ElementList(entry = "user", inline = true, required = false)
	private List<GameUser> gameUserList = new ArrayList<GameUser>();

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

	public List<GameUser> getGameUserList() {
		return gameUserList;
	}

	public void setGameUserList(List<GameUser> gameUserList) {
		this.gameUserList = gameUserList;
	}
}
