/*
 * Maps the gameActivity element: its count and next attributes, plus its activity children as
 * GameActivitys objects. inline = true reads those children directly under this element, with no
 * wrapping list element. Because it extends DiscoverList, it can be held wherever that type is
 * expected.
 */
package com.talsanor.xzm.vo.home;

import com.talsanor.xzm.vo.GameActivitys;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * gameActivity 元素：游戏活动列表
 *
 */
public class GameActivityList extends DiscoverList {

	private static final long serialVersionUID = 1L;

	@Attribute(required = false)
	private int count;

	@Attribute(required = false)
	private int next;

	/**
	 * Initialised empty, so while the parser sets nothing the getter returns an empty list, not
	 * null.
	 */
	@ElementList(entry = "activity", inline = true, required = false)
	private List<GameActivitys> gameActivityList = new ArrayList<GameActivitys>();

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

	public List<GameActivitys> getGameActivityList() {
		return gameActivityList;
	}

	public void setGameActivityList(List<GameActivitys> gameActivityList) {
		this.gameActivityList = gameActivityList;
	}
}
