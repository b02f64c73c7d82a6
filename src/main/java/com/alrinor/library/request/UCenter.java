/*
 * One static method whose output encodes exactly as many bytes as the UTF-8 plain text. A
 * non-ASCII character adds several bytes, each XORed with its own key byte.
 */
package com.alrinor.library.request;

import android.util.Base64;

import com.alrinor.library.utils.RKMD5Util;

/**
 * Encodes the auth field of a signed request: each UTF-8 byte of the plain text XOR the
 * lowercase hex MD5 of the key (its 32 characters taken in turn), in Base64 without line wraps.
 * The server undoes it with the same key.
 */
public class UCenter {

	public static String encode(String plain, String key) throws Exception {
		byte[] k = RKMD5Util.md5(key).getBytes("US-ASCII");
		byte[] data = plain.getBytes("UTF-8");
		for (int i = 0; i < data.length; i++) {
			// The key bytes cycle: with a 32-byte key, byte 33 uses k[1], since 33 % 32 = 1.
			data[i] = (byte) (data[i] ^ k[i % k.length]);
		}
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
