/*
 * Null and empty checks for strings, plus extraction of the last path segment of a URL.
 */
package com.alrinor.library.utils;

public class RKStringUtil {


	/** 判断 是否 等于 空 */
	public static boolean isNull(String str) {
		if (str == null) {
			return true;
		}
		return false;
	}

	/** 判断 是否 等于 空串 "" */
	public static boolean isEmpty(String str) {
		if (isNull(str) || str.length() == 0) {
			return true;
		}
		return false;
	}

	/** 判断 是否 有 空串 "" */
	public static boolean isEmpty(String... array) {
		// Returns true as soon as any element is null or empty; an empty argument list returns
		// false.
		for (int i = 0; i < array.length; i++) {
			if (isEmpty(array[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 根据URL取得文件名
	 * @param url
	 * @return
	 */
	public static String fileNameFromUrl(String url){
		// With no slash, lastIndexOf gives -1, so the whole string is returned; "a/b/c.apk" gives
		// "c.apk".
		return url.substring(url.lastIndexOf("/") + 1);
	}
}
