/*
 * Computes MD5 or SHA-1 digests of a string's bytes, encoded in the platform default charset, as
 * uppercase hex. The results are 32 and 40 characters long. If the algorithm is unavailable, the
 * method returns null.
 */
package com.talsanor.xzm.chat.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashKit {
  private static final char[] LETTERS = "0123456789ABCDEF".toCharArray();

  public static String md5(String src) {
    MessageDigest digest = null;
    String rst = null;
    try {
      digest = MessageDigest.getInstance("md5");
      rst = hash(digest, src);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return rst;
  }

  public static String sha1(String src) {
    MessageDigest digest = null;
    String rst = null;
    try {
      digest = MessageDigest.getInstance("SHA1");
      rst = hash(digest, src);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return rst;
  }

  private static String hash(MessageDigest digest, String src) {
    return toHexString(digest.digest(src.getBytes()));
  }

  private static String toHexString(byte[] bytes) {
    char[] values = new char[bytes.length * 2];

    int i = 0;
    for (byte b : bytes) {
      // The mask keeps sign extension out of the index. For byte -1, (b & 0xf0) >>> 4 is 15, which
      // gives 'F', and b & 0x0f is also 15, so the pair is "FF".
      values[i++] = LETTERS[(b & 0xf0) >>> 4];
      values[i++] = LETTERS[b & 0x0f];
    }

    return String.valueOf(values);
  }
}
