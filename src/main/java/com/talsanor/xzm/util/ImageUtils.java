package com.talsanor.xzm.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;

public class ImageUtils {

	/**
	 * Writes the bitmap to path as a JPEG of quality 85. Gives path back, or null when the file
	 * couldn't be written.
	 */
	public static String saveImage85(String path, Bitmap bitmap) {
		if (path == null || bitmap == null) {
			return null;
		}
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)) {
				return null;
			}
			out.flush();
			return path;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
