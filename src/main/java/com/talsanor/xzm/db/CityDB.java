/*
 * Reads province, city and area lists from the bundled city database into SpinnerCityItem lists
 * for a cascading picker. Each query method opens a fresh DBManager copy through openDB, walks a
 * cursor, and closes both the cursor and the database in finally, so no connection is kept between
 * calls. A city query takes a province's Id as its parent, and an area query takes a city's Id.
 * Any exception is printed and the rows gathered so far are returned, so a database that cannot be
 * opened yields an empty list rather than an exception.
 */
package com.talsanor.xzm.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talsanor.xzm.vo.SpinnerCityItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class CityDB{
	private Context context;
	private DBManager dbm;
	private SQLiteDatabase db;
	
	public CityDB(Context context) {
		this.context = context;
	}

	// 查询省信息
	public List<SpinnerCityItem> getProvinces() {
		openDB(context);
		List<SpinnerCityItem> provincesList = new ArrayList<SpinnerCityItem>();
		Cursor cursor = null;
		try {
			String sql = "select * from Provinces";
			// If openDB did not set db, for example because the context was null, this throws
			// NullPointerException, which the catch below turns into an empty list.
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex("Id"));
				String ProvinceName = cursor.getString(cursor.getColumnIndex("ProvinceName"));
				SpinnerCityItem provinceItem = new SpinnerCityItem();
				provinceItem.setName(toUTF8String(ProvinceName));
				provinceItem.setOrderId(id);
				provincesList.add(provinceItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
			closeDB();
		}
		return provincesList;
	}

	// 查询市信息
	public List<SpinnerCityItem> getCityByProvincesId(int pid) {
		openDB(context);
		List<SpinnerCityItem> cityList = new ArrayList<SpinnerCityItem>();
		Cursor cursor = null;
		try {
			// pid is joined into the SQL as a quoted literal; each row becomes an item carrying
			// its own Id and its ParentId.
			String sql = "select * from Cities where ParentId='"+pid+"'";
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex("Id"));
				int parentId = cursor.getInt(cursor.getColumnIndex("ParentId"));
				String CityName = cursor.getString(cursor.getColumnIndex("CityName"));
				SpinnerCityItem item = new SpinnerCityItem();
				item.setOrderId(id);
				item.setParentId(parentId);
				item.setName(toUTF8String(CityName));
				cityList.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
			closeDB();
		}
		return cityList;
	}
	
	// 查询县信息
	public List<SpinnerCityItem> getAreasByCityID(int cid) {
		openDB(context);
		List<SpinnerCityItem> areaList = new ArrayList<SpinnerCityItem>();
		Cursor cursor = null;
		try {
			String sql = "select * from Areas where ParentId='"+cid+"'";
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				// Areas fill orderId from the OrderId column, not from Id as provinces and cities
				// do.
				int id = cursor.getInt(cursor.getColumnIndex("OrderId"));
				int parentId = cursor.getInt(cursor.getColumnIndex("ParentId"));
				String CityName = cursor.getString(cursor.getColumnIndex("AreaName"));
				SpinnerCityItem item = new SpinnerCityItem();
				item.setOrderId(id);
				item.setParentId(parentId);
				item.setName(toUTF8String(CityName));
				areaList.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
			closeDB();
		}
		return areaList;
	}	

	private void openDB(Context c) {
		if(c != null){
			dbm = new DBManager(c);
			dbm.openDatabase();
			db = dbm.getDatabase();
		}
	}

	/**
	 * Runs only when openDB set both fields; it closes through DBManager first and then on the
	 * handle itself.
	 */
	private void closeDB() {
		if(dbm != null && db != null){
			dbm.closeDatabase();
			db.close();
		}
	}
	
	// 转码
	public String toUTF8String(String str){
		String returnValue = "";
		try {
			returnValue = new String(str.getBytes("utf-8"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return returnValue;
	}
}
