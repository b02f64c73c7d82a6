/*
 * Declares e overloads for strings, ints, booleans, string arrays and objects; every body is
 * empty, so calls produce no output.
 */
package com.alrinor.library.utils;

/**
 * 方便管理的Log类
 */
public class RKLog {

	private static final String TAG = "rk";

	public static void e(String msg) {
	}

	public static void e(int msg) {
	}

	public static void e(boolean b) {
	}

	public static void e(String[] msgs) {
	}

	public static void e(final Object obj) {
	}
}
