/*
 * Caches a post's Content and its Group as two serialized blobs in SinglePostDB, keyed by content
 * ID. Each insert, delete and read ends by closing the cursor and the database through closeDB,
 * and the synchronized methods share one cursor field.
 */
package com.talsanor.xzm.db.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.SinglePostDB;
import com.talsanor.xzm.vo.Content;
import com.talsanor.xzm.vo.group.Group;

public class SinglePostService {
	
	private Context mContext;
	private SinglePostDB singlePostDB = null;
	private Cursor cursor = null;

	public SinglePostService(Context mContext) {
		super();
		this.mContext = mContext;
		singlePostDB = new SinglePostDB(mContext);
	}

	/**
	 * Returns the database's result, or -1 when the call throws.
	 */
	public synchronized long insertSinglePostData(long contentID, byte[] cacheData,
			byte[] groupData, long times) {
		try {
			return singlePostDB.insertSinglePostData(contentID, cacheData,
					groupData, times);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
		return -1;
	}
	
	public synchronized void deleteAllSinglePostData() {
		try {
			singlePostDB.deleteAllSinglePostData();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			closeDB();
		}
		
	}
	
	public synchronized void deleteSinglePostData(long contentID) {
		try {
			singlePostDB.deleteSinglePostData(contentID);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			closeDB();
		}
	}

	/**
	 * Reads only the first matching row, deserializing cacheData as Content and groupData as Group
	 * and logging both.
	 */
	public synchronized void getSinglePostData(Context context, long cid, Content content,Group group) {
		try {
			cursor = singlePostDB.selectSinglePostData(cid);
			if (cursor.moveToNext()) {
				content = (Content) SerializeUtil.deserializeObject(cursor
						.getBlob(cursor
								.getColumnIndex("cacheData")));
				group = (Group) SerializeUtil.deserializeObject(cursor
						.getBlob(cursor
								.getColumnIndex("groupData")));
				Log.i("===getSinglePostData===>",group.getName()+"-----"+content.getDescription());
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}finally {
			closeDB();
		}
	}

	/**
	 * Closes the cursor left by the last read, then the database; singlePostDB is kept for later
	 * calls.
	 */
	public void closeDB() {
		if (cursor != null)
			cursor.close();
		if (singlePostDB != null)
			singlePostDB.close();
	}

}
