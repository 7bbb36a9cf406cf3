/*
 * Parses a game-store response and returns the store items as a list, while writing the message's
 * result code and server time into the BaseResult the caller supplied. The returned list is a
 * field created on the first handle call and never cleared. Each further call on the same instance
 * appends to that list and returns it again. Parse errors are printed and the list is still
 * returned, possibly empty.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.entity.Message;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.GameCenter;
import com.talsanor.xzm.vo.GameStore;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.core.Persister;

/**
 * 游戏商店解析器
 * @类名: GameStorePullHandler.java
 * @描述: 涉及类com.talsanor.xzm.vo.GameStore
 *com.talsanor.xzm.network.PullXmlHandler<List<com.talsanor.xzm.vo.GameStore>
 */
public class GameStorePullHandler implements PullXmlHandler<List<GameStore>>{
	private List<GameStore> gameStoreList;
	private Persister serializer = null;
	private BaseResult result = null;

	public GameStorePullHandler(BaseResult result,Context context) {
		this.result = result;
	}
	/**
	 * 游戏商店解析器
	 */
	@Override
	public List<GameStore> handle(InputStream data, String encoding) {
		if (serializer == null) {
			serializer = new Persister();
		}
		if(gameStoreList == null){
			gameStoreList = new ArrayList<GameStore>();
		}
		try {
			GameCenter mc = serializer.read(GameCenter.class, data, false);
			
			if (mc != null) {
				parserMessage(mc);
				if(mc.getGameStoreList() !=null){
					parserGameStoreItemData(mc.getGameStoreList().getGameStoreList());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gameStoreList;
	}
	
	/**
	 * 解析游戏商店数据列表
	 * @param gStoreList
	 */
	private void parserGameStoreItemData(List<GameStore> gStoreList) {
		if(gStoreList!=null){
			for(GameStore s : gStoreList){
				gameStoreList.add(s);
			} 
		}
	}
	
	/**
	 * 解析信息情况
	 * @param mc
	 */
	private void parserMessage(GameCenter mc) {
		// The caller reads status through the object it passed in; a null there is replaced by an
		// object made here.
		if (result == null) {
			result = new BaseResult();
		}
		Message msg = mc.getMessage();
		// A missing message throws here, before any store items are added; handle catches it and
		// returns the list unchanged.
		result.setResult(msg.getResult());
		long serverDt = msg.getServerDt();
		result.setServerDt(serverDt);
    }
}
