/*
 * Holds the parts of a discover response: message, users, game activities and games, each
 * optional. The class is Serializable, so parsed instances can be written out with Java
 * serialization. discoverArrs carries no XML annotation and no setter.
 */
package com.talsanor.xzm.network.xmlcenter;

import com.talsanor.xzm.vo.home.DiscoverList;
import com.talsanor.xzm.vo.home.GameActivityList;
import com.talsanor.xzm.vo.home.GameList;
import com.talsanor.xzm.vo.home.UsersList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;

public class DiscoverCenter implements Serializable {
	/**
	 * Fixed serial version; changing fields without updating it can break reading instances
	 * serialized earlier.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Uses the entity Message, like BaseCenter.
	 */
	@Element(name = "message", required = false)
	private com.talsanor.xzm.entity.Message message;
	@Element(name = "users", required = false)
	private UsersList userList;

	@Element(name = "gameActivity", required = false)
	private GameActivityList gameActivitysList;

	@Element(name = "games", required = false)
	private GameList gamesItem;

	/**
	 * The list starts empty, and callers fill it through the same instance returned by
	 * getDiscoverArrs.
	 */
	private List<DiscoverList> discoverArrs = new ArrayList<DiscoverList>();

	public com.talsanor.xzm.entity.Message getMessage() {
		return message;
	}

	public void setMessage(com.talsanor.xzm.entity.Message message) {
		this.message = message;
	}

	public UsersList getUserList() {
		return userList;
	}

	public void setUserList(UsersList userList) {
		this.userList = userList;
	}

	public GameActivityList getGameActivitysList() {
		return gameActivitysList;
	}

	public void setGameActivitysList(GameActivityList gameActivitysList) {
		this.gameActivitysList = gameActivitysList;
	}

	public GameList getGamesItem() {
		return gamesItem;
	}

	public void setGamesItem(GameList gamesItem) {
		this.gamesItem = gamesItem;
	}

	public List<DiscoverList> getDiscoverArrs() {
		return discoverArrs;
	}

}
