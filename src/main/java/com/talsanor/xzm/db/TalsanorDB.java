/*
 * Base SQLiteOpenHelper for the app's cache database file, extended by the table helpers above,
 * which each call getWritableDatabase or getReadableDatabase on it. onCreate builds every table on
 * first open. When an existing file carries an older version than VERSIONCODE, onUpgrade drops all
 * known tables and rebuilds them, so all cached rows are lost.
 */
package com.talsanor.xzm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TalsanorDB extends SQLiteOpenHelper{
	
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which
	 * empties every table.
	 */
	private static final int VERSIONCODE = 34;
	private static final String DB =  "baizhudb";
	private SQLiteDatabase db = null;
	
	public TalsanorDB(Context context) {
		super(context, DB, null, VERSIONCODE);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Most tables use an autoincrement id, so ordering by id gives insertion order.
		String contactsSql = "create table contactsData(id integer primary key autoincrement,talsanorId integer,cacheData blob,type integer,createTime integer)";
		db.execSQL(contactsSql);
		String commonDatabase = "create table commonDatabase(id integer primary key autoincrement,cacheData blob,type integer,count integer,listId integer,next integer,createTime integer)";
		db.execSQL(commonDatabase);
		String membersSql = "create table membersData(id integer primary key autoincrement,groupId integer,talsanorId integer,cacheData blob,type integer,createTime integer)";
		db.execSQL(membersSql);
		String groupDataSql = "create table groupData(id integer primary key autoincrement,groupId integer,cacheData blob,createTime integer)";
		db.execSQL(groupDataSql);
		// groupChat alone has no primary key: its id holds the value GroupChatDB is given and can
		// repeat.
		String groupChatSql = "create table groupChat(id integer,groupName text,cover text,talsanorID integer,gameID integer,gameName text,onlineStatus integer,packageName text,downloadUrl text,pageType integer,pushStatus integer)";
		db.execSQL(groupChatSql);
		String groupChatMessageSql = "create table groupChatMsg(id integer primary key autoincrement,groupId integer,cacheData blob,createTime integer)";
		db.execSQL(groupChatMessageSql);
		String privateChatMessageSql = "create table privateChatMsg(id integer primary key autoincrement,talsanorId integer,cacheData blob,createTime integer)";
		db.execSQL(privateChatMessageSql);
		// HomeChatDB queries the table by the name homeConent, so renaming it here needs the same
		// change there and in onUpgrade.
		String homeContentSql = "create table homeConent(id integer primary key autoincrement,talsanorId integer,typeId integer,name text,contentId integer,cacheData blob,uCount integer,messageType integer,updateDt integer)";
		db.execSQL(homeContentSql);
		String gamesSql = "create table gamesData(id integer primary key autoincrement,cacheData blob,createTime integer)";
		db.execSQL(gamesSql);
		String gameZoneSql = "create table gameZone(id integer primary key autoincrement,talsanorId integer,zoneId integer,cacheData blob,createTime integer)";
		db.execSQL(gameZoneSql);
		String singlePostSql = "create table singlePostData(id integer primary key autoincrement,contentID integer,cacheData blob,groupData blob,createTime integer)";
		db.execSQL(singlePostSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Some of these drops name tables onCreate does not make; if exists lets each statement
		// succeed whether or not the table is present.
		String sql = "drop table if exists customer";
		db.execSQL(sql);
		sql = "drop table if exists photosCache";
		db.execSQL(sql);
		sql = "drop table if exists track";
		db.execSQL(sql);
		sql = "drop table if exists category";
		db.execSQL(sql);
		sql = "drop table if exists groups";
		db.execSQL(sql);
		sql = "drop table if exists comment";
		db.execSQL(sql);
		sql = "drop table if exists commentCache";
		db.execSQL(sql);
		sql = "drop table if exists user";
		db.execSQL(sql);
		sql = "drop table if exists commentService";
		db.execSQL(sql);
		sql = "drop table if exists likeService";
		db.execSQL(sql);
		sql = "drop table if exists groupChat";
		db.execSQL(sql);
		sql = "drop table if exists groupChatMsg";
		db.execSQL(sql);
		sql = "drop table if exists privateChatMsg";
		db.execSQL(sql);
		sql = "drop table if exists homeConent";
		db.execSQL(sql);
		sql = "drop table if exists quickFind";
		db.execSQL(sql);
		sql = "drop table if exists timeLineData";
		db.execSQL(sql);
		sql = "drop table if exists membersData";
		db.execSQL(sql);
		sql = "drop table if exists gamesData";
		db.execSQL(sql);
		sql = "drop table if exists gameZone";
		db.execSQL(sql);
		sql = "drop table if exists groupData";
		db.execSQL(sql);
		sql = "drop table if exists singlePostData";
		db.execSQL(sql);
		sql = "drop table if exists albumData";
		db.execSQL(sql);
		sql = "drop table if exists contactsData";
		db.execSQL(sql);
		sql = "drop table if exists commonDatabase";
		db.execSQL(sql);
		// Every table onCreate makes is dropped above, so its plain create statements cannot meet
		// an existing table; a table added to onCreate needs a matching drop here or the upgrade
		// fails.
		onCreate(db);
	}
	
	public void beginTransaction(){
		if(db != null){
			db = getWritableDatabase();
			db.beginTransaction();
		}
	}
	
	public void endTransaction(){
		if(db != null){
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}
}
