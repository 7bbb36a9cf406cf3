/*
 * Wraps GameDB so that the game list is cached as one serialized blob, and each operation closes
 * the database when it is done. Exceptions are printed rather than thrown, so insert then gives -1
 * and a read gives null.
 */
package com.talsanor.xzm.db.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.GameDB;
import com.talsanor.xzm.vo.group.Game;

import java.util.List;

public class GameDBService {
	
	private GameDB chatDB = null;
	private Cursor cursor = null;
	private Context mContext;
	
	public GameDBService(Context context){
		mContext = context;
		chatDB = new GameDB(mContext);
	}
	
	
	/**
	 * 插入游戏列表缓存数据
	 * @param cacheData　缓存数据
	 * @param dateTime 缓存时间
	 * */
	public synchronized long insertGameData(byte[] cacheData, long dateTime){
		try {
			return chatDB.insertGameData(cacheData, dateTime);	
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDB();
		}
		
		return -1;
	}
	
	/**
	 * 删除所有游戏缓存数据
	 */
	public synchronized void deleteAllGameData(){
		try {
			chatDB.deleteAllGamesData();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDB();
		}
	}
	
	
	/**
	 * 方法描述：获取全部有效的游戏列表
	 */
	public synchronized List<Game> getAllGameData(Context context){
		List<Game> gameList = null;
		try {
			cursor = chatDB.selectAllGame();
			// Only the first row is read, and its blob is cast to the whole List of games; with no
			// row the result stays null.
			if(cursor.moveToNext()){				
				gameList = (List<Game>)SerializeUtil.deserializeObject(cursor.getBlob(cursor.getColumnIndex("cacheData")));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}finally{
			closeDB();
		}
		return gameList;
	}
	
	
	/**
	 * Closes the cursor from the last read, then ends and closes GameDB.
	 */
	public void closeDB(){
		if(cursor != null){
			cursor.close();
		}
		if(chatDB != null){
			chatDB.endTransaction();
			chatDB.close();
		}
	}
}
