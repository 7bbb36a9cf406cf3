/*
 * Stores private chat messages as serialized blobs in the privateChatMsg table, keyed by the other
 * party's talsanorId, with createTime telling one message from another. Writes open the writable
 * database. Reads return open Cursors, most ordered by createTime ascending, which the caller must
 * close. The insert, update, delete and full select methods are synchronized on the instance; the
 * single-row and paged selects are not.
 */
package com.talsanor.xzm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class PrivateChatMsgDB extends TalsanorDB{

	public PrivateChatMsgDB(Context context) {
		super(context);
	}
	
	/**
	 * 创建私聊聊天记录数据
	 * @param talsanorId 对方的安全id
	 * @param cacheData 缓存数据
	 * @param createTime 缓存时间
	 * */
	public synchronized long insertPrivateChatMessage(int talsanorId, byte[] cacheData,long createTime){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("talsanorId", talsanorId);
		cv.put("cacheData", cacheData);
		cv.put("createTime", createTime);
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		long ret = db.insert("privateChatMsg", null, cv);
		
		return ret;
	}
	
	
	/**
	 * 更新私聊聊天记录数据
	 * @param talsanorId 对方的安全id
	 * @param cacheData 缓存数据
	 * */
	public synchronized long updatePrivateChatMessage(int talsanorId, long createTime, byte[] cacheData){
		SQLiteDatabase db = this.getWritableDatabase();
		String where = "talsanorId=?";
		String[] whereValue = {String.valueOf(talsanorId)};
		ContentValues  cv = new ContentValues ();
		cv.put("cacheData", cacheData);
		// Every row for this talsanorId gets the same cacheData, and the result is the number of
		// rows changed, widened to long.
		long ret = db.update("privateChatMsg", cv, where, whereValue);
		return ret;
	}
	/**
	 * 删除与某人的所有私聊聊天记录
	 */
	public synchronized int deletePrivateChatMsg(int talsanorId) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = "talsanorId="+talsanorId;
		return db.delete("privateChatMsg", where, null);
	}
	
	/**
	 * 删除某条私聊聊天记录
	 */
	public synchronized int deletePrivateChatMsg(int talsanorId, long createTime) {
		SQLiteDatabase db = this.getWritableDatabase();
		// createTime is matched exactly, so it must equal the value stored at insert for the row
		// to be found.
		String where = "talsanorId="+ talsanorId + " and createTime=" + createTime;
		return db.delete("privateChatMsg", where, null);
	}
	
	/**
	 * 清空所有聊天记录
	 * 
	 * @return
	 */
	public synchronized int deleteAllPrivateChatMsg() {
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete("privateChatMsg", null, null);
	}
	
	/**
	 * 选择私聊聊天记录
	 * 
	 * @param talsanorId
	 *            对方的安全id
	 */
	public synchronized Cursor selectPrivateChatMsg(int talsanorId) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.query("privateChatMsg", null, "talsanorId=" + talsanorId,
				null, null, null, "createTime asc");
		return cur;
	}

	/**
	 * 选择单个聊天记录
	 * @param talsanorId 对方的安全id
	 * @param createTime 创建时间
	 * */
	public Cursor selectSinglePrivateChatMsg(int talsanorId, long createTime){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.query("privateChatMsg", null, "talsanorId=" + talsanorId + 
				" and createTime=" + createTime, null, null, null, null);
		return cur;
	}
	
	
	/**
	 * 获取分页后的聊天记录
	 * @param limitCount 分页的数量
	 * @return
	 */
	public Cursor selectCurrentPagePersonChatMsg(int talsanorId, int limitCount){
		SQLiteDatabase db = this.getReadableDatabase();
		// With ascending order and a limit, the oldest rows come back: for limitCount 5 the cursor
		// holds the five earliest messages with this party.
		String selectSql = "select * from privateChatMsg where talsanorId=? order by createTime asc limit ?";
		// Both values are passed as bound arguments, and the StringBuilder wrapping yields the
		// same text as String.valueOf.
		Cursor cursor = db.rawQuery(selectSql, 
				new String[]{(new StringBuilder(String.valueOf(talsanorId))).toString(), (new StringBuilder(String.valueOf(limitCount))).toString()});
		return cursor;
	}
}
