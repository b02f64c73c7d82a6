/*
 * Picks storage roots: external when the card is mounted read-write, else internal.
 */
package com.alrinor.library.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the library keeps its files.
 */
public class RKSDCardUtil {

	public static boolean isSDCardExist() {
		// Only MEDIA_MOUNTED counts; a read-only card is treated as absent.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The app's external cache folder, or its internal one when there is no card. */
	public static File getExternalCacheDir(Context context) {
		File dir = isSDCardExist() ? context.getExternalCacheDir() : null;
		// getExternalCacheDir can return null even with a card, hence the fallback.
		return dir != null ? dir : context.getCacheDir();
	}

	/**
	 * The file name in folder under the app's files folder: on the card when external is set and a
	 * card is mounted (as RKConfig.cacheDir), else internal. The folder is created; the file is not.
	 */
	public static File getFileInPacket(Context context, String name, String folder,
			boolean external) {
		File root = external && isSDCardExist() ? context.getExternalFilesDir(null) : context
				.getFilesDir();
		File dir = new File(root, folder);
		dir.mkdirs();
		// For folder "img" and name "a.png" this is <files root>/img/a.png.
		return new File(dir, name);
	}
}
