/*
 * Gets a picture from the camera or the gallery, shrinks it so that its shorter side is at most
 * 640 pixels, and writes bitmaps as JPEG files in a per-customer folder under the thumbnail path.
 * jumpToCamera and jumpToLibrary start the picker activities. The caller then passes the returned
 * camera path to getCameraBitmap, or the gallery Uri to getLibraryBitmap. Only the camera path is
 * also turned upright by its EXIF orientation. cameraPhotoName is static state that holds the last
 * camera file name. getThumbnails lists the image paths in the media store, and convertPicPath
 * rewrites a picture as a .jpg beside the original.
 */
package com.talsanor.xzm.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.talsanor.config.ServerHost;
import com.talsanor.xzm.vo.Customer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 相机/相册的工具类
 **/
public class CameraOrLibrary {

	/**
	 * Set by jumpToCamera to the name, without .jpg, of the file the camera was asked to write.
	 * Each call replaces it.
	 */
	public static String cameraPhotoName;
	
	/**
	 * Request codes that a caller can pass to jumpToCamera or jumpToLibrary and then match in
	 * onActivityResult.
	 */
	public static int CAMERA 	 = 10001;
	public static int LIBRARY 	 = 10002;
	public static int RETRYCAMERA = 10003;
	public static int RETRYLIBRARY = 10004;
	
	/**
	 * 跳到照相 
	 * 返回 照相之后的原图路径
	 **/
	public static String jumpToCamera(Activity mActivity,int requestResult) {
		// The name joins RandomFile.methodA of the customer id with RandomFile.methodA of the
		// current time. The same name is used for cameraPhotoName and for the file path.
		String methodA = RandomFile.methodA(Customer.talsanorId) + RandomFile.methodA(System.currentTimeMillis());
		cameraPhotoName = methodA;
		String uploadPicPath = ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId + "/";
		File _parent = new File(uploadPicPath);
		if (!_parent.exists()) {
			_parent.mkdirs();
		}
		Intent openCameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
		File _parentFile = new File(_parent, methodA + ".jpg");
		String picPath = _parentFile.getAbsolutePath();
		Uri imageUri = Uri.fromFile(_parentFile);
		openCameraIntent.putExtra("orientation", 0);
		// EXTRA_OUTPUT makes the camera write the full picture to this file, which is why the path
		// is returned for getCameraBitmap to read later.
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		mActivity.startActivityForResult(openCameraIntent, requestResult);
		return picPath;
	}
	
