package com.talsanor.xzm.db.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.CommonDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyed cache of serialized objects. An entry is named by its type and, where the caller gives
 * one, a listId (a group, user, post or other id); count and next are the paging values stored
 * with it. The "Safe" inserts replace the entry under the same key, the plain insert adds a row.
 * Reads without a listId take the newest row of the type. Every call closes the database.
 */
public class CommonService {

	private CommonDB commonDB = null;
	private Cursor cursor = null;

	public CommonService(Context context) {
		commonDB = new CommonDB(context);
	}

	public synchronized long commonInsertSafeData(int type, byte[] cacheData, long createTime) {
		try {
			return commonDB.commonInsertSafeData(type, cacheData, createTime);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
		return -1;
	}

	public synchronized long commonInsertSafeData(int type, byte[] cacheData, long listId, long createTime) {
		return commonInsertSafeData(type, cacheData, 0, listId, 0, createTime);
	}

	public synchronized long commonInsertSafeData(int type, byte[] cacheData, int count, long listId,
			long createTime) {
		return commonInsertSafeData(type, cacheData, count, listId, 0, createTime);
	}

	public synchronized long commonInsertSafeData(int type, byte[] cacheData, int count, long listId,
			int next, long createTime) {
		try {
			return commonDB.commonInsertSafeData(type, cacheData, count, listId, next, createTime);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
		return -1;
	}

	public synchronized long commonInsertData(int type, byte[] cacheData, long listId, long createTime) {
		try {
			return commonDB.commonInsertData(type, cacheData, 0, listId, 0, createTime);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
		return -1;
	}

	public synchronized void commonUpdateData(int type, byte[] cacheData) {
		try {
			commonDB.updateData(type, cacheData);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
	}

	public synchronized void commonUpdateData(int type, long listId, byte[] cacheData) {
		try {
			commonDB.updateData(type, listId, cacheData);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
	}

	/**
	 * Empties the whole cache.
	 */
	public synchronized void commonDeleteData() {
		try {
			commonDB.commonDeleteData();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
	}

	public synchronized void commonDeleteData(int type) {
		try {
			commonDB.commonDeleteData(type);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
	}

	public synchronized void commonDeleteData(int type, long listId) {
		try {
			commonDB.commonDeleteData(type, listId);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
	}

	/**
	 * The newest object stored under this type, or null.
	 */
	public synchronized Object commonGetData(int type) {
		try {
			cursor = commonDB.commonGetData(type);
			return readFirst();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
		return null;
	}

	/**
	 * The object stored under this type and listId, or null.
	 */
	public synchronized Object commonGetData(int type, long listId) {
		try {
			cursor = commonDB.commonGetData(type, listId);
			return readFirst();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
		return null;
	}

	public Object commonGetObjectData(int type) {
		return commonGetData(type);
	}

	public Object commonGetObjectData(int type, long listId) {
		return commonGetData(type, listId);
	}

	/**
	 * Every object stored under this type, in the order they were inserted; empty when there are
	 * none, null after a database error.
	 */
	public synchronized List<?> commonGetListData(int type) {
		List<Object> list = new ArrayList<Object>();
		try {
			cursor = commonDB.commonGetListData(type);
			while (cursor.moveToNext()) {
				Object obj = SerializeUtil.deserializeObject(cursor.getBlob(cursor.getColumnIndex("cacheData")));
				if (obj != null) {
					list.add(obj);
				}
			}
			return list;
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
		return null;
	}

	public int getCount(int type) {
		return readInt(type, null, "count");
	}

	public int getCount(int type, long listId) {
		return readInt(type, listId, "count");
	}

	public int getNext(int type) {
		return readInt(type, null, "next");
	}

	public int getNext(int type, long listId) {
		return readInt(type, listId, "next");
	}

	/**
	 * The column of the newest matching row, 0 when there is none.
	 */
	private synchronized int readInt(int type, Long listId, String column) {
		try {
			cursor = listId == null ? commonDB.commonGetData(type) : commonDB.commonGetData(type, listId);
			if (cursor.moveToFirst()) {
				return cursor.getInt(cursor.getColumnIndex(column));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
		return 0;
	}

	private Object readFirst() {
		if (cursor.moveToFirst()) {
			return SerializeUtil.deserializeObject(cursor.getBlob(cursor.getColumnIndex("cacheData")));
		}
		return null;
	}

	public void closeDB() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		if (commonDB != null) {
			commonDB.endTransaction();
			commonDB.close();
		}
	}
}
