package com.talsanor.xzm.model.interfaces;

import android.graphics.Bitmap;

/**
 * 上传头像
 */
public interface UpLoadAvatarInterface {

	/**
	 * 上传path的图片，成功时返回true
	 */
	public boolean uploadAvatar(String path, String uploadName, Bitmap bitmap);
}
