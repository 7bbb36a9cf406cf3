/*
 * Caches post details in the singlePostData table: each insert adds a row holding the post blob,
 * its group blob and a createTime, and reads and deletes select rows by contentID. None of these
 * methods are synchronized, unlike the other table classes here.
 */
package com.talsanor.xzm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SinglePostDB extends TalsanorDB{

	public SinglePostDB(Context context) {
		super(context);
	}

	/**
	 * 创建单个帖子缓存数据
	 * @param contentID　帖子id
	 * @param cacheData 单个帖子详情
	 * @param groupData 帖子对应的圈子数据
	 * */
	public long insertSinglePostData(long contentID,byte[] cacheData,byte[] groupData,long createTime){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("contentID", contentID);
		cv.put("cacheData", cacheData);
		cv.put("groupData", groupData);
		cv.put("createTime", createTime);
		long ret = db.insert("singlePostData", null, cv);
		
		return ret;
	}
	
	/**
	 * 删除所有的单个帖子缓存数据
	 * */
	public int deleteAllSinglePostData(){
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete("singlePostData", null, null);
	}
	
	/**
	 * 删除要删除的缓存数据
	 * @param contentID 帖子id
	 * */
	public int deleteSinglePostData(long contentID){
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes every cached row for that post and returns how many were deleted.
		return db.delete("singlePostData", "contentID=" + contentID, null);
	}
	
	/**
	 * 查找单条单个帖子的缓存数据
	 * @param contentId 帖子id
	 * */
	public Cursor selectSinglePostData(long contentId){
		SQLiteDatabase db = this.getReadableDatabase();
		// If several rows share a contentID, they come back ordered by the id column ascending.
		Cursor cur = db.query("singlePostData", null, "contentID=" + contentId, null, null, null, "id asc");
		return cur;
	}
}
