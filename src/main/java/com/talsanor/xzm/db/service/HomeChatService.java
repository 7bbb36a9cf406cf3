package com.talsanor.xzm.db.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.chat.vo.GroupMsg;
import com.talsanor.xzm.chat.vo.NoticeMsg;
import com.talsanor.xzm.chat.vo.PersonMsg;
import com.talsanor.xzm.db.HomeChatDB;
import com.talsanor.xzm.util.Utils;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.home.HomeChat;

import java.util.ArrayList;
import java.util.List;

/**
 * The home chat list: one row per conversation (group, person or notice) of a user, holding its
 * latest message and unread count. Rows are found by the user's talsanorId and the contentId.
 */
public class HomeChatService {

	private Context mContext;
	private HomeChatDB chatDB = null;
	private Cursor cursor = null;

	public HomeChatService(Context context) {
		mContext = context;
		chatDB = HomeChatDB.getInstance(mContext);
	}

	public synchronized long insertHomeChatContent(int talsanorId, int typeId, String name, long contentId,
			byte[] cacheData, int unCount, int messageType, long updateDt) {
		try {
			return chatDB.insertHomeChatContent(talsanorId, typeId, name, contentId, cacheData, unCount,
					messageType, updateDt);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
		return -1;
	}

	public synchronized void updateHomeChatContent(int talsanorId, int typeId, String name, long contentId,
			byte[] cacheData, int unCount, int messageType, long updateDt) {
		try {
			chatDB.updateHomeChatContent(talsanorId, typeId, name, contentId, cacheData, unCount,
					messageType, updateDt);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
	}

	public synchronized void updateHomeChatUnCount(int talsanorId, long contentId, int count) {
		try {
			chatDB.updateHomeChatUnCount(talsanorId, contentId, count);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
	}

	public synchronized void deleteHomeChat(int talsanorId, long contentId) {
		try {
			chatDB.deleteHomeChat(talsanorId, contentId);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
	}

	/**
	 * The row of this conversation, or null. The type is the kind of the message being stored;
	 * a conversation keeps one row whatever kind its latest message is.
	 */
	public synchronized HomeChat getSingleHomeChatData(int talsanorId, int type, long contentId) {
		try {
			cursor = chatDB.selectSingleHomeChat(talsanorId, contentId);
			if (cursor.moveToNext()) {
				return readHomeChat(cursor);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
		return null;
	}

	/**
	 * The row holding the PK push of this message type, or null.
	 */
	public synchronized HomeChat getSingleHomePKData(int talsanorId, int messageType) {
		try {
			cursor = chatDB.selectSingleHomeChat(talsanorId, messageType);
			if (cursor.moveToNext()) {
				return readHomeChat(cursor);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
		return null;
	}

	/**
	 * Unread count of the current user's conversation with this content id; 0 when there is none.
	 */
	public synchronized int getSingleHomeChatUnCount(long contentId) {
		try {
			cursor = chatDB.selectSingleHomeChat(Customer.talsanorId, contentId);
			if (cursor.moveToNext()) {
				return cursor.getInt(cursor.getColumnIndex("uCount"));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
		return 0;
	}

	/**
	 * Sum of the unread counts of all the current user's conversations.
	 */
	public synchronized int getAllHomeChatUnCount() {
		int count = 0;
		try {
			cursor = chatDB.selectAllHomeChat(Customer.talsanorId);
			while (cursor.moveToNext()) {
				count += cursor.getInt(cursor.getColumnIndex("uCount"));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
		return count;
	}

	/**
	 * The user's private conversations, latest first, each with its display time set.
	 */
	public synchronized List<HomeChat> getAllHomeChatPrivateChatData(int talsanorId, Context context) {
		List<HomeChat> homeChatList = new ArrayList<HomeChat>();
		try {
			cursor = chatDB.selectAllHomeChat(talsanorId);
			while (cursor.moveToNext()) {
				HomeChat homeChat = readHomeChat(cursor);
				if (homeChat.getPersonMsg() != null) {
					homeChat.setShowDt(Utils.getRecentlyTime(homeChat.getUpdateDt(), System.currentTimeMillis(), context));
					homeChatList.add(homeChat);
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
		return homeChatList;
	}

	/**
	 * Builds a HomeChat from the cursor's row; the stored message goes to the field of its kind.
	 */
	private HomeChat readHomeChat(Cursor cur) {
		HomeChat homeChat = new HomeChat();
		homeChat.setId(cur.getLong(cur.getColumnIndex("id")));
		homeChat.setType(cur.getInt(cur.getColumnIndex("typeId")));
		homeChat.setName(cur.getString(cur.getColumnIndex("name")));
		homeChat.setContentId(cur.getLong(cur.getColumnIndex("contentId")));
		homeChat.setuCount(cur.getInt(cur.getColumnIndex("uCount")));
		homeChat.setMessageType(cur.getInt(cur.getColumnIndex("messageType")));
		homeChat.setUpdateDt(cur.getLong(cur.getColumnIndex("updateDt")));
		Object msg = SerializeUtil.deserializeObject(cur.getBlob(cur.getColumnIndex("cacheData")));
		if (msg instanceof GroupMsg) {
			homeChat.setGroupMsg((GroupMsg) msg);
		} else if (msg instanceof PersonMsg) {
			homeChat.setPersonMsg((PersonMsg) msg);
		} else if (msg instanceof NoticeMsg) {
			homeChat.setNoticeMsg((NoticeMsg) msg);
		}
		return homeChat;
	}

	public void beginTransaction() {
		if (chatDB != null) {
			chatDB.beginTransaction();
		}
	}

	public void endTransaction() {
		if (chatDB != null) {
			chatDB.endTransaction();
		}
		closeDB();
	}

	/**
	 * Closes the cursor only: the HomeChatDB instance is shared by every service and thread, so
	 * it stays open.
	 */
	public synchronized void closeDB() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}
}
