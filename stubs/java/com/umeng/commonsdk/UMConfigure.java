/*
 * Stand-in for Umeng's common SDK setup (not served with these calls by any package registry).
 * Analytics are an outside service: setup keeps nothing, and no OAID is had, so getOaid
 * answers null.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

	public static final int DEVICE_TYPE_PHONE = 1;

	public interface OnGetOaidListener {
		void onGetOaid(String oaid);
	}

	public static void preInit(Context context, String appKey, String channel) {
	}

	public static void init(Context context, int deviceType, String pushSecret) {
	}

	/**
	 * Prints nothing; in Umeng's SDK, true turns on its log output.
	 */
	public static void setLogEnabled(boolean enabled) {
	}

	public static void getOaid(Context context, OnGetOaidListener listener) {
		listener.onGetOaid(null);
	}
}
