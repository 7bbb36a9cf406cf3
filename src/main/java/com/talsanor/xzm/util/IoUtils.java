package com.talsanor.xzm.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {

	private static final int BUFFER_SIZE = 8 * 1024;

	/**
	 * Copies the input to its end into os, then flushes and closes os; the input stays open.
	 */
	public static void copyStream(InputStream is, OutputStream os) throws IOException {
		byte[] bytes = new byte[BUFFER_SIZE];
		try {
			int count;
			while ((count = is.read(bytes, 0, BUFFER_SIZE)) != -1) {
				os.write(bytes, 0, count);
			}
			os.flush();
		} finally {
			os.close();
		}
	}
}
