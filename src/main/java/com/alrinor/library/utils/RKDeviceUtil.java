/*
 * Static readers of telephony ids and build fields. Each id read answers "" instead of throwing
 * when the app lacks the permission.
 */
package com.alrinor.library.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device facts sent with every request.
 */
public class RKDeviceUtil {

	public static String getIMEI(Context context) {
		try {
			return telephony(context).getDeviceId();
		} catch (SecurityException e) {
			// Since Android 10 only privileged apps may read it.
			return "";
		}
	}

	public static String getIMSI(Context context) {
		try {
			return telephony(context).getSubscriberId();
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getBrand(Context context) {
		return Build.BRAND;
	}

	public static String getSystemVer() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Both id reads go through this system service lookup on every call.
	 */
	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
