/*
 * Parses a game-category XML reply with Simple XML into a GameCenter, copies its message status
 * and server time into the BaseResult handed to the constructor, and returns the categories as a
 * list. handle drives both steps: parserMessage runs first, then parserGameTypeItemData copies the
 * items into gameTypeList. Any parse failure is printed, and the list built so far, possibly
 * empty, is returned.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.entity.Message;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.GameCenter;
import com.talsanor.xzm.vo.GameType;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.core.Persister;

public class GameTypeHandler implements PullXmlHandler<List<GameType>> {
	private Persister serializer = null;
	private List<GameType> gameTypeList;// 游戏类别的数据

	private BaseResult result ;// 服务器返回消息
	

	public GameTypeHandler(BaseResult result, Context context) {
		this.result =  result ;
	}

	public List<GameType> handle(InputStream is, String httpCode) {
		if (serializer == null) {
			serializer = new Persister();
		}
		// A fresh list on each call, so a reused handler never returns categories from an earlier
		// reply.
		gameTypeList  = new ArrayList<GameType>() ;
		try {
				// Non-strict reading lets the reply carry elements that GameCenter does not map.
				GameCenter mc = (GameCenter) serializer.read(GameCenter.class, is, false);
				if (mc != null) {
					// 消息
					parserMessage(mc);
					
					if (mc.getGameTypeList() != null) {
						// 解析游戏类别数据
						parserGameTypeItemData(mc.getGameTypeList());
					}
				}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return gameTypeList;
	}

	/**
	 * 解析游戏类别数据
	 * 
	 * @param gTypeList
	 */
	private void parserGameTypeItemData(List<GameType> gTypeList) {
		if (gTypeList != null) {
			for (GameType gameType : gTypeList) {

				gameTypeList.add(gameType);
			}
		}
	}
	

	/**
	 * 解析消息元素
	 * 
	 * @param mc
	 */
	private void parserMessage(GameCenter mc) {
		if (result == null) {
			result = new BaseResult();
		}
		Message msg = mc.getMessage();
		result.setResult(msg.getResult());
		long serverDt = msg.getServerDt();
		result.setServerDt(serverDt);
	}
	

}
