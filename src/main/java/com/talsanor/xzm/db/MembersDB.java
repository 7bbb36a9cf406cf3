package com.talsanor.xzm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 参与者缓存数据库
 * */
public class MembersDB extends TalsanorDB{

	public MembersDB(Context context) {
		super(context);
	}

	/**
	 * 创建圈子成员数据
	 * 
	 * @param groupId
	 *            圈子id
	 * @param talsanorID
	 *            　成员安全id
	 * @param type
	 *            成员类型，１代表黑名单
	 * @param cacheData
	 *            缓存数据
	 * @param createTime
	 *            缓存时间
	 */
	public synchronized long insertMembersData(long groupId, int talsanorID,
			int type, byte[] cacheData, long createTime) {
		// Returns the new row id from SQLiteDatabase.insert, or -1 if the row could not be
		// inserted. The type value 1 marks a blacklist entry.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("groupId", groupId);
		cv.put("talsanorId", talsanorID);
		cv.put("cacheData", cacheData);
		cv.put("type", type);
		cv.put("createTime", createTime);
		long ret = db.insert("membersData", null, cv);
		return ret;
	}

	/**
	 * 更新圈子成员数据
	 * 
	 * @param groupId
	 *            圈子id
	 * @param type
	 *            成员类型，１代表黑名单
	 * @param cacheData
	 *            缓存数据
	 */
	public synchronized long updateMembersData(long groupId, int type,
			byte[] cacheData) {
		// Filters on group and type only, so every member row of that type in the group gets the
		// same cacheData. createTime is left unchanged. Returns the number of rows changed.
		SQLiteDatabase db = this.getWritableDatabase();
		String where = "groupId=? and type=?";
		String[] whereValue = { String.valueOf(groupId), String.valueOf(type) };
		ContentValues cv = new ContentValues();
		cv.put("cacheData", cacheData);
		long ret = db.update("membersData", cv, where, whereValue);
		return ret;
	}

	/**
	 * 删除tyoe类型的圈子成员数据
	 * 
	 * @param groupId
	 *            圈子id
	 * @param type
	 *            成员类型，１代表黑名单
	 */
	public synchronized int deleteMembersData(long groupId, int type) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes all members of this type in the group and returns how many rows went.
		String where = "groupId=" + groupId + " and type=" + type;
		return db.delete("membersData", where, null);
	}

	/**
	 * 删除单个话题成员数据
	 * @param groupId 话题id
	 * @param talsanorID 成员安全id
	 * @param type  成员类型，１代表黑名单
	 * @return
	 */
	public synchronized int deleteSingleMembersData(long groupId, int talsanorID,int type) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = "groupId=" + groupId + " and talsanorId=" + talsanorID + " and type=" + type ;
		return db.delete("membersData", where, null);
	}
	
	/**
	 * 删除所有会员缓存数据
	 * @return
	 */
	public synchronized int deleteAllMembersData() {
		SQLiteDatabase db = this.getWritableDatabase();
		// A null where clause removes every row in the table.
		return db.delete("membersData", null, null);
	}
	
	/**
	 * 查询单个话题成员数据
	 * 
	 * @param groupId
	 * @param type
	 * @return
	 */
	public synchronized Cursor selectSingleMembersData(long groupId, int type) {
		SQLiteDatabase db = this.getReadableDatabase();
		// Results are ordered by createTime, oldest first. The cursor is empty when nothing
		// matches.
		Cursor cur = db.query("membersData", null, "groupId=" + groupId
				+ " and type=" + type, null, null, null, "createTime asc");
		return cur;
	}

	/**
	 * 查询单个话题成员数据
	 * 
	 * @param groupId
	 *            圈子id
	 * @param talsanorID
	 *            成员安全id
	 * @param type 成员类型，１代表黑名单
	 * @return
	 */
	public synchronized Cursor selectSingleMembersData(long groupId,
			int talsanorID, int type) {
		SQLiteDatabase db = this.getReadableDatabase();
		// SQLite compares column names without regard to case, so talsanorID here is the same
		// column as talsanorId on insert.
		Cursor cur = db.query("membersData", null, "groupId=" + groupId
				+ " and talsanorID=" + talsanorID + " and type=" + type, null,
				null, null, "createTime asc");
		return cur;
	}
}
