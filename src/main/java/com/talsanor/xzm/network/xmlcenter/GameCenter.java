/*
 * Maps a game-related response: an optional message, users, activities, store and other blocks,
 * four inline lists, a games block and six Dekaron sections. Every element is optional, so a
 * section missing from the XML keeps its initial value: null for most fields, an empty list for
 * gameList and leaderBoard. The class is Serializable, so any non-null field value must also be
 * serializable for Java serialization to succeed.
 */
package com.talsanor.xzm.network.xmlcenter;

import com.talsanor.xzm.vo.Dekaron;
import com.talsanor.xzm.vo.GameType;
import com.talsanor.xzm.vo.group.Game;
import com.talsanor.xzm.vo.group.Other;
import com.talsanor.xzm.vo.home.GameActivityList;
import com.talsanor.xzm.vo.home.GameList;
import com.talsanor.xzm.vo.home.GameStoreList;
import com.talsanor.xzm.vo.home.GameZone;
import com.talsanor.xzm.vo.home.UsersList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class GameCenter implements Serializable {
	/**
	 * Fixed serial version for Java serialization; changing the field layout without updating it
	 * can break reading earlier serialized data.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * This is the entity Message type, not the Message class in this package.
	 */
	@Element(name = "message", required = false)
	private com.talsanor.xzm.entity.Message message;

	/**
	 * users, gameActivity and games use the same types as in DiscoverCenter.
	 */
	@Element(name = "users", required = false)
	private UsersList userList;

	@Element(name = "gameActivity", required = false)
	private GameActivityList gameActivitysList;

	@Element(name = "store", required = false)
	private GameStoreList gameStoreList;

	/**
	 * The Other type is also used for other in CustomerCenter and GroupCenter.
	 */
	@Element(name = "other", required = false)
	private Other other;

	// 游戏分类列表
	@ElementList(entry = "gameZone", inline = true, required = false)
	private List<GameZone> gameZoneList;

	/**
	 * gameType entries sit directly under the root; this list and gameZoneList have no initial
	 * value, unlike gameList and leaderBoard.
	 */
	@ElementList(entry = "gameType", inline = true, required = false)
	private List<GameType> gameTypeList;

	/**
	 * Starts as an empty list, so getGameList returns an empty list rather than null unless a
	 * setter stores null.
	 */
	@ElementList(entry = "game", inline = true, required = false)
	private List<Game> gameList = new ArrayList<Game>();

	/**
	 * Each Leaderboard entry is parsed as a full HomeParse, so that class's mapping applies to
	 * every entry; the entry name is capitalised and must match the XML exactly.
	 */
	@ElementList(entry = "Leaderboard", inline = true, required = false)
	private List<HomeParse> leaderBoard = new ArrayList<HomeParse>();

	@Element(name = "games", required = false)
	private GameList gamesItem;

	/**
	 * The six Dekaron fields share one type and are told apart only by element name: wait, join,
	 * end, creates, friends and official.
	 */
	@Element(name = "wait", required = false)
	private Dekaron dekaronWait;

	@Element(name = "join", required = false)
	private Dekaron dekaronJoin;

	@Element(name = "end", required = false)
	private Dekaron dekaronEnd;

	/**
	 * The creates element is read into dekaronCreat, and its accessors use that spelling.
	 */
	@Element(name = "creates", required = false)
	private Dekaron dekaronCreat;

	@Element(name = "friends", required = false)
	private Dekaron dekaronFriends;

	@Element(name = "official", required = false)
	private Dekaron dekaronOfficial;

	public Dekaron getDekaronCreat() {
		return dekaronCreat;
	}

	public void setDekaronCreat(Dekaron dekaronCreat) {
		this.dekaronCreat = dekaronCreat;
	}

	public Dekaron getDekaronFriends() {
		return dekaronFriends;
	}

	public void setDekaronFriends(Dekaron dekaronFriends) {
		this.dekaronFriends = dekaronFriends;
	}

	public Dekaron getDekaronOfficial() {
		return dekaronOfficial;
	}

	public void setDekaronOfficial(Dekaron dekaronOfficial) {
		this.dekaronOfficial = dekaronOfficial;
	}

	/**
	 * Returns the live list, so changes by the caller show up in this object.
	 */
	public List<HomeParse> getLeaderBoard() {
		return leaderBoard;
	}

	public void setLeaderBoard(List<HomeParse> leaderBoard) {
		this.leaderBoard = leaderBoard;
	}

	public com.talsanor.xzm.entity.Message getMessage() {
		return message;
	}

	public void setMessage(com.talsanor.xzm.entity.Message message) {
		this.message = message;
	}

	public Other getOther() {
		return other;
	}

	public void setOther(Other other) {
		this.other = other;
	}

	/**
	 * Returns the live list rather than a copy.
	 */
	public List<Game> getGameList() {
		return gameList;
	}

	public void setGameList(List<Game> gameList) {
		this.gameList = gameList;
	}

	public List<GameZone> getGameZoneList() {
		return gameZoneList;
	}

	public void setGameZoneList(List<GameZone> gameZoneList) {
		this.gameZoneList = gameZoneList;
	}

	public List<GameType> getGameTypeList() {
		return gameTypeList;
	}

	public void setGameTypeList(List<GameType> gameTypeList) {
		this.gameTypeList = gameTypeList;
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

	public GameStoreList getGameStoreList() {
		return gameStoreList;
	}

	public void setGameStoreList(GameStoreList gameStoreList) {
		this.gameStoreList = gameStoreList;
	}

	public GameList getGamesItem() {
		return gamesItem;
	}

	public void setGamesItem(GameList gamesItem) {
		this.gamesItem = gamesItem;
	}

	public Dekaron getDekaronJoin() {
		return dekaronJoin;
	}

	public void setDekaronJoin(Dekaron dekaronJoin) {
		this.dekaronJoin = dekaronJoin;
	}

	public Dekaron getDekaronWait() {
		return dekaronWait;
	}

	public void setDekaronWait(Dekaron dekaronWait) {
		this.dekaronWait = dekaronWait;
	}

	public Dekaron getDekaronEnd() {
		return dekaronEnd;
	}

	public void setDekaronEnd(Dekaron dekaronEnd) {
		this.dekaronEnd = dekaronEnd;
	}

}
