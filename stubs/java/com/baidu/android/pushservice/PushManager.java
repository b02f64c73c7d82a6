/*
 * Stand-in for Baidu's push SDK (not served by any package registry). Push is an outside
 * service: these calls only keep the app running; no channel is bound.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}

	public static void enableLbs(Context context) {
	}

	public static void stopWork(Context context) {
	}
}
