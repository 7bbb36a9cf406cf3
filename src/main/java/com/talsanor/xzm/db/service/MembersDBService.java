package com.talsanor.xzm.db.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.MembersDB;
import com.talsanor.xzm.vo.home.PersonItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Group members kept by type (1 is the blacklist), each row a serialized PersonItem. Every call
 * closes the database.
 */
public class MembersDBService {

	private Context mContext;
	private MembersDB membersDB = null;
	private Cursor cursor = null;

	public MembersDBService(Context context) {
		mContext = context;
		membersDB = new MembersDB(mContext);
	}

	public synchronized long insertMembersData(long groupId, int talsanorID, int type,
			byte[] cacheData, long createTime) {
		try {
			return membersDB.insertMembersData(groupId, talsanorID, type, cacheData, createTime);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
		return -1;
	}

	/**
	 * Removes one member of this type from the group.
	 */
	public synchronized void deleteMembersData(long groupId, int talsanorID, int type) {
		try {
			membersDB.deleteSingleMembersData(groupId, talsanorID, type);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
	}

	public synchronized void deleteAllMembersData() {
		try {
			membersDB.deleteAllMembersData();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
	}

	/**
	 * The group's members of this type, oldest first; empty when there are none, null after a
	 * database error.
	 */
	public synchronized List<PersonItem> getSingleGroupMembersData(long groupId, int type) {
		List<PersonItem> personList = new ArrayList<PersonItem>();
		try {
			cursor = membersDB.selectSingleMembersData(groupId, type);
			while (cursor.moveToNext()) {
				PersonItem person = (PersonItem) SerializeUtil.deserializeObject(cursor.getBlob(cursor
						.getColumnIndex("cacheData")));
				if (person != null) {
					personList.add(person);
				}
			}
			return personList;
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
		return null;
	}

	/**
	 * The member of this type in the group, or null.
	 */
	public synchronized PersonItem getSingleGroupMembersData(long groupId, int talsanorID, int type) {
		try {
			cursor = membersDB.selectSingleMembersData(groupId, talsanorID, type);
			if (cursor.moveToNext()) {
				return (PersonItem) SerializeUtil.deserializeObject(cursor.getBlob(cursor
						.getColumnIndex("cacheData")));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			closeDB();
		}
		return null;
	}

	public void closeDB() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		if (membersDB != null) {
			membersDB.endTransaction();
			membersDB.close();
		}
	}
}
