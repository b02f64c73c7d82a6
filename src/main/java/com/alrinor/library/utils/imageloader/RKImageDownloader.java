/*
 * Downloads one URL with a GET request on a worker thread and reports progress, completion or
 * failure to an optional listener. Data is streamed into a ".tmp" file and then renamed to the
 * final cache name, so a cache lookup never reads a partly written file under its final name. Any
 * status other than 200 or 206, or any exception, ends in onLoadFail. Listener calls are made on
 * the worker thread, so receivers must switch threads themselves.
 */
package com.alrinor.library.utils.imageloader;

import android.content.Context;

import com.alrinor.library.utils.RKLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RKImageDownloader implements Runnable {

	/** 超时设置 */
	public static final int TIME_OUT = 10000;

	private Context context;
	private String path;

	private RKImageDownloadListener listener;

	public RKImageDownloader(Context context, String path) {
		this.context = context;
		this.path = path;
	}

	public void run() {
		download();
	}

	private void download() {
		try {
			RKLog.e("从网络下载：" + path);
			HttpURLConnection conn = buildConnection(path);
			int code = conn.getResponseCode();// 从请求网站,请求成功，如果没有实现文件断点续传功能，则全部下载
			if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
				File file = RKConfig.buildTempCachePath(path, context);
				if (!file.exists()) {
					file.createNewFile();
				}
				// -1 when the server sends no length; progress then stays negative and no update
				// is sent.
				int fileLength = conn.getContentLength();
				// 文件大小
				InputStream is = conn.getInputStream();// 打开流
				// Append is false, so a leftover temp file from an earlier attempt is overwritten.
				FileOutputStream fos = new FileOutputStream(file, false);
				byte[] buffer = new byte[2048];
				// 读数据
				int len = -1;
				int currentLength = 0;
				int progress = 0;
				boolean isUpdate = false;
				
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);// 写文件
					currentLength += len;
					int process = calculateProgress(currentLength, fileLength);
					// Progress is only reported after a gain of 5 points: for 100000 bytes in
					// 2048-byte chunks, the third chunk gives 6144 bytes, which is 6%.
					if (process - progress >= 5) {
						progress = process;
						isUpdate = true;
					} else {
						isUpdate = false;
					}
					if (isUpdate) {
						onUpdateProgress(progress);
					}
				}
				fos.flush();
				is.close();
				fos.close();
				conn.disconnect();
				File finalFile = new File(RKConfig.buildCachePath(path,
						context));
				// Moves the temp file to the name RKConfig.buildCachePath gives, which is where
				// the disk-cache lookup reads.
				file.renameTo(finalFile);
				onLoadCompleted(finalFile.getPath());
				// Returning here skips the onLoadFail call at the end, which is reached by every
				// other path.
				return;
			}
		} catch (OutOfMemoryError memoryrException) {
			System.gc();
			memoryrException.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		onLoadFail();
	}

	private void onUpdateProgress(int progress) {
		if (listener != null) {
			listener.onUpdateProgress(progress);
		}
	}

	private void onLoadCompleted(String filepath) {
		if (listener != null) {
			listener.onLoadCompleted(filepath);
		}
	}

	private void onLoadFail() {
		if (listener != null) {
			listener.onLoadFail();
		}
	}

	private int calculateProgress(final int segmentBufferLen,
			final int fileSegmentLen) {
		// Integer division, for example 1500 bytes of 4000 gives 37.
		return (segmentBufferLen * 100 / fileSegmentLen);
	}

	private HttpURLConnection buildConnection(String path) throws Exception {

		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(TIME_OUT);
		conn.setReadTimeout(TIME_OUT);
		conn.setRequestMethod("GET");
		return conn;
	}

	public void setRKImageDownloadListener(RKImageDownloadListener listener) {
		this.listener = listener;
	}

	public interface RKImageDownloadListener {

		void onUpdateProgress(int progress);

		void onLoadFail();

		void onLoadCompleted(String filepath);
	}
}
