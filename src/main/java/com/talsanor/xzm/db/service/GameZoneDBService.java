/*
 * Caches a user's game zones in GameZoneDB as one serialized GameZone per row, keyed by talsanorID
 * and zoneId. The database comes from GameZoneDB.getInstance rather than from a constructor, and
 * every public method still ends and closes it in finally. Failures are printed, and insert then
 * returns -1.
 */
package com.talsanor.xzm.db.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.GameZoneDB;
import com.talsanor.xzm.vo.home.GameZone;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏圈数据库管理类
 */
public class GameZoneDBService {

	private GameZoneDB chatDB = null;
	private Cursor cursor = null;
	private Context mContext;

	public GameZoneDBService(Context context) {
		mContext = context;
		chatDB = GameZoneDB.getInstance(mContext);
	}

	/**
	 * 插入游戏圈数据
	 * 
	 * @param talsanorID 用户ID
	 * @param zoneId
	 *            游戏圈ID
	 * @param cacheData
	 *            　缓存数据
	 * **/
	public synchronized long insertGameZoneData(int talsanorID, int zoneId,
			byte[] cacheData, long dateTime) {
		try {
			return chatDB.insertGameZoneData(talsanorID, zoneId, cacheData, dateTime);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}

		return -1;
	}

	/**
	 * 删除用户的所有游戏圈缓存数据
	 * 
	 * @param talsanorID
	 *            用户ID
	 */
	public synchronized void deleteAllGameZoneData(int talsanorID) {
		try {
			chatDB.deleteAllGameZoneData(talsanorID);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
	}

	/**
	 * 删除单个游戏圈
	 * 
	 * @param talsanorID
	 *            用户ID
	 * @param zoneId
	 *            游戏圈ID
	 * **/
	public synchronized void deleteSingleGameZoneData(int talsanorID, int zoneId) {
		try {
			chatDB.deleteSingleGameZoneData(talsanorID, zoneId);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
	}

	/**
	 * 方法描述：获取全部有效的游戏圈列表
	 */
	public synchronized List<GameZone> getAllGameZoneData(int talsanorId,
			Context context) {
		// The list is built before the query so that no rows, or a SQLiteException, yield an empty
		// list rather than null.
		List<GameZone> gameZoneList = new ArrayList<GameZone>();
		try {
			cursor = chatDB.selectAllGameZoneData(talsanorId);
			// Each row for the user becomes one entry, kept in the order the cursor returns them.
			while (cursor.moveToNext()) {
				GameZone gameZone = (GameZone) SerializeUtil
						.deserializeObject(cursor.getBlob(cursor.getColumnIndex("cacheData")));
				gameZoneList.add(gameZone);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
		return gameZoneList;
	}

	/**
	 * Shared by all methods: closes the cursor left by the last read, then ends and closes the
	 * database.
	 */
	public void closeDB() {
		
		if (cursor != null) {
			cursor.close();
		}
		
		if (chatDB != null) {
			chatDB.endTransaction();
			chatDB.close();
		}
	}
}
