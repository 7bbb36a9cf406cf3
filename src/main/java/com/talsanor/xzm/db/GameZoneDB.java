/*
 * Caches per-user game zone blobs in the gameZone table, keyed by talsanorId and zoneId.
 * getInstance keeps one shared instance built from the first context passed, while the public
 * constructor still allows separate ones; the data methods are synchronized on their instance.
 */
package com.talsanor.xzm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GameZoneDB extends TalsanorDB {

	private static GameZoneDB mInstance;
	
	public GameZoneDB(Context context) {
		super(context);
	}

	/**
	 * Later calls return the existing instance and ignore their context argument.
	 */
	public static synchronized GameZoneDB getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new GameZoneDB(context);
		}
		
		return mInstance;
	}
	
	public synchronized long insertGameZoneData(int talsanorID,int zoneId,byte [] cacheData,long createTime){
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		// The key "talsanorID" fills the talsanorId column, because SQLite column names are not
		// case-sensitive.
		cv.put("talsanorID", talsanorID);
		cv.put("zoneId", zoneId);
		cv.put("cacheData", cacheData);
		cv.put("createTime", createTime);
		return db.insert("gameZone", null,cv);
	}
	
	public synchronized int deleteAllGameZoneData(int talsanorID){
		SQLiteDatabase db = getWritableDatabase();
		return db.delete("gameZone", "talsanorId="+talsanorID, null);
	}
	
	public synchronized int deleteSingleGameZoneData(int talsanorID,int zoneId){
		SQLiteDatabase db = getWritableDatabase();
		// Removes every row for the pair, since inserts do not stop duplicates.
		return db.delete("gameZone", "talsanorId="+talsanorID+" and zoneId="+zoneId, null);
	}
	
	public synchronized Cursor selectAllGameZoneData(int talsanorID){
		SQLiteDatabase db = getReadableDatabase();
		// Rows come in id order, which matches insertion order because id autoincrements.
		Cursor cur = db.query("gameZone", null, "talsanorId="+talsanorID, null, null, null, "id asc");
		return cur;
	}
	
}
