/*
 * Parses a game-list response into a BaseResult and appends the parsed games to the list the
 * caller passed in, so the caller sees them without a return value. handle reads a GameCenter,
 * builds the result from its message and games item, then copies the item's games across. A parse
 * error is printed and handle returns null.
 */
package com.talsanor.xzm.network.handlers;

import android.content.Context;

import com.talsanor.xzm.db.service.GameDBService;
import com.talsanor.xzm.entity.BaseResult;
import com.talsanor.xzm.entity.Message;
import com.talsanor.xzm.network.PullXmlHandler;
import com.talsanor.xzm.network.xmlcenter.GameCenter;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.vo.group.Game;

import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.core.Persister;

/**
 * 游戏列表解析器
 * 
 */
public class GameListPullHandler implements PullXmlHandler<BaseResult>{

	private List<Game> gamesList;
	private GameDBService gameDBService;
	private int pageIndex;
	private Persister serializer = null;

	/**
	 * The list is kept by reference and filled in place; it must not be null when the response
	 * holds games.
	 */
	public GameListPullHandler(List<Game> gameList,Context context,int pageIndex) {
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
				if(mc.getGamesItem() !=null){
					parserGameItemData(mc.getGamesItem().getGameList());	
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 解析游戏数据列表
	 * @param list
	 */
	private void parserGameItemData(List<Game> list) {
		// A null game list adds nothing; the existing contents of gamesList are kept, so each page
		// is appended after the earlier ones.
		if(list!=null){
			for(Game g : list){
				this.gamesList.add(g);
				Logs.i("See the size",gamesList.size()+"------------");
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
        // next and count are set only when the response has a games item; otherwise they are left
        // unset on the new result.
        if(mc.getGamesItem() != null){
        	result.setNext(String.valueOf(mc.getGamesItem().getNext()));
        }      
        result.setResult(msg.getResult());
        if(mc.getGamesItem() != null){
        	result.setCount(mc.getGamesItem().getCount());
        }        
        long serverDt = msg.getServerDt();
        result.setServerDt(serverDt);
            
        return result;
	}
	
}
