/*
 * Stores game cache blobs in the gamesData table of the shared helper database: rows are appended
 * with a creation time, read back all together in id order, or cleared together.
 */
package com.talsanor.xzm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GameDB extends TalsanorDB {

	public GameDB(Context context) {
		super(context);
	}
	
	public synchronized long insertGameData(byte [] cacheData,long createTime){
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("cacheData", cacheData);
		cv.put("createTime", createTime);
		// Returns the new row id, or -1 if SQLite rejects the insert.
		return db.insert("gamesData", null,cv);
	}
	
	public synchronized int deleteAllGamesData(){
		SQLiteDatabase db = getWritableDatabase();
		return db.delete("gamesData", null, null);
	}
	
	public synchronized Cursor selectAllGame(){
		SQLiteDatabase db = getReadableDatabase();
		// The caller owns the returned cursor and must close it.
		Cursor cur = db.query("gamesData", null, null, null, null, null, "id asc");
		return cur;
	}
	
}
