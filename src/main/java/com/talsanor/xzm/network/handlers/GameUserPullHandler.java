/*
 * Parses a game-user XML reply into a GameCenter, writes the status, server time and paging marker
 * into the shared BaseResult, and collects the users into gameUserList. The list is created only
 * once per handler, so calling handle again on the same instance appends the new page to the users
 * already returned.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.entity.Message;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.GameCenter;
import com.talsanor.xzm.vo.home.GameUser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.core.Persister;

public class GameUserPullHandler implements PullXmlHandler<List<GameUser>> {
	private Persister serializer = null;
	private BaseResult result = null;// 服务器返回消息
	private List<GameUser> gameUserList;// 游戏人列表
	private Context context;

	public GameUserPullHandler(BaseResult result, Context context) {
		this.result = result;
		this.context = context;
	}

	public List<GameUser> handle(InputStream is, String httpCode) {
		if (serializer == null) {
			serializer = new Persister();
		}
		// Kept across calls rather than recreated, which is what makes later pages accumulate.
		if (gameUserList == null) {
			gameUserList = new ArrayList<GameUser>();
		}

		try {
			GameCenter mc = (GameCenter) serializer.read(GameCenter.class, is,
					false);
			if (mc != null) {
				// 消息
				result = parserMessage(mc);
				if (mc.getUserList() != null) {
					// 解析用户数据

					parserGamePersonItemData(mc.getUserList().getGameUserList());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return gameUserList;
	}

	/**
	 * 解析用户数据
	 * 
	 * @param gUserList
	 */
	private void parserGamePersonItemData(List<GameUser> gUserList) {
		if (gUserList != null) {
			for (GameUser gameUser : gUserList) {

				gameUserList.add(gameUser);

			}
		}
	}

	/**
	 * 解析消息元素
	 * 
	 * @param mc
	 */
	private BaseResult parserMessage(GameCenter mc) {
		if (result == null) {
			result = new BaseResult();
		}
		Message msg = mc.getMessage();
		if (mc.getUserList() != null) {
			// The paging value becomes a string by concatenation, e.g. 2 becomes "2". With no user
			// list, an earlier next value is left unchanged.
			result.setNext(mc.getUserList().getNext() + "");
		}
		result.setResult(msg.getResult());
		long serverDt = msg.getServerDt();
		result.setServerDt(serverDt);
		return result;
	}

}
