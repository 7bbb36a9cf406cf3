/*
 * Parses a game-list response into a BaseResult holding the result code, server time and a next
 * flag, and passes the games to parserGameItemData. Parsed games are appended to the caller's list
 * when one was given. Only the first page, pageIndex 0, touches the database: it clears all stored
 * game data and stores this page alone, so later pages live only in memory. Errors are printed and
 * handle returns null.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.service.GameDBService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.entity.Message;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.GameCenter;
import com.talsanor.xzm.vo.group.Game;

import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.core.Persister;

/**
 * 游戏列表解析器
 * 
 */
public class GamePullHandler implements PullXmlHandler<BaseResult>{

	private List<Game> gamesList;
	private GameDBService gameDBService;
	private int pageIndex;
	private Context context;
	private Persister serializer = null;

	public GamePullHandler(List<Game> gameList,Context context,int pageIndex) {
		this.gamesList = gameList;
		this.pageIndex = pageIndex;
		gameDBService = new GameDBService(context);
	}
	@Override
	public BaseResult handle(InputStream data, String encoding) {
		if (serializer == null) {
			serializer = new Persister();
		}
		BaseResult result = null;
		try {
			GameCenter mc = serializer.read(GameCenter.class, data, false);		
			if (mc != null) {
				result = parserMessage(mc);	
				if(mc.getGameList() !=null){
					parserGameItemData(mc.getGameList());	
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 解析游戏数据列表，第一页时替换本地缓存
	 * @param list
	 */
	private void parserGameItemData(List<Game> list) {
		if(list!=null){
			if(gamesList != null){
				gamesList.addAll(list);
			}
			// Delete runs before insert so the store holds exactly one page; with pageIndex 3 the
			// caller's list still grows, but the database keeps page 0's games.
			if(pageIndex== 0){
				gameDBService.deleteAllGameData();
				gameDBService.insertGameData(SerializeUtil.serializeObject(list), System.currentTimeMillis());
			}
		}
	}
	/**
	 * 解析信息情况
	 * @param mc
	 * @return
	 */
	private BaseResult parserMessage(GameCenter mc) {
		Message msg = mc.getMessage();
        BaseResult result = new BaseResult();
        // next comes from getOther().getIsNext() and is set only when that section exists.
        if(mc.getOther() != null){
        	result.setNext(String.valueOf(mc.getOther().getIsNext()));
        }
        
        result.setResult(msg.getResult());
        long serverDt = msg.getServerDt();
        result.setServerDt(serverDt);
            
        return result;
	}
	
}
