/*
 * Caches decoded images as files under a per-account thumbnail folder on external storage, and
 * trims that folder. getPhotoPath maps an image URL plus an optional size tag to a file path.
 * loadSDCardBitmap and getBitMapFromSDCard decode that file, and saveBmpToSd writes a bitmap back
 * as JPEG. removeCache deletes the oldest entries when the folder grows past 20 MB or free space
 * drops below 20 MB, while removeExpiredCache drops one file older than three days. updateFileTime
 * refreshes a file's modification time, which both kinds of eviction use as its age.
 */
package com.talsanor.xzm.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.talsanor.xzm.vo.Customer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class ImageFileCache {

	/**
	 * Resolved once at class load; freeSpaceOnSd measures this volume, not the path that getSDPath
	 * returns.
	 */
	private static String sdcardPath = Environment.getExternalStorageDirectory().getPath();
	private static final String DIR = "/sdcard";
	/**
	 * Three days in milliseconds: 86,400,000 × 3 = 259,200,000, which still fits in an int.
	 */
	private static final long mTimeDiff = 86400000 * 3;// 三天
	private static final int CACHE_SIZE = 20;// 20M
	private static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 20;// 20M
	private static int MB = 1024 * 1024;

	/**
	 * Decodes the cached file for this URL and size tag, or gives null when it is missing or
	 * cannot be decoded; an OutOfMemoryError also yields null. Synchronized on the instance, so
	 * calls through one cache object decode one at a time.
	 */
	public synchronized Bitmap getBitMapFromSDCard(String url, String fileSize) {
		Bitmap bm = null;
		try {
			String avatarPath = getPhotoPath(url, fileSize);
			bm = loadSDCardBitmap(avatarPath);
		} catch (OutOfMemoryError e) {
			bm = null;
		}
		return bm;
	}

	/**
	 * 读取SDCard资源
	 * 
	 * @param url
	 *            本地文件路径
	 * @return
	 */
	public static Bitmap loadSDCardBitmap(String url) {
		Bitmap bm = null;
		InputStream is = null;
		try {
			File file = new File(url);
			if (file.exists()) {
				is = new FileInputStream(file);
				bm = BitmapFactory.decodeStream(is);
				if (bm != null) {
					return bm;
				} else {
					return null;
				}
			} else {
				return null;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 计算本地缓存文件路径
	public static String getPhotoPath(String url, String fileSize) {
		StringBuilder str = new StringBuilder();
		str.append(getDirectory()).append("/").append(convertUrlToFileName(url, fileSize));
		return str.toString();
	}

	public static void saveBmpToSd(Bitmap bm, String path) {
		if (bm != null) {
			OutputStream os = null;
			try {
				// Overwrites any file at path; the parent folder must already exist, otherwise the
				// FileNotFoundException is only logged and nothing is thrown to the caller.
				os = new FileOutputStream(path);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, os);
				os.flush();
			} catch (FileNotFoundException e) {
				Logs.w("ImageFileCache", "FileNotFoundException");
			} catch (IOException e) {
				Logs.w("ImageFileCache", "IOException" + e.getMessage());
			} catch (IllegalStateException e) {
				Logs.w("ImageFileCache", "IllegalStateException" + e.getMessage());
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						Logs.w("ImageFileCache", "IOException" + e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Orders files by modification time, oldest first, so removeCache deletes from the front of
	 * the sorted array.
	 */
	private static class FileLastModifSort implements Comparator<File> {
		@Override
		public int compare(File arg0, File arg1) {
			if (arg0.lastModified() > arg1.lastModified()) {
				return 1;
			} else if (arg0.lastModified() == arg1.lastModified()) {
				return 0;
			} else {
				return -1;
			}
		}
	}

	public static boolean removeCache(String dirPath) {
		try {
			Log.d("com.talsanor.waddr", "removeCache=" + dirPath);
			File dir = new File(dirPath);
			File[] files = dir.listFiles();
			if (files == null) {
				return true;
			}

			// Counts top-level files plus the files one level inside each subfolder, adding their
			// sizes in bytes.
			int dirSize = 0;
			int fileCount = files.length;
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					File[] subFiles = files[i].listFiles();
					fileCount += subFiles.length;
					for (int j = 0; j < subFiles.length; j++) {
						dirSize += subFiles[j].length();
					}
				} else {
					dirSize += files[i].length();
				}
			}
			Log.d("com.talsanor.waddr", "dirSize=" + dirSize);
			// Cleanup runs when the total passes 20 MB (20 × 1,048,576 bytes) or when less than 20
			// MB of free space remains.
			if (dirSize > CACHE_SIZE * MB || FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
				// 删除最旧的约40%文件
				int removeFactor = (int) ((0.4 * fileCount) + 1);
				Arrays.sort(files, new FileLastModifSort());
				for (int i = 0; i < removeFactor; i++) {
					if (i < files.length) {
						// For a subfolder only its files are deleted; the folder itself stays.
						if (files[i].isDirectory()) {
							File[] subFiles = files[i].listFiles();
							for (int j = 0; j < subFiles.length; j++) {
								subFiles[j].delete();
								Log.d("com.talsanor.waddr", "delete file " + subFiles[j]);
							}
						} else {
							files[i].delete();
							Log.d("com.talsanor.waddr", "delete file " + files[i]);
						}
					}
				}
			}
			// False tells the caller that even after cleanup no more than 20 MB is free; an
			// exception is printed and ends in true.
			if (freeSpaceOnSd() <= CACHE_SIZE) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	public void removeExpiredCache(String dirPath, String filename) {
		File file = new File(dirPath, filename);
		// A missing file reports a modification time of 0, so it counts as expired and the delete
		// simply returns false.
		if (System.currentTimeMillis() - file.lastModified() > mTimeDiff) {
			Log.i("ImageFileCache", "Clear some expiredcache files ");
			file.delete();
		}
	}

	public void updateFileTime(String path) {
		File file = new File(path);
		long newModifiedTime = System.currentTimeMillis();
		// Resets the age that removeExpiredCache and the oldest-first order in removeCache rely
		// on.
		file.setLastModified(newModifiedTime);
	}

	private static int freeSpaceOnSd() {
		StatFs stat = new StatFs(sdcardPath);
		// Whole megabytes, rounded down: 5,000 free blocks of 4,096 bytes are 20,480,000 bytes, or
		// 19.53 MB, which returns 19 and so triggers cleanup.
		double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat.getBlockSize()) / MB;
		return (int) sdFreeMB;
	}

	// 使用URI 作为本地缓存文件 名字
	public static String convertUrlToFileName(String avatarUrl, String imgSize) {
		if (avatarUrl == null) {
			return null;
		} else {
			// Only the text after the last slash is kept, so two URLs ending in the same name with
			// the same size tag share one cache file.
			String[] name = avatarUrl.split("/");
			StringBuilder str = new StringBuilder();
			str.append(name[name.length - 1]).append(getFileSize(imgSize));
			return str.toString();
		}
	}

	public static String getDirectory() {
		StringBuilder str = new StringBuilder();
		// Each talsanorId gets its own subdirectory, so accounts do not share cached files.
		str.append(getSDPath()).append("/").append(".talsanor/photos/thumbnail").append("/").append(Customer.talsanorId);
		return str.toString();
	}

	/**
	 * Maps a null size tag to an empty suffix, so the text "null" never lands in a file name from
	 * this part.
	 */
	private static String getFileSize(String imgSize) {
		if (imgSize == null || "".equals(imgSize)) {
			return "";
		} else {
			return imgSize;
		}

	}

	public static String getSDPath() {
		try {
			// When external storage is not mounted, falls back to a readable sdcard folder inside
			// the data directory; if that is unreadable, or on an exception, returns an empty
			// string.
			boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
			if (!sdCardExist) {
				File file = new File(Environment.getDataDirectory() + "/sdcard");
				boolean canRead = file.canRead();
				if (!canRead) {
					return "";
				} else {
					return file.toString();
				}
			} else {
				File dir = Environment.getExternalStorageDirectory();// 获取SD卡根目录
				if (dir != null) {
					return dir.toString();
				}
			}
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
		}
		return "";
	}

	public static boolean checkSDCard() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		return sdCardExist;
	}

}
