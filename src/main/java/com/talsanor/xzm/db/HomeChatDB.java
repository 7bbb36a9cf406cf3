/*
 * Maintains the home conversation list in the homeConent table, each row holding a name, type,
 * message type, unread count in uCount, a cached blob and an updateDt timestamp.
 * updateHomeChatContent rewrites a whole row, updateHomeChatUnCount changes only the unread count,
 * and the list queries return rows with the latest updateDt first. getInstance hands out one
 * shared instance built from the first context.
 */
package com.talsanor.xzm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Rows are addressed by the pair talsanorId and contentId. Insert does not check for an existing
 * pair, so a second insert creates another row, and update and delete then touch both.
 */
public class HomeChatDB extends TalsanorDB {

	private static HomeChatDB mInstance;
	
	public HomeChatDB(Context context) {
		super(context);
	}
	
	/**
	 * Later calls return the existing instance and ignore their context argument.
	 */
	public static synchronized HomeChatDB getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new HomeChatDB(context);
		}
		
		return mInstance;
	}
	
	public synchronized long insertHomeChatContent(int talsanorId,int typeId,String name,long contentId,
			byte [] cacheData,int unCount,int messageType,long updateDt){
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("talsanorId", talsanorId);
		cv.put("typeId", typeId);
		cv.put("name", name);
		cv.put("contentId", contentId);
		cv.put("cacheData", cacheData);
		// The unCount argument goes to the uCount column; these keys must match the columns in
		// TalsanorDB's homeContentSql.
		cv.put("uCount", unCount);
		cv.put("messageType",messageType);
		cv.put("updateDt", updateDt);
		return db.insert("homeConent", null,cv);
	}
	
	/**
	 * Rewrites every column except talsanorId, which stays part of the key. If no row matches,
	 * nothing is written.
	 */
	public synchronized void updateHomeChatContent(int talsanorId,int typeId,String name,long contentId,
			byte [] cacheData,int unCount,int messageType,long updateDt){
		SQLiteDatabase dbW = getWritableDatabase();
		String where = "contentId=" + contentId + " and talsanorId=" + talsanorId;
		ContentValues cv = new ContentValues();
		cv.put("typeId", typeId);
		cv.put("name", name);
		// contentId is also in the where clause, so writing it here sets the same value and leaves
		// the key unchanged.
		cv.put("contentId", contentId);
		cv.put("cacheData", cacheData);
		cv.put("uCount", unCount);
		cv.put("messageType",messageType);
		cv.put("updateDt", updateDt);
		dbW.update("homeConent", cv, where, null);
	}
	
	//更新未读数量
	public synchronized void updateHomeChatUnCount(int talsanorId,long contentId,int count){
		SQLiteDatabase dbW = getWritableDatabase();
		String where = "contentId=" + contentId + " and talsanorId=" + talsanorId;
		ContentValues cv = new ContentValues();
		// As above, contentId is rewritten with its own value; only uCount actually changes.
		cv.put("contentId", contentId);
		cv.put("uCount", count);
		dbW.update("homeConent", cv, where, null);
	}
	
	public synchronized int deleteHomeChat(int talsanorId,long contentId){
		SQLiteDatabase db = getWritableDatabase();
		String where = "contentId=" + contentId + " and talsanorId=" + talsanorId;
		return db.delete("homeConent",where, null);
	}
	
	public synchronized int deleteAllHomeChat(){
		SQLiteDatabase db = getWritableDatabase();
		return db.delete("homeConent", null, null);
	}
	
	public synchronized Cursor selectAllHomeChat(int talsanorID){
		SQLiteDatabase db = getReadableDatabase();
		// updateDt desc puts the most recently updated conversation first.
		Cursor cur = db.query("homeConent", null, "talsanorId="+talsanorID, null, null, null, "updateDt desc");
		return cur;
	}
	
	public synchronized Cursor selectAllGroupHomeChat(int talsanorID){
		SQLiteDatabase db = getReadableDatabase();
		// Runs the same query as selectAllHomeChat.
		Cursor cur = db.query("homeConent", null, "talsanorId="+talsanorID, null, null, null, "updateDt desc");
		return cur;
	}
	
	public synchronized Cursor selectSingleHomeChat(int talsanorId,long contentId){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db.query("homeConent", null, "contentId=" + contentId + " and talsanorId=" + talsanorId, null, null, null, null);
		return cur;
	}
	
	/**
	 * This overload filters by messageType instead of contentId; Java picks it for an int second
	 * argument, so passing an int contentId calls this one rather than the long version.
	 */
	public synchronized Cursor selectSingleHomeChat(int talsanorId,int messageType){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db.query("homeConent", null, "messageType=" + messageType + " and talsanorId=" + talsanorId, null, null, null, null);
		return cur;
	}
}
