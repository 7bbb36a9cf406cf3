/*
 * Maps the store element, reading each goods child into a GameStore object. Unlike the discover
 * lists, it has no count or next attributes.
 */
package com.talsanor.xzm.vo.home;

import com.talsanor.xzm.vo.GameStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * store 元素：游戏商店商品列表
 *
 */
public class GameStoreList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Initialised empty, so the getter yields an empty list, not null, while the parser sets
	 * nothing.
	 */
	@ElementList(entry = "goods", inline = true, required = false)
	private List<GameStore> gameStoreList = new ArrayList<GameStore>();

	public List<GameStore> getGameStoreList() {
		return gameStoreList;
	}

	public void setGameStoreList(List<GameStore> gameStoreList) {
		this.gameStoreList = gameStoreList;
	}
}
