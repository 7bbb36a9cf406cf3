/*
 * Wraps GroupChatMsgDB for a group's chat history, which is stored as serialized GroupMsg blobs
 * with a createTime per row. Reads restore createTime onto each message. getGroupChatMsgData folds
 * runs of type 6 messages together, and getGroupLimitChatMsg sets blackStatus by looking up each
 * sender through MembersDBService with type 1. removeHistoryMessage counts a group's rows and,
 * when there are more than 10, deletes the excess on a pool thread through the same synchronized
 * methods. Every public call closes the database in finally.
 */
package com.talsanor.xzm.db.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.talsanor.xzm.chat.network.Commmons;
import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.chat.vo.GroupMsg;
import com.talsanor.xzm.db.GroupChatMsgDB;
import com.talsanor.xzm.vo.home.PersonItem;

import java.util.ArrayList;
import java.util.List;

public class GroupChatMsgService {
	
	private GroupChatMsgDB chatDB = null;
	private Cursor cursor = null;
	private Context mContext;
	
	public GroupChatMsgService(Context context){
		mContext = context;
		chatDB = new GroupChatMsgDB(mContext);
	}
	
	/**
	 * 插入圈消息
	 * @param groupId 圈子的id
	 * @param cacheData　缓存数据
	 * @param dateTime 消息的时间
	 */
	public synchronized long insertGroupChatMsg(long groupId, byte[] cacheData, long dateTime){
		try {
			return chatDB.insertGroupChatMessage(groupId, cacheData, dateTime);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDB();
		}
		return -1;
	}
	
	/**
	 * 更新圈消息
	 * @param groupId 圈子的id
	 * @param dateTime 消息的时间
	 * @param cacheData　缓存数据
	 */
	public synchronized long updateGroupChatMsg(long groupId,long dateTime, byte[] cacheData){
		try {
			return chatDB.updateGroupChatMessage(groupId, dateTime, cacheData);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDB();
		}
		return -1;
	}
	
	
	
	/**
	 * 删除某个圈聊天消息
	 * @param groupId 圈子的id
	 */
	public synchronized void deleteGroupChatData(long groupId){
		try {
			chatDB.deleteGroupChatMsg(groupId);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDB();
		}
		
	}
	
	
	/**
	 * 删除某个圈中的单条消息 
	 * @param groupId 圈子的id
	 * @param createTime 消息的时间
	 */
	public synchronized void deleteSingleGroupChatData(long groupId, long createTime){
		try {
			chatDB.deleteSingleGroupChatMsg(groupId, createTime);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDB();
		}
		
	}
	
	/**
	 * 删除所有聊天消息
	 */
	public synchronized void deleteAllGroupChatMsgData(){
		try {
			chatDB.deleteAllGroupChatMsg();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDB();
		}
		
	}
	
	
	/**
	 * 获取某个圈的聊天消息，连续的类型6消息合并到前一条中
	 * @param groupID 圈子的id
	 */
	public synchronized List<GroupMsg> getGroupChatMsgData(Context context, long groupID){
		List<GroupMsg> groupMsgList = new ArrayList<GroupMsg>();
		try {
			cursor = chatDB.selectGroupChatMsg(groupID);
			while(cursor.moveToNext()){
				GroupMsg groupMsg = (GroupMsg)SerializeUtil.deserializeObject(cursor.getBlob(cursor.getColumnIndex("cacheData")));
				// createTime comes from the row, not from the blob, so later deletes by createTime
				// use the value stored in the table.
				groupMsg.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
				if(groupMsgList.size() > 0){
					GroupMsg lastGroupMsg = groupMsgList.get(groupMsgList.size() - 1);
					// Consecutive type 6 messages collapse into the first one: for types 6, 6, 3,
					// 6 the list gets three entries, and the first holds the second message in its
					// join list and takes its dateTime.
					if(lastGroupMsg.getType() == 6 && groupMsg.getType() == 6){
						long dateTime = groupMsg.getDateTime();
						lastGroupMsg.setDateTime(dateTime);
						lastGroupMsg.getJoinGroupMsgList().add(groupMsg);
					}else{
						groupMsgList.add(groupMsg);
					}
				}else{
					groupMsgList.add(groupMsg);
				}
			}
			return groupMsgList;
		} catch (SQLiteException e) {
			e.printStackTrace();
		}catch(ClassCastException e){
			e.printStackTrace();
		}finally{
			closeDB();
		}
		// This is reached only after a SQLiteException or ClassCastException, so callers must
		// handle null.
		return null;
	}
	
