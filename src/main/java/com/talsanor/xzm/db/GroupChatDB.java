/*
 * Keeps one row per group chat in the groupChat table, holding display fields, push and page
 * settings and the linked game's details. Rows are inserted with a caller-supplied id, then
 * pushStatus or pageType is changed by that id; rows are read one at a time or all together and
 * deleted singly or all at once. getInstance hands out one shared instance, as in the other
 * helpers.
 */
package com.talsanor.xzm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GroupChatDB extends TalsanorDB {

	private static GroupChatDB mInstance;
	
	public GroupChatDB(Context context) {
		super(context);
	}

	/**
	 * The first caller's context builds the instance; later contexts are ignored.
	 */
	public static synchronized GroupChatDB getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new GroupChatDB(context);
		}
		
		return mInstance;
	}
	
	public synchronized long insertGroupChat(int id,String groupName,String cover,int talsanorID,int pageType,int pushStatus
			,int gameID,String gameName,int onlineStatus,String packageName,String downloadUrl){
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		// The id column has no primary key or unique constraint, so inserting the same id twice
		// leaves two rows, and later updates and deletes by id touch both.
		cv.put("id", id);
		cv.put("groupName", groupName);
		cv.put("cover", cover);
		cv.put("talsanorID", talsanorID);
		cv.put("pageType", pageType);
		cv.put("pushStatus", pushStatus);
		cv.put("gameID", gameID);
		cv.put("gameName", gameName);
		cv.put("onlineStatus", onlineStatus);
		cv.put("packageName", packageName);
		cv.put("downloadUrl", downloadUrl);
		// Returns SQLite's rowid for the new row, not the id column, or -1 on failure.
		return db.insert("groupChat", null,cv);
	}
	
	public synchronized void updateGroupChatPushStatus(long id, int pushStatus){
		SQLiteDatabase dbW = getWritableDatabase();
		String where = "id=" + id;
		ContentValues cv = new ContentValues();
		cv.put("pushStatus", pushStatus);
		// When id matches no row nothing changes; the count of updated rows is discarded.
		dbW.update("groupChat", cv, where, null);
	}
	
	public synchronized void updateGroupChatPageType(long id,int pageType){
		SQLiteDatabase dbW = getWritableDatabase();
		String where = "id=" + id;
		ContentValues cv = new ContentValues();
		cv.put("pageType", pageType);
		dbW.update("groupChat", cv, where, null);
	}
	
	public synchronized int deleteGroupChat(long groupId){
		SQLiteDatabase db = getWritableDatabase();
		String where = "id=" + groupId;
		return db.delete("groupChat",where, null);
	}
	
	public synchronized int deleteAllGroupChat(){
		SQLiteDatabase db = getWritableDatabase();
		return db.delete("groupChat", null, null);
	}
	
	public synchronized Cursor selectGroupChat(){
		SQLiteDatabase db = getReadableDatabase();
		// Rows come in descending id order.
		Cursor cur = db.query("groupChat", null, null, null, null, null, "id desc");
		return cur;
	}
	
	public synchronized Cursor selectGroupChat(long id){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db.query("groupChat", null, "id=" + id, null, null, null, null);
		return cur;
	}
}
