package com.talsanor.xzm.util;

/**
 * Parts of local file names: callers join the user id's part and the current time's part, so
 * each user's files get names that don't repeat.
 */
public class RandomFile {

	/**
	 * The number written in base 36 (digits and lower-case letters), e.g. 1295 gives "zz".
	 */
	public static String methodA(long number) {
		return Long.toString(number, 36);
	}
}
