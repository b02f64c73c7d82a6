/*
 * Starts and stops the push service through PushManager; startPushIfNeeded reads the two stored
 * flags from RKPreferencePush and calls startPush only when they allow it, while startPush and
 * stopPush call the service directly.
 */
package com.telrono.medicalscience.app.push;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;
import com.telrono.zhongyaodaquan.R;

public class BaiduPushHelper {

	public static void startPushIfNeeded(Context ctx) {
		RKPreferencePush preferences = new RKPreferencePush(ctx);
		boolean isNeedPush = preferences.isNeedPush();
		boolean isPushBinded = preferences.isPushBinded();
		// Both flags have defaults, wanted and not bound, so with nothing stored yet the push
		// service is started.
		if (isNeedPush && !isPushBinded) {
			BaiduPushHelper.startPush(ctx);
		}
	}
	
	public static void startPush(Context context) {
		
		PushManager.startWork(context, 0,
				context.getResources().getString(R.string.baidu_push_key));
		PushManager.enableLbs(context);
	}
	
	public static void stopPush(Context context) {
		PushManager.stopWork(context);
	}

}
