/*
 * Stand-in for Umeng's analytics SDK: the served com.umeng.analytics:analytics 6.0.1 has no
 * updateOnlineConfig, and no served version has all the calls the app makes. Analytics are an
 * outside service, so these calls only keep the app running; nothing is sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public enum PageMode {
		AUTO
	}

	/**
	 * Installs no crash handler; in Umeng's SDK, true here reports uncaught exceptions.
	 */
	public static void setCatchUncaughtExceptions(boolean enabled) {
	}

	public static void setPageCollectionMode(PageMode mode) {
	}

	public static void openActivityDurationTrack(boolean enabled) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
