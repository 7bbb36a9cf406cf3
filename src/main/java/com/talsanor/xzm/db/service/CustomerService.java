/*
 * Loads, returns, overwrites and removes the cached account record that CommonDB holds under key
 * 30, and copies it into the static fields of Customer. Each public method stores its cursor in
 * the shared field and calls closeDB in finally, so the CommonDB is closed after every call. A
 * SQLiteException is printed rather than thrown.
 */
package com.talsanor.xzm.db.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.db.CommonDB;
import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.CustomerInfo;

public class CustomerService{
	private CommonDB customerDb;
	private Cursor cursor = null;
	
	public CustomerService(Context context) {
		customerDb = new CommonDB(context);
	}
	
	/**
	 * 初始化用户账号数据
	 */
	public void initCustomer(){
		try {
			cursor = customerDb.commonGetData(30);
			// Only the first row is used; with no row, the static fields fall back to the defaults
			// below.
			if(cursor.moveToNext()){				
				CustomerInfo cusInfo = (CustomerInfo) SerializeUtil.deserializeObject(cursor.getBlob(cursor.getColumnIndex("cacheData")));
				// A null result from deserialization takes the same defaults as an empty table,
				// but neither default path touches nickName or avatar, so those keep their earlier
				// values.
				if(cusInfo != null){
					Customer.talsanorId =  cusInfo.getTalsanorID();
					Customer.sessionId = cusInfo.getSessionID();
					Customer.nickName = cusInfo.getNickName();
					Customer.avatar = cusInfo.getAvatar();
					Customer.uniquecode = cusInfo.getUniquecode();
					Customer.integral = cusInfo.getIntegral();
					Customer.isVisitor = cusInfo.getMemberType();
					Customer.phoneNumber = cusInfo.getMobile();
				}else{
					
					Customer.sessionId = null;
					Customer.uniquecode = null;
					Customer.talsanorId = 0;
					Customer.integral = "0";
					Customer.isVisitor = 1;
					Customer.phoneNumber = "";
				}
				
			}else{				 
				Customer.sessionId = null;
				Customer.uniquecode = null;
				Customer.phoneNumber = "";
				Customer.talsanorId = 0;
				Customer.integral = "0";
				Customer.isVisitor = 1;
			}
			
		} catch (SQLiteException e) {
			e.printStackTrace();
		}finally{
			closeDB();
		}
	}
	
	/**
	 * 获取userinfo
	 * */
	public CustomerInfo getCustomerInfo(int talsanorId) {
		try {
			cursor = customerDb.commonGetData(30);
			if(cursor.moveToNext()){				
				CustomerInfo cusInfo = (CustomerInfo) SerializeUtil.deserializeObject(cursor.getBlob(cursor.getColumnIndex("cacheData")));
				return cusInfo;
			}
			return null;
		} catch (SQLiteException e) {
			e.printStackTrace();
		}finally{
			closeDB();
		}
		return null;
	}
	
	/**
	 * 更新缓存数据
	 * @param cacheData　用户信息缓存数据
	 */
	public void updateCustomerData(byte[] cacheData){
		try {
			customerDb.updateData(30, cacheData);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}finally{
			closeDB();
		}
	}
	
	/**
	 * 清楚所有的登录数据
	 * */
	public void clearAllCustomerInfo(){
		try {
			customerDb.commonDeleteData(30);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}finally{
			closeDB();
		}
	}
	
	/**
	 * Closes the cursor left by the last read, then ends and closes the database; every method
	 * runs it from finally.
	 */
	public void closeDB(){
		if(cursor != null){
			cursor.close();
		}
		if(customerDb != null){
			customerDb.endTransaction();
			customerDb.close();
		}
	}
}
