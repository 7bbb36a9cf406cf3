/*
 * Wraps the GroupChatDB singleton so that failed calls print their stack trace and hand back -1,
 * null or 0 instead of throwing. Most operations end in a finally block that calls closeDB.
 * closeDB closes the last cursor kept in the shared cursor field, then ends any transaction and
 * closes the database. insertGroupChat skips that step, so the database stays open for further
 * inserts until endTransaction is called. Reads turn the first matching row into a GroupChat that
 * holds a Game with a single DownloadLink.
 */
package com.talsanor.xzm.db.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.talsanor.xzm.db.GroupChatDB;
import com.talsanor.xzm.vo.group.DownloadLink;
import com.talsanor.xzm.vo.group.Game;
import com.talsanor.xzm.vo.group.GroupChat;

import java.util.ArrayList;
import java.util.List;

public class GroupChatService {

	private Context mContext;

	private GroupChatDB chatDB = null;

	/**
	 * Holds the cursor from the latest read so that closeDB can close it later; the read methods
	 * are synchronized on this instance because they all share this one field.
	 */
	private Cursor cursor = null;

	public GroupChatService(Context mContext) {
		super();
		this.mContext = mContext;
		chatDB = GroupChatDB.getInstance(mContext);
	}

	/**
	 * 
	 * @Title: insertGroupChat
	 * @Description: 建立转存
	 * @param id
	 * @param groupName
	 * @param cover
	 * @param talsanorID
	 * @param pageType
	 * @param pushStatus
	 * @param gameID
	 * @param gameName
	 * @param onlineStatus
	 * @param packageName
	 * @param downloadUrl
	 * @return long
	 */
	public long insertGroupChat(int id, String groupName, String cover, int talsanorID, int pageType, int pushStatus,
			int gameID, String gameName, int onlineStatus, String packageName, String downloadUrl) {
		// Stays -1 when the database call throws, so -1 tells the caller the insert failed; with
		// no closeDB here, the database and any transaction begun by beginTransaction remain open.
		long result = -1;
		try {
			result = chatDB.insertGroupChat(id, groupName, cover, talsanorID, pageType, pushStatus, gameID, gameName,
					onlineStatus, packageName, downloadUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 
	 * @Title: deleteGroupChatData
	 * @Description: 删除对应要删除的资源
	 * @param groupChatID
	 * @return void
	 */
	public void deleteGroupChatData(long groupChatID) {

		try {
			chatDB.deleteGroupChat(groupChatID);
		} catch (Exception e) {
			e.printStackTrace();

		}
		finally{
			// Runs whether the delete succeeded or threw, so the transaction is ended and the
			// database closed either way.
			closeDB();
		}
	}

	/**
	 * 
	 * @Title: deleteAllGroupChat @Description: 删除整个表 @return
	 *         void
	 */
	public void deleteAllGroupChat() {

		try {
			chatDB.deleteAllGroupChat();
		} catch (Exception e) {
			e.printStackTrace();

		}
		finally{
			closeDB();
		}
	}
	
	/**
	 * 
	 * @Title: updateGroupChatPushStatus
	 * @Description:更新推送通知
	 * @param groupId
	 * @param status
	 * @return: void
	 */
	public void updateGroupChatPushStatus(long groupId, int status){
		try {
			chatDB.updateGroupChatPushStatus(groupId, status);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			closeDB();
		}
		
	}
	
	/**
	 * 
	 * @Title: updateGroupChatPageType
	 * @Description:更新聊天界面类型
	 * @param groupId
	 * @param type
	 * @return: void
	 */
	public void updateGroupChatPageType(long groupId, int type){
		try {
			chatDB.updateGroupChatPageType(groupId, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			closeDB();
		}
	}

	/**
	 * 
	 * @Title: getGroupChatData @Description: 获取单个聊天资料 @param
	 *         groupChatID
	 */
	public synchronized GroupChat getGroupChatData(long groupChatID) {
		GroupChat obj = null;
		try {
			cursor = chatDB.selectGroupChat(groupChatID);
			// Only the first row is read; if the cursor is closed or has no rows, obj stays null,
			// which is the same result the caller gets when an SQLiteException is caught.
			if (!cursor.isClosed() && cursor.moveToNext()) {
				obj = new GroupChat();
				obj.setId(cursor.getInt(cursor.getColumnIndex("id")));
				obj.setGroupName(cursor.getString(cursor
						.getColumnIndex("groupName")));
				obj.setCover(cursor.getString(cursor
						.getColumnIndex("cover")));
				obj.setTalsanorID(cursor.getInt(cursor
						.getColumnIndex("talsanorID")));
				obj.setPageType(cursor.getInt(cursor
						.getColumnIndex("pageType")));
				obj.setPushStatus(cursor.getInt(cursor
						.getColumnIndex("pushStatus")));
				// The row stores game and link columns flat, and they are nested here: one Game
				// whose download list holds exactly one DownloadLink built from packageName and
				// downloadUrl.
				Game item = new Game();
				item.setGameID(cursor.getInt(cursor.getColumnIndex("gameID")));
				item.setOnlineStatus(cursor.getInt(cursor
						.getColumnIndex("onlineStatus")));
				List<DownloadLink> list = new ArrayList<DownloadLink>();
				DownloadLink dl = new DownloadLink();
				dl.setPackageName(cursor.getString(cursor
						.getColumnIndex("packageName")));
				dl.setUrl(cursor.getString(cursor
						.getColumnIndex("downloadUrl")));
				list.add(dl);
				item.setDownlinkList(list);
				obj.setGame(item);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
			return null;
		}
		finally{
			closeDB();
		}
		return obj;

	}

	/**
	 * 
	 * @Title: getAllGroupChatCount
	 * @Description: 获取查询表内容全部数量
	 * @return int
	 */
	public synchronized int getAllGroupChatCount() {
		int count = 0;
		try {
			cursor = chatDB.selectGroupChat();
			// Counts every row returned by the table-wide query; if the query throws an
			// SQLiteException, the count stays 0.
			count = cursor.getCount();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		finally{
			closeDB();
		}
		return count;

	}

	/**
	 * 开启事务
	 */
	public void beginTransaction() {
		// Does nothing when no database helper is set.
		if (chatDB != null) {
			chatDB.beginTransaction();
		}
	}

	/**
	 * 关闭事务
	 */
	public void endTransaction() {
		// Ending a transaction goes through closeDB, so it also closes the last cursor and the
		// database.
		closeDB();
	}

	/**
	 * 关闭数据库
	 */
	public void closeDB() {
		// The cursor is closed before the database it reads from, and the field still holds it
		// afterwards.
		if (null != cursor) {
			cursor.close();
		}
		if (chatDB != null) {
			chatDB.endTransaction();
			chatDB.close();
		}
	}
}
