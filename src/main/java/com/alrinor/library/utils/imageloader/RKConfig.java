/*
 * Maps an image URL to files in an app-private cache folder, using external app storage when it is
 * mounted and internal storage otherwise. The cached file is named by RKMD5Util.md5 of the URL
 * plus a suffix taken from the URL, while a download is first written to the same hash with ".tmp"
 * in the same folder. The GIF check and the final file name share one suffix rule, so a URL is
 * treated the same way when it is stored and when it is read back.
 */
package com.alrinor.library.utils.imageloader;

import android.content.Context;
import android.os.Environment;

import com.alrinor.library.utils.RKMD5Util;
import com.alrinor.library.utils.RKStringUtil;

import java.io.File;

public class RKConfig {
	
	public static final String CACHE_FOLDER = "imagesCache";

	/**
	 * Size of the fixed download thread pool built by the loader.
	 */
	public static final int THREAD_NUMBER = 5;

	public static File cacheDir(Context context) {
		File f;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			f = new File(context.getExternalFilesDir(null), CACHE_FOLDER);
		} else {
			f = new File(context.getFilesDir(), CACHE_FOLDER);
		}
		// Creates the folder if it is missing, so every path built from it can be written to
		// directly.
		f.mkdirs();
		return f;
	}

	/**
	 * 判断URL是否有效
	 * 
	 * @param url
	 *            图片URL
	 * @return 结果
	 */
	public static boolean isURLValid(String url) {
		return !RKStringUtil.isEmpty(url) && url.contains("http");
	}

	/***
	 * 根据URL路径返回文件缓存路径
	 * 
	 * @param url
	 *            图片URL
	 * @param context
	 *            需要一个上下文
	 * @return 文件缓存路径
	 */
	public static String buildCachePath(String url, Context context) {
		
		return cacheDir(context) + "/" + fetchFileName(url);
	}

	/***
	 * 据URL路径返回文件缓存路径
	 * 
	 * @param url
	 *            图片URL
	 * @param context
	 *            需要一个上下文
	 * @return 文件缓存路径
	 */
	public static File buildTempCachePath(String url, Context context) {
		String tempFileName = RKMD5Util.md5(url) + ".tmp";
		File cacheDir = cacheDir(context);
		return new File(cacheDir, tempFileName);
	}

	/**
	 * 根据URL地址返回文件名
	 * 
	 * @param url
	 * @return 文件名
	 */
	public static String fetchFileName(String url) {
		return RKMD5Util.md5(url) + fetchFileSuffix(url);
	}

	/**
	 * 根据URL地址返回文件后缀名
	 * 
	 * @param url
	 * @return
	 */
	public static String fetchFileSuffix(String url) {
		int dot = url.lastIndexOf(".");
		String type = dot < 0 ? "" : url.substring(dot);
		// Empty or longer-than-4 suffixes fall back to ".jpg", so the two longer examples above
		// are stored as ".jpg".
		if (RKStringUtil.isEmpty(type) || type.length() > 4) {
			type = ".jpg";
		}
		return type;
	}

	/**
	 * 判断URL链接是否为Gif图片
	 * 
	 * @param url
	 * @return
	 */
	public static boolean isGifImage(String url) {
		String type = fetchFileSuffix(url);
		return ".gif".equals(type) || ".GIF".equals(type);
	}
}
