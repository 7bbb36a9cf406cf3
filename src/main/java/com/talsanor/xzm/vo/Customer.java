/*
 * Holds the signed-in user's details in static fields, one shared copy per process; sessionId
 * starts null, talsanorId 0 and phoneNumber empty until assigned.
 */
package com.talsanor.xzm.vo;

public class Customer {
	public static String nickName;
	public static String uniquecode;
	public static String email;
	public static String avatar;
	public static String mLongtitude;
	public static String mLatitude;
	public static String experience;//用户经验值
	public static String integral;//用户积分值

	/** 登录用户Session */
	public static String sessionId = null;

	/** 登录用户Id */
	public static int talsanorId = 0;
	
	/**
	 * Separate from the int fristLogin below; setting one leaves the other unchanged.
	 */
	public static boolean firstLogin = false;
	
	//判断当期们是否第一次登录
	public static int fristLogin = 0;
	
	
	// 游客登录默认为0
	public static int isVisitor = 0;
	
	//当前用户手机号  
	public static String phoneNumber ="";

}
