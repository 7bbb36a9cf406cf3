/*
 * Maps the games element: its count and next attributes, plus each game child as a Game object.
 * Because inline = true, the children sit directly under the element with no wrapping list
 * element.
 */
package com.talsanor.xzm.vo.home;

import com.talsanor.xzm.vo.group.Game;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * games 元素：游戏列表
 *
 */
public class GameList extends DiscoverList {

	private static final long serialVersionUID = 1L;

	@Attribute(required = false)
	private int count;

	@Attribute(required = false)
	private int next;

	/**
	 * Starts as an empty list, so the getter gives an empty list, not null, when the parser sets
	 * nothing.
	 */
	@ElementList(entry = "game", inline = true, required = false)
	private List<Game> gameList = new ArrayList<Game>();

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

	public List<Game> getGameList() {
		return gameList;
	}

	public void setGameList(List<Game> gameList) {
		this.gameList = gameList;
	}
}