	/**
	 * 跳到图库
	 **/
	public static void jumpToLibrary(Activity object,int requestResult) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		object.startActivityForResult(intent, requestResult);
	}
	
	
	/**
	 * 从照相中获取位图
	 **/
	public static Bitmap getCameraBitmap(String CameraPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the picture's size and decodes no pixels.
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565; 
		BitmapFactory.decodeFile(CameraPath, options);
		int oWidth = options.outWidth;
		int oHeight = options.outHeight;
		int dWidth = 0;
		int dHeight = 0;
		int scale = 1;
		float heightScale = 1.0F;
		float widthScale = 1.0F;
		// Scales the shorter side to 640. Example: a 4000x3000 picture gives dHeight 640 and
		// dWidth 853, so widthScale is about 4.69 and heightScale is about 4.69.
		if (oWidth > oHeight) {
			if (oHeight > 640) {
				dHeight = 640;
				dWidth = (int) ((float) (oWidth * 640) / oHeight);
				widthScale = (float)oWidth/dWidth;
				heightScale = (float)oHeight/640;
			} else {
				dHeight = oHeight;
				dWidth = oWidth;
			}
		} else {
			if (oWidth > 640) {
				dWidth = 640;
				dHeight = (int) ((float) (oHeight * 640) / oWidth);
				widthScale = (float)oWidth/640;
				heightScale = (float)oHeight/dHeight;
			} else {
				dHeight = oHeight;
				dWidth = oWidth;
			}
		}
		options.inJustDecodeBounds = false;
		// Truncating the larger ratio keeps the sampled image at about the target size or larger,
		// so the later resize shrinks it rather than enlarging it. In the 4000x3000 example,
		// inSampleSize 4 decodes about 1000x750. A picture within 640 gets scale 1.
		scale = (int) Math.max(heightScale, widthScale);
		options.inSampleSize = scale;
		Bitmap decoded = BitmapFactory.decodeFile(CameraPath, options);
		// A file that can't be decoded gives null.
		if (decoded == null) return null;
		WeakReference<Bitmap> weak = new WeakReference<Bitmap>(decoded);
		Bitmap scaleBitmap = Bitmap.createScaledBitmap(decoded,
				dWidth, dHeight, true);
		/**
		 * 添加JPEG图片旋转的处理
		 */
		int degree = readPhotoDegree(CameraPath);
		
		Bitmap returnBitmap = rotaingImage(scaleBitmap,degree);
		// a photo of at most 640 pixels that needs no turn comes back as the same bitmap
		if (returnBitmap != scaleBitmap) scaleBitmap.recycle();
		return returnBitmap;
	}
	//读取图片EXIF信息中的旋转角度
	private static int readPhotoDegree(String path) {
		// Returns 0 for a normal or missing EXIF orientation, for other values such as flips, and
		// when the file can't be read.
		int degree = 0; 
		try {
		ExifInterface exifInterface = new ExifInterface(path);
		int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
		  degree = 90;
		  break;
		case ExifInterface.ORIENTATION_ROTATE_180:
		  degree = 180;
		  break;
		case ExifInterface.ORIENTATION_ROTATE_270:
		  degree = 270;
		  break;
		} } 
		catch (IOException e) {
		e.printStackTrace(); 
		} 
		
		return degree;
    }
	//将图片旋转指定角度
	private static Bitmap rotaingImage(Bitmap bitmap,int angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// The result is sized to the turned image. For example, 853x640 turned by 90 becomes
		// 640x853, and filter true smooths it.
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}
	/**
	 * 从图库中读图
	 **/
	public static Bitmap getLibraryBitmap(ContentResolver resolver, Uri imageUri) {
		Bitmap photo = null;
		try {
			// Decodes the whole image without sampling and resizes it afterwards. RGB_565 uses 2
			// bytes per pixel instead of 4.
			BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inPreferredConfig = Bitmap.Config.RGB_565; 
	        o.inPurgeable = true;  
	        o.inInputShareable = true;  
	        o.inScaled = true;  
	        o.inJustDecodeBounds=false;  
			// An unreadable Uri throws FileNotFoundException, which ends at the catch below and
			// returns null.
			InputStream in = resolver.openInputStream(imageUri);
			try {
				photo = BitmapFactory.decodeStream(in, null, o);
			} finally {
				if (in != null) {
					try { in.close(); } catch (IOException e) { e.printStackTrace(); }
				}
			}
			if(photo==null)
			   return null;
			int oWidth = photo.getWidth();
			
			int oHeight = photo.getHeight();
			// 将较短的一边缩放到640
			if (oWidth > oHeight) {
				if (oHeight > 640) {
					int dWidth = (int) ((float) (oWidth * 640) / oHeight);
					photo = Bitmap.createScaledBitmap(photo, dWidth, 640, true);
				}
			} else {
				if (oWidth > 640) {
					int dHeight = (int) ((float) (oHeight * 640) / oWidth);
					photo = Bitmap.createScaledBitmap(photo, 640, dHeight, true);
				}
			}
		    return photo;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch(OutOfMemoryError e){
			e.printStackTrace();
			System.gc();
		}
		return null;
	}
	
	/**
	 * 保存Bitmap位图
	 **/
	public static String saveBitmap(Bitmap mBitmap) {
		// The file name is built the same way as in jumpToCamera.
		String methodA = RandomFile.methodA(Customer.talsanorId) + RandomFile.methodA(System.currentTimeMillis());
		String cachePath = ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId + "/";
		File _parent = new File(cachePath);
		String fileName = cachePath + methodA + ".jpg";
		if (!_parent.exists()) {
			_parent.mkdirs();
		}
		try {
			FileOutputStream fout = new FileOutputStream(fileName);
			// Writes a JPEG at quality 85 and recycles the caller's bitmap, so the caller must not
			// draw it afterwards. The returned value is the bare name, without folder or .jpg. It
			// is null only when the file can't be opened; other write errors still return the
			// name.
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fout);
			mBitmap.recycle();
			fout.flush();
			fout.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return methodA;
	}
	
	/**
	 * 获取所有照片的路径
	 **/
	@SuppressWarnings("deprecation")
	public static ArrayList<String> getThumbnails(Context context) {
		ArrayList<String> thumbnailsList = new ArrayList<String>();
		// Only the DATA column is read. Each row's file path is added in cursor order, so an empty
		// media store gives an empty list.
		String[] proj = { MediaStore.Images.Media._ID, "datetaken",MediaStore.Images.Media.DATA };
		ContentResolver mContentResolver = context.getContentResolver();
		Cursor cursor = mContentResolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null,
				null);
		cursor.getCount();
		if (cursor.moveToFirst()) {

			int image_path_col = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			String image_path;
			do {

				image_path = cursor.getString(image_path_col);

				thumbnailsList.add(image_path);

			} while (cursor.moveToNext());
		}
		cursor.close();
		return thumbnailsList;
	}
	
	/**
	 * 将PNG格式的图片替换成JPG格式的图片，并返回它的路径
	 */
	public static String convertPicPath(String imgPath) {
		String phtoPath = "";
		try {
			Bitmap pbm = BitmapFactory.decodeFile(imgPath);
			Logs.i("phtoPath", imgPath);
			// A picture that can't be read, or can't be written as JPG, keeps its own path.
			if (pbm == null) {
				return imgPath;
			}
				// Replaces the text after the last dot, so /a/b.png becomes /a/b.jpg. A .jpg input
				// is rewritten in place.
				phtoPath = imgPath.substring(0, imgPath.lastIndexOf("."));
				phtoPath +=  ".jpg";
				Logs.i("phtoPath", phtoPath);
				// modifyImage recycles pbm whether or not the write succeeds.
				phtoPath = modifyImage(phtoPath, pbm, 85);
				if (phtoPath == null) {
					phtoPath = imgPath;
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return phtoPath;

	}
	
	/**
	 * 把bitmap转换成JPG文件并写入到指定路径; null when the file could not be written
	 */
	public static String modifyImage(String imgPath, Bitmap bitmap, int quality) {
		String written = null;
		try {
			File file = new File(imgPath);
			FileOutputStream out = new FileOutputStream(file);
			try {
				// If compress returns false, or any exception is thrown, written stays null.
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
					out.flush();
					written = imgPath;
				}
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The bitmap is recycled in every case, so the caller hands ownership of it to this
			// method.
			if (bitmap != null) {
				bitmap.recycle();
			}

		}

		return written;
	}
	
}
