/*
 * Server reply that adds a list of game activities to the shared BaseResult fields; the list stays
 * null until setGameActivities is called.
 */
package com.talsanor.xzm.entity;

import com.talsanor.xzm.vo.GameActivitys;

import java.util.List;

public class GameActivtiesResult extends BaseResult {

	private List<GameActivitys> gameActivities;

	public List<GameActivitys> getGameActivities() {
		return gameActivities;
	}

	public void setGameActivities(List<GameActivitys> gameActivities) {
		this.gameActivities = gameActivities;
	}

}
