/*
 * Integer codes for an APK file's state: absent (0), present, current, downloaded and installing,
 * or present but needing an update (4).
 */
package com.talsanor.xzm.util;

public class ApkStatus {
	
	/**
	 * 文件不存在
	 */
	public static final int APK_NOT_EXIST = 0;
	
	/**
	 * 文件已存在
	 */
	public static final int APK_IS_EXIST = 1;
	
	/**
	 * 文件是最新的 不需要下载
	 */
	public static final int APK_IS_NEW  = 2;
	
	/**
	 * 文件已经下载完成,正在安裝
	 */
	public static final int APK_IS_DOWNLOAD  = 3;
	
	
	/**
	 * 文件已经存在，需要更新
	 */
	public static final int APK_IS_UPDATE = 4;
}
