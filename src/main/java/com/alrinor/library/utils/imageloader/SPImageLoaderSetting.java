/*
 * Wraps the "lib_imageloader" preferences that say whether images may load without Wi-Fi, with
 * true as the default. The setter commits synchronously and also updates the loader singleton,
 * because the loader reads this value only when it is created.
 */
package com.alrinor.library.utils.imageloader;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrinor.library.base.LIBBaseApplication;

public class SPImageLoaderSetting {

	private SharedPreferences sp;

	public static final String FILE_NAME = "lib_imageloader";

	public static SPImageLoaderSetting newInstance() {
		return new SPImageLoaderSetting(LIBBaseApplication.getInstance());
	}

	private SPImageLoaderSetting(Context context) {
		sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public boolean isLoadImageIn3G() {
		return sp.getBoolean("isloadimg3g", true);
	}

	public void setLoadImageIn3G(boolean isloadimg) {
		sp.edit().putBoolean("isloadimg3g", isloadimg).commit();
		RKImageLoader.getInstance().setLoadImageIn3G(isloadimg);
	}
}
