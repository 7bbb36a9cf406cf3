/*
 * Caches group detail blobs in the groupData table, one or more rows per groupId, with
 * synchronized insert, delete by group or all, and a read of one group's rows in insertion order.
 */
package com.talsanor.xzm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GroupDataDB extends TalsanorDB {

	public GroupDataDB(Context context) {
		super(context);
	}
	
	
	public synchronized long insertGroupData(long groupId,byte [] cacheData,long createTime){
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("groupId", groupId);
		cv.put("cacheData", cacheData);
		cv.put("createTime", createTime);
		return db.insert("groupData", null,cv);
	}
	
	public synchronized int deleteAllGroupData(){
		SQLiteDatabase db = getWritableDatabase();
		return db.delete("groupData", null, null);
	}
	
	public synchronized int deleteSingleGroupData(long gropId){
		SQLiteDatabase db = getWritableDatabase();
		// Removes every row with this groupId, including duplicates left by repeated inserts.
		return db.delete("groupData", "groupId="+gropId, null);
	}

	public synchronized Cursor selectSingleGroupData(long gropId){
		SQLiteDatabase db = getReadableDatabase();
		// Several rows can match one group; the caller chooses among them and must close the
		// cursor.
		Cursor cur = db.query("groupData", null, "groupId="+gropId, null, null, null, "id asc");
		return cur;
	}
	
}
