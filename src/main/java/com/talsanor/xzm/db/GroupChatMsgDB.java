/*
 * Caches group chat message blobs in the groupChatMsg table, where a message is identified by its
 * groupId together with its createTime. Messages are inserted, have their blob replaced in place
 * by updateGroupChatMessage, are read all together, singly or as a leading page in ascending
 * createTime, and are deleted per message, per group or all together.
 */
package com.talsanor.xzm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GroupChatMsgDB extends TalsanorDB {

	public GroupChatMsgDB(Context context) {
		super(context);
	}
	
	public long insertGroupChatMessage(long groupId,byte [] cacheData,long createTime){
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("groupId", groupId);
		cv.put("cacheData", cacheData);
		cv.put("createTime", createTime);
		return db.insert("groupChatMsg", null,cv);
	}
	
	public long updateGroupChatMessage(long groupId,long createTime,byte [] cacheData){
		SQLiteDatabase db = getWritableDatabase();
		// Both values are bound as parameters; two messages of one group with the same createTime
		// would both be updated.
		String where="createTime=? and groupId=?";
		String[] whereValue={String.valueOf(createTime),String.valueOf(groupId)};
		ContentValues cv = new ContentValues();
		cv.put("cacheData", cacheData);
		// Returns the count of rows changed, widened to long; 0 means no message matched.
		return db.update("groupChatMsg", cv, where, whereValue);
	}
	
	public int deleteGroupChatMsg(long groupId){
		SQLiteDatabase db = getWritableDatabase();
		String where = "groupId=" + groupId;
		return db.delete("groupChatMsg", where, null);
	}
	
	public int deleteSingleGroupChatMsg(long groupId,long createTime){
		SQLiteDatabase db = getWritableDatabase();
		String where = "groupId=" + groupId + " and createTime=" + createTime;
		return db.delete("groupChatMsg", where, null);
	}
	
	public int deleteAllGroupChatMsg(){
		SQLiteDatabase db = getWritableDatabase();
		return db.delete("groupChatMsg", null, null);
	}
	
	public Cursor selectGroupChatMsg(long groupId){
		SQLiteDatabase db = getReadableDatabase();
		// createTime asc puts the oldest message first.
		Cursor cur = db.query("groupChatMsg",null,"groupId="+groupId, null, null,null, "createTime asc");
		return cur;
	}
	
	public Cursor selectSingleGroupChatMsg(long groupId,long createTime){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db.query("groupChatMsg",null,"groupId="+groupId+" and createTime=" + createTime, null, null,null, null);
		return cur;
	}
	
	/**
	 * Returns the earliest limitCount messages of the group in createTime order; for example,
	 * limitCount 20 with 50 stored messages yields the 20 oldest.
	 */
	public Cursor selectCurrentPageGroupChatMsg(long groupId,int limitCount){
		SQLiteDatabase db = getReadableDatabase();
		String selectSql = "select * from groupChatMsg where groupId=? order by createTime asc limit ?";
		Cursor cursor = db.rawQuery(selectSql, new String[]{String.valueOf(groupId),String.valueOf(limitCount)});
		return cursor;
	}
	
}
