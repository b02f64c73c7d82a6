/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 32-character lowercase hex digest, or an
 * empty string if hashing fails.
 */
package com.alrinor.library.utils;

import java.security.MessageDigest;

/**
 * MD5 工具类
 *
 */
public class RKMD5Util {
	private final static String ENCODING = "UTF-8";

	/**
	 * MD5加密转化
	 * @param string
	 * @return
	 */
	public static String md5(String string) {
		try {
			byte[] s = string.getBytes(ENCODING);
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] md5Bytes = md.digest(s);
			StringBuilder sb = new StringBuilder();
			for (byte b : md5Bytes) {
				// Adding 0x100 forces three hex digits, so substring(1) keeps a two-digit pair:
				// byte 0x0a becomes 266, then "10a", then "0a".
				sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

}