	/**
	 * 获取圈的消息数量
	 * @param groupID 圈子的id
	 * @return
	 */
	public synchronized int getGroupChatMsgCount(Context context, long groupID){
		try {
			cursor = chatDB.selectGroupChatMsg(groupID);
			if(cursor != null){
				// The count covers all rows the group select returns, and closeDB closes the
				// cursor in finally.
				return cursor.getCount();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}finally{
			closeDB();
		}
		return 0;
	}
	
	/**
	 * 获取分页后的聊天记录
	 * @param limitCount 分页的数量
	 * @return
	 */
	public synchronized List<GroupMsg> getGroupLimitChatMsg(Context context, long groupID, int limitCount){
		List<GroupMsg> groupMsgList = new ArrayList<GroupMsg>();
		// Used to look up each sender among the group's type 1 members; a match sets blackStatus
		// to 1, otherwise it is set to 0.
		MembersDBService membersDBservice = new MembersDBService(context);
		try {
			cursor = chatDB.selectCurrentPageGroupChatMsg(groupID, limitCount);
			while(cursor.moveToNext()){
				GroupMsg groupMsg = (GroupMsg)SerializeUtil.deserializeObject(cursor.getBlob(cursor.getColumnIndex("cacheData")));
				groupMsg.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
				
				PersonItem personItem = membersDBservice.getSingleGroupMembersData(groupID, groupMsg.getTalsanorID(), 1);
				if(personItem != null){
					groupMsg.setBlackStatus(1);
				}else{
					groupMsg.setBlackStatus(0);
				}
				
				// Inserting at index 0 reverses the cursor order, so the last row read ends up
				// first.
				groupMsgList.add(0, groupMsg);
			}
			return groupMsgList;
		} catch (SQLiteException e) {
			e.printStackTrace();
		}finally{
			closeDB();
		}
		return null;
	}
	
	/**
	 * 圈消息超过10条时，在后台线程中删除多出的消息
	 */
	public synchronized void removeHistoryMessage(final Context context, final long groupId){
		// The count runs synchronously under this object's lock; only the deletion moves to the
		// pool thread.
		final int msgCount = getGroupChatMsgCount(context, groupId);
		if(msgCount > 10){
			Commmons.getIntances().getThreadPool().submit(new Runnable() {
				@Override
				public void run() {
					// With 15 messages, limitCount is 5, so five rows are fetched and each is
					// deleted by its createTime, leaving 10.
					int limitCount = msgCount - 10;
					// This runs on a pool thread and calls synchronized methods of the enclosing
					// service, so it waits until the submitting call has released the lock.
					List<GroupMsg> groupMsgList = getGroupLimitChatMsg(context, groupId, limitCount);
					if (groupMsgList != null) {
						for (int i = 0; i < groupMsgList.size(); i++) {
							GroupMsg groupMsg = groupMsgList.get(i);
							Log.i("removeHistoryMsg", (new StringBuilder(String.valueOf(groupMsg.getCreateTime()))).toString());
							deleteSingleGroupChatData(groupId, groupMsg.getCreateTime());
						}
					}
				}
			});
		}
	}
	
	/**
	 * Starts a transaction on GroupChatMsgDB; endTransaction or any call to closeDB ends it.
	 */
	public void beginTransaction(){
		if(chatDB != null){
			chatDB.beginTransaction();
		}
	}
	
	/**
	 * Closes the cursor, ends the transaction, then calls closeDB to close the database.
	 */
	public void endTransaction(){
		if(cursor != null){
			cursor.close();
		}
		if(chatDB != null){
			chatDB.endTransaction();
			closeDB();
		}
	}
	
	public void closeDB(){
		if(cursor != null){
			cursor.close();
		}
		if(chatDB != null){
			chatDB.endTransaction();
			chatDB.close();
		}
	}
}
