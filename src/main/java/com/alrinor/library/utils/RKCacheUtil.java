/*
 * Stores string data as private files in the app's internal files directory and reads it back,
 * either directly or through an RKTask. Writes and reads use the Context file API, while getFile
 * and cacheIsExists rebuild the same path from getFilesDir, so every method refers to one file per
 * name. clearCache uses the file's last-modified time to delete entries older than a given number
 * of days.
 */
package com.alrinor.library.utils;

import android.content.Context;

import com.alrinor.library.base.LIBBaseApplication;
import com.alrinor.library.request.RKTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 本地缓存工具类
 */
public class RKCacheUtil {

	private Context context;
	/**
	 * Shared instance, created lazily by getInstance with the LIBBaseApplication context.
	 */
	private static RKCacheUtil cacheUtil;

	@SuppressWarnings("static-access")
	public RKCacheUtil(Context context) {
		this.context = context;
	}
	
	public static RKCacheUtil getInstance(){
		if (cacheUtil == null) {
			cacheUtil = new RKCacheUtil(LIBBaseApplication.getInstance());
		}
		return cacheUtil;
	}

	/**
	 * 删除 本地缓存文件
	 * @param fileName 文件名
	 * @return 是否成功
	 */
	public synchronized boolean deleteFile(String fileName) {
		return context.deleteFile(fileName);
	}

	/**
	 * 过期清空
	 * 
	 * @param fileName
	 * <br>cacheIsExists
	 * <br>isCacheOutOfDate
	 */
	public synchronized void clearCache(String fileName, int dueTime) {
		File file = getFile(fileName);
		if (file.exists()) {
			if (isCacheOutOfDate(fileName, dueTime)) {
				file.delete();
			}
		}
	}
	
	/**
	 * 保存数据
	 * @param fileName
	 * @param data
	 * <br>loadData
	 */
	public synchronized void saveData(String fileName, String data) {
		try {
			// MODE_PRIVATE replaces any existing content; any failure is printed and swallowed, so
			// callers get no signal that the write failed.
			FileOutputStream outStream = context.openFileOutput(
					fileName, Context.MODE_PRIVATE);
			byte[] bytes = data.getBytes();
			outStream.write(bytes);
			outStream.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean cacheIsExists(String fileName) {
		File file = new File(context.getFilesDir().getPath() + "/" + fileName);
		return file.exists();
	}
	/**
	 * load data task
	 * @param fileName
	 * @return
	 * task to run
	 * <br>loadData
	 */
	public RKTask buildLoadCacheTask(final String fileName) {
		return new RKTask() {
			
			@Override
			public String whatToDo() {
				String string = null;
				try {
					// A missing or unreadable file makes loadData throw, so in that case the task
					// returns null.
					string = loadData(fileName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return string;
			}
		};
	}
	/**
	 * 
	 * @param fileName
	 * @return
	 * @throws Exception
	 * <br>buildLoadCacheTask
	 */
	public synchronized String loadData(String fileName) throws Exception {

		FileInputStream inStream = context.openFileInput(fileName);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length = -1;
		// Reads in 1024-byte chunks until end of stream; the bytes are decoded with the platform
		// default charset, the same one saveData uses to encode them.
		while ((length = inStream.read(buffer)) != -1) {
			stream.write(buffer, 0, length);
		}
		stream.close();
		inStream.close();
		return stream.toString();

	}
	/**
	 * 获取缓存文件
	 * 
	 * @return file
	 * <br>cacheIsExists
	 * <br>isCacheOutOfDate
	 * <br>clearCache
	 * <br>loadData
	 */
	public File getFile(String filename) {

		return new File(context.getFilesDir().getPath() + "/" + filename);
	}

	/**
	 * 检查缓存是否过期
	 * 
	 * @param filename
	 * @param day
	 * @return
	 * <br>clearCache
	 */
	public boolean isCacheOutOfDate(String filename, float day) {

		boolean out = false;
		File file = getFile(filename);
		float backday = day;
		// Age in days as a float, with 86,400,000 ms per day: a file modified 36 hours ago gives
		// 1.5, so with day 1 the difference 0.5 is not negative and the cache counts as expired;
		// File.lastModified returns 0 for a missing file, which also reads as expired.
		float haveday = 1.0f * (System.currentTimeMillis() - file.lastModified())
				/ (1000 * 60 * 60 * 24);
		float cz = haveday - backday;

		if (cz >= 0) {
			out = true;
		} else {
			out = false;
		}
		return out;
	}
}
