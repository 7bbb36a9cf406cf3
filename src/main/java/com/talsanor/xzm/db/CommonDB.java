package com.talsanor.xzm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Cache of serialized objects in commonDatabase. A row is found by its type and, for per-item
 * entries, its listId; count and next keep the paging values that came with the data.
 */
public class CommonDB extends TalsanorDB {

	private static final String TABLE = "commonDatabase";

	public CommonDB(Context context) {
		super(context);
	}

	public synchronized long commonInsertData(int type, byte[] cacheData, int count, long listId,
			int next, long createTime) {
		SQLiteDatabase db = getWritableDatabase();
		return db.insert(TABLE, null, values(type, cacheData, count, listId, next, createTime));
	}

	/**
	 * Replaces the rows of this type and listId with one new row.
	 */
	public synchronized long commonInsertSafeData(int type, byte[] cacheData, int count, long listId,
			int next, long createTime) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(TABLE, "type=? and listId=?", new String[] { String.valueOf(type), String.valueOf(listId) });
			long ret = db.insert(TABLE, null, values(type, cacheData, count, listId, next, createTime));
			db.setTransactionSuccessful();
			return ret;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Replaces every row of this type with one new row.
	 */
	public synchronized long commonInsertSafeData(int type, byte[] cacheData, long createTime) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(TABLE, "type=?", new String[] { String.valueOf(type) });
			long ret = db.insert(TABLE, null, values(type, cacheData, 0, 0, 0, createTime));
			db.setTransactionSuccessful();
			return ret;
		} finally {
			db.endTransaction();
		}
	}

	public synchronized int updateData(int type, byte[] cacheData) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("cacheData", cacheData);
		return db.update(TABLE, cv, "type=?", new String[] { String.valueOf(type) });
	}

	public synchronized int updateData(int type, long listId, byte[] cacheData) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("cacheData", cacheData);
		return db.update(TABLE, cv, "type=? and listId=?", new String[] { String.valueOf(type), String.valueOf(listId) });
	}

	public synchronized int commonDeleteData() {
		SQLiteDatabase db = getWritableDatabase();
		return db.delete(TABLE, null, null);
	}

	public synchronized int commonDeleteData(int type) {
		SQLiteDatabase db = getWritableDatabase();
		return db.delete(TABLE, "type=?", new String[] { String.valueOf(type) });
	}

	public synchronized int commonDeleteData(int type, long listId) {
		SQLiteDatabase db = getWritableDatabase();
		return db.delete(TABLE, "type=? and listId=?", new String[] { String.valueOf(type), String.valueOf(listId) });
	}

	/**
	 * Rows of this type whatever their listId, newest first. The caller must close the cursor.
	 */
	public synchronized Cursor commonGetData(int type) {
		SQLiteDatabase db = getReadableDatabase();
		return db.query(TABLE, null, "type=?", new String[] { String.valueOf(type) }, null, null, "id desc");
	}

	/**
	 * Rows of this type and listId, newest first. The caller must close the cursor.
	 */
	public synchronized Cursor commonGetData(int type, long listId) {
		SQLiteDatabase db = getReadableDatabase();
		return db.query(TABLE, null, "type=? and listId=?", new String[] { String.valueOf(type), String.valueOf(listId) },
				null, null, "id desc");
	}

	/**
	 * Rows of this type in the order they were inserted. The caller must close the cursor.
	 */
	public synchronized Cursor commonGetListData(int type) {
		SQLiteDatabase db = getReadableDatabase();
		return db.query(TABLE, null, "type=?", new String[] { String.valueOf(type) }, null, null, "id asc");
	}

	private ContentValues values(int type, byte[] cacheData, int count, long listId, int next, long createTime) {
		ContentValues cv = new ContentValues();
		cv.put("type", type);
		cv.put("cacheData", cacheData);
		cv.put("count", count);
		cv.put("listId", listId);
		cv.put("next", next);
		cv.put("createTime", createTime);
		return cv;
	}
}
