/*
 * A single blocking GET that streams the body to a file in 4 KB chunks and reports progress
 * through DownloadListener. As network I/O, it has to run off the main thread.
 */
package com.alrinor.library.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking download of a whole file.
 */
public class RKDownloadUtil {

	public static final int TIME_OUT = 20000;

	/**
	 * GETs url into file, reporting each new whole percent when the length is known.
	 * 
	 * @return the bytes written; 0 when the server does not answer 200
	 */
	public static long downloadFile(String url, File file, DownloadListener listener)
			throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIME_OUT);
		conn.setReadTimeout(TIME_OUT);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			return 0;
		}
		// -1 when the server sends no length; progress is then never reported.
		int total = conn.getContentLength();
		InputStream is = conn.getInputStream();
		FileOutputStream fos = new FileOutputStream(file);
		long done = 0;
		int lastProgress = 0;
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				done += len;
				if (total > 0 && listener != null) {
					// done is a long, so done * 100 cannot overflow. With total 8192, a first
					// 4096-byte chunk reports 50. 0% is never reported, since lastProgress starts
					// at 0.
					int progress = (int) (done * 100 / total);
					if (progress > lastProgress) {
						lastProgress = progress;
						listener.onReceivedProgress(progress);
					}
				}
			}
		} finally {
			fos.close();
			is.close();
			conn.disconnect();
		}
		return done;
	}

	public interface DownloadListener {
		void onReceivedProgress(int progress);
	}
}
