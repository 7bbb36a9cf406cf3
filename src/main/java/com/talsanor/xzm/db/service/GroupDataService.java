/*
 * Stores each group as a serialized blob keyed by group id and rebuilds it on read, through a
 * GroupDataDB that each instance creates for itself. Every operation, insert included, ends with
 * closeDB in a finally block, and errors are printed and turned into -1 or null.
 */
package com.talsanor.xzm.db.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.GroupDataDB;
import com.talsanor.xzm.vo.group.Group;

/**
 * @ClassName: GroupDataService
 * @Description: 群组资料操作类
 *
 */
public class GroupDataService {
	
	private Context mContext;
	
	private GroupDataDB groupDB = null;
	
	/**
	 * Holds the cursor from the latest read so that closeDB can close it; it is shared by the
	 * synchronized methods.
	 */
	private Cursor cursor = null;
	
	public GroupDataService(Context context){
		this.mContext = context;
		groupDB = new GroupDataDB(mContext);
	}
	
	/**
	 * 
	 * @Title: insertGroupData
	 * @Description: 转存信息
	 * @param groupId
	 * @param cacheData
	 * @param createDate
	 * @return long
	 */
	public long insertGroupData(long groupId, byte[] cacheData, long createDate) {
		// Stays -1 if the insert throws, telling the caller it failed.
		long result = -1;
		try {
			result = groupDB.insertGroupData(groupId, cacheData, createDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			closeDB();
		}
		return result;
	}
	
	/**
	 * 
	 * @Title: deleteAllGroupData
	 * @Description: 删除所有数据
	 */
	public synchronized void deleteAllGroupData(){
		try {
			groupDB.deleteAllGroupData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			closeDB();
		}
	}
	
	/**
	 * 
	 * @Title: deleteSingleGroupData
	 * @Description: 删除单个资料
	 * @param groupId
	 */
	public synchronized void deleteSingleGroupData(long groupId){
		try {
			groupDB.deleteSingleGroupData(groupId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			closeDB();
		}
	}
	
	/**
	 * 
	 * @Title: getSingleGroupData
	 * @Description: 获取单个组资料
	 * @param groupId
	 * @return Group
	 */
	public synchronized Group getSingleGroupData(long groupId, Context context){
		Group group = null;
		try {
			cursor = groupDB.selectSingleGroupData(groupId);
			// Takes the cacheData blob from the first matching row and deserializes it into a
			// Group; the method returns null when no row matches or an SQLiteException is caught.
			if (cursor.moveToNext()) {
				byte[] cacheData = cursor.getBlob(cursor
						.getColumnIndex("cacheData"));
				group = (Group) SerializeUtil.deserializeObject(cacheData);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		finally{
			closeDB();
		}
		return group;
	}

	/**
	 * 关闭数据库
	 */
	public void closeDB() {
		// Closes the cursor first, then ends the transaction and closes the database.
		if(null != cursor){
			cursor.close();
		}
		if(groupDB != null){
			groupDB.endTransaction();
			groupDB.close();
		}
	}

}
