/*
 * Converts a non-negative long to a short string in base KEYS.length, using KEYS as the digit
 * alphabet, and back again.
 */
package com.talsanor.xzm.util;

public class Encode2 {

	private static final char[] KEYS = "iP6YvlNyrwdhnkF7VWL2ZHoq0xpXg518cfKG4O9ezIDETsJUCtSBmAuQ3RaMjb".toCharArray();

	// 长度
	private static final int LEN = KEYS.length;
	// buffer 大小
	private static final int BUFFER_SIZE = 16;

	/**
	 * 长整型数转字母+数字字符
	 */
	public static String encode(long z) {
		StringBuilder sb = new StringBuilder(BUFFER_SIZE);
		// Digits are appended lowest first; e.g. z = LEN + 3 gives KEYS[3] then KEYS[1]. A
		// negative z skips the loop and fails on a negative index.
		while (z >= LEN) {
			int p = (int) (z % LEN);
			z /= LEN;
			sb.append(KEYS[p]);
		}
		sb.append(KEYS[(int) z]);
		return sb.toString();
	}

	/**
	 * 字母+数字字符转长整型
	 */
	public static long decode(String str) {
		// Reversed because encode wrote the lowest digit first. A character not in KEYS counts as
		// 0, and a long enough string overflows the long.
		char[] data = new StringBuilder(str).reverse().toString().toCharArray();

		long s = 0;
		for (char c : data) {
			s *= LEN;
			int p = getPostion(c);
			s += p;
		}
		return s;
	}

	/**
	 * 查找char 的位置
	 */
	private static int getPostion(char charakon) {
		for (int c = 0; c < LEN; c++) {
			if (charakon == KEYS[c]) {
				return c;
			}
		}
		return 0;
	}

}
