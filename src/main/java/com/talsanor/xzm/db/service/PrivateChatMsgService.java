/*
 * Stores each user's private chat history in PrivateChatMsgDB as serialized PersonMsg data, keyed
 * by user ID. Each public database operation ends with closeDB, which closes the last cursor kept
 * in the shared field and then the database. Reads turn blobs back into PersonMsg objects through
 * SerializeUtil, and writes serialize whole lists. The two removeHistoryMessage methods trim
 * stored history on a pool thread while holding this object's monitor, so their read, delete and
 * reinsert steps cannot interleave with the synchronized methods of the same instance.
 */
package com.talsanor.xzm.db.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.talsanor.xzm.chat.network.Commmons;
import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.chat.vo.PersonMsg;
import com.talsanor.xzm.db.PrivateChatMsgDB;

import java.util.ArrayList;
import java.util.List;

public class PrivateChatMsgService {
	
	
	private Context mContext;
	private PrivateChatMsgDB chatDB = null;
	/**
	 * Holds the cursor from the latest query so closeDB can close it; every read overwrites it.
	 */
	private Cursor cursor = null;
	
	public PrivateChatMsgService(Context mContext) {
		super();
		this.mContext = mContext;
		chatDB = new PrivateChatMsgDB(mContext);
	}
	
	/**
	 * Returns the database's result, or -1 when the call throws; the database is closed either
	 * way.
	 */
	public synchronized long insertPrivateChatMessage(int userID,byte[] cacheData,long times) {
		try {
			return  chatDB.insertPrivateChatMessage(userID, cacheData,times);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			closeDB();
		}
		return -1;
	}
	
	/**
	 * Same contract as the insert: the database result, or -1 if the call throws.
	 */
	public synchronized long updatePrivateChatMsg(int userID,long times,byte[] cacheData) {
		try {
			return chatDB.updatePrivateChatMessage(userID, times, cacheData);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			closeDB();
		}
		return -1;
	}
	
	public synchronized void deletePrivateChatMsg(int userID) {
		try {
			chatDB.deletePrivateChatMsg(userID);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			closeDB();
		}
	}
	
	public synchronized void deleteSinglePrivateChatMsg(int userID,long createTime) {
		try {
			chatDB.deletePrivateChatMsg(userID, createTime);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			closeDB();
		}
	}
	
	public synchronized void deleteAllPrivateChatMsg() {
		try {
			chatDB.deleteAllPrivateChatMsg();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			closeDB();
		}
	}
	
	@SuppressWarnings("unchecked")
	public synchronized List<PersonMsg> getPrivateChatMsgData(int userID) {
		// Stays null when the query returns no row, so a user with no stored history yields null.
		List<PersonMsg> obj = null;
		try {
			cursor = chatDB.selectPrivateChatMsg(userID);
			// Only the first row is read, and its cacheData blob is cast to a whole list of
			// messages.
			if (cursor.moveToNext()) {
				 obj = (List<PersonMsg>) SerializeUtil.deserializeObject(cursor.getBlob(cursor.getColumnIndex("cacheData")));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
			return null;
		}finally {
			closeDB();
		}
		return obj;
	}
	public synchronized int getPersonChatMsgCount(Context context ,int userID){
		try {
			cursor = chatDB.selectPrivateChatMsg(userID);
			if(cursor == null) {
				return 0;
			}else {
				// getCount is the number of rows returned, not the size of any list serialized
				// inside a row.
				return cursor.getCount();
			}
			
		} catch (SQLiteException e) {
			e.printStackTrace();
		}finally {
			closeDB();
		}
		return 0;
	}
	/**
	 * 返回限定条数的单条消息，并带上各自的创建时间。
	 * @param context
	 * @param userID
	 * @param limit 限制返回的消息条数
	 * @return
	 */
	public synchronized List<PersonMsg> getPrivateLimitChatMsg(Context context,int userID,int limit){
		// An empty list comes back when no rows match; null only follows an SQLiteException.
		List<PersonMsg> msgList = new ArrayList<PersonMsg>();
		try {
			cursor = chatDB.selectSinglePrivateChatMsg(userID, limit);
			while (cursor.moveToNext()) {
				PersonMsg msg = (PersonMsg)SerializeUtil.
						deserializeObject(cursor.getBlob(cursor.getColumnIndex("cacheData")));
				// A row whose blob deserializes to null is still added as a null element, without
				// a createTime.
				if(msg != null)
					msg.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
				msgList.add(msg);
			}
			return msgList;
		}catch (SQLiteException e) {
			e.printStackTrace();
			
		}finally {
			closeDB();
		}
		return null;
		
	}
	
	public synchronized void removeHistoryMessage(Context context,final int userID ) {
		Commmons.getIntances().getThreadPool().submit(new Runnable() {
			public void run() {
				// Locks the same monitor as the synchronized methods, which the nested calls
				// re-enter, so the read, delete and insert run as one unit.
				synchronized (PrivateChatMsgService.this) {
				final List<PersonMsg> maList = new ArrayList<PersonMsg>();
				final List<PersonMsg> list = getPrivateChatMsgData(userID);
				if(list != null) {
					final int len = list.size();
					// Histories of ten or fewer entries are left alone. With 15 entries, indices
					// 10 to 14 are kept, so 5 remain and the first ten are dropped.
					if(len>10) {
						deletePrivateChatMsg(userID);
						for (int i = 10; i < len; i++) {
							final PersonMsg msg = list.get(i);
							maList.add(msg);
							Log.i("removeHistoryMsg",msg.getCreateTime()+"-----");
						}
						// The trimmed list is written back as one new row stamped with the current
						// time.
						insertPrivateChatMessage(userID, SerializeUtil.serializeObject(maList),System.currentTimeMillis());
					}
				}
				}
				
			}
		});
			
	}
	
	public void removeHistoryMessage(final int userID,final List<PersonMsg> msgList){
		if(msgList != null) {
			Commmons.getIntances().getThreadPool().submit(new Runnable() {
				public void run() {
					synchronized (PrivateChatMsgService.this) {
					deletePrivateChatMsg(userID);
					if(msgList != null) {
						final List<PersonMsg> maList = new ArrayList<PersonMsg>();
						// Keeps only i > size - 20: 25 entries give length 5, so indices 6 to 24
						// stay, 19 entries; with 19 or fewer, length is negative and all are kept.
						int length = msgList.size() - 20;
						for (int i = 0; i < msgList.size(); i++) {
							if(i>length) {
								final PersonMsg msg = msgList.get(i);
								maList.add(msg);
							}
						}
						insertPrivateChatMessage(userID, SerializeUtil.serializeObject(maList),System.currentTimeMillis());
					}
					}
				}
			});
		}
	}
	
	public synchronized void saveToDataBase(List<PersonMsg> msgList,int  userID) {
		// Appends to the stored list and updates it, or inserts a fresh row when nothing is stored
		// or the read failed.
		final List<PersonMsg> list = getPrivateChatMsgData(userID);
		if(list != null) {
			list.addAll(msgList);
			updatePrivateChatMsg(userID,System.currentTimeMillis(),SerializeUtil.serializeObject(list));
		}else {
			insertPrivateChatMessage(userID, SerializeUtil.serializeObject(msgList),System.currentTimeMillis());
		}
	}
	
	
	/**
	 * endTransaction runs on chatDB before close; chatDB itself is kept and reused by the next
	 * call.
	 */
	public synchronized void closeDB() {
		if(cursor != null)
			cursor.close();
		if(chatDB != null) {
			chatDB.endTransaction();
			chatDB.close();
		}
	}
}
