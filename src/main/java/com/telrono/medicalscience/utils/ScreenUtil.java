/*
 * Returns the display metrics, such as pixel sizes and density, of the context's resources.
 */
package com.telrono.medicalscience.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕工具
 */
public class ScreenUtil {

	public static DisplayMetrics getWindowDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
