/*
 * Runs one resumable HTTP download on its own thread and reports back through a Handler. It reads
 * the resume offset from DBTDownloadLog, requests the remaining bytes with a Range header and
 * writes them at that offset. Progress is sent as message 0 with the percentage in arg1,
 * completion as 1 and any failure as -1; pauseDownload ends the copy loop but keeps the database
 * record, so a later thread can continue.
 */
package com.alrinor.library.utils.breakpointdownload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alrinor.library.utils.RKLog;
import com.alrinor.library.utils.RKSDCardUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <pre>
 * This class is download thread
 * </pre>
 */
public class DownloadThread extends Thread
{
	public static final int TIME_OUT = 50000;

	private String path;

	private Handler handler;

	/** 是否暂停 */
	private volatile boolean isPause;

	private Context context;

	public DownloadThread(Context context, Handler handler, String path)
	{
		this.context = context;
		this.handler = handler;
		this.path = path;

		isPause = false;
	}

	@Override
	public void run()
	{
		try
		{
			// Uses the same last-segment rule as RKFileDownloader, so both refer to the same file
			// and database row.
			String name = path.substring(path.lastIndexOf("/") + 1);
			// 创建文件
			File destFile = RKSDCardUtil.getFileInPacket(context,
					name, RKFileDownloader.TOOLS_DOWNLOAD_DIRECTORY,
					true);
			// 下载了多少
			int downloadedSize = 0;
			// 获取下载记录
			DBTDownloadLog dbTDownloadLog = new DBTDownloadLog(context);
			// If the file exists but has no record, getDownloadedSize returns 0 and the file is
			// written again from the start.
			if (destFile.exists())
			{
				// 如果文件存在 读取下载记录中的 下载了多少
				downloadedSize = dbTDownloadLog.getDownloadedSize(name);
				RKLog.e("file exists");
			} else
			{
				try
				{
					destFile.createNewFile();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				// 新文件 下载大小为0
				dbTDownloadLog.setDownloadedSize(0, name);
				RKLog.e("file doesn't exists");
			}
			// step 1: create a url object : 创建URL对象
			URL url = new URL(path);
			// step 2: get a connection object : 取得是Connection对象
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// set connection timeout
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			// step 3: create a request : 此处使用get方式请求
			conn.setRequestMethod("GET");

			conn.setRequestProperty("Accept",
					"image/gif, image/jpeg, image/pjpeg, image/pjpeg, "
							+ "application/x-shockwave-flash, "
							+ "application/xaml+xml, "
							+ "application/vnd.ms-xpsdocument, "
							+ "application/x-ms-xbap, "
							+ "application/x-ms-application, "
							+ "application/vnd.ms-excel, "
							+ "application/vnd.ms-powerpoint, "
							+ "application/msword, " + "*/*");

			conn.setRequestProperty("Accept-Language", "zh-CN");
			conn.setRequestProperty("Referer", url.toString());
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Range", "bytes=" + downloadedSize + "-");

			// IE 内核
			conn.setRequestProperty(
					"User-Agent",
					"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; "
							+ ".NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; "
							+ ".NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");

			conn.setRequestProperty("Connection", "Keep-Alive");

			RKLog.e("downloadedSize" + downloadedSize);
			RKLog.e("fileSize" + conn.getContentLength());

			// step 4: get a response code : 得到响应码并处理响应结果
			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_PARTIAL
					|| responseCode == HttpURLConnection.HTTP_OK)
			{
				// 获取文件大小
				// conn.getContentLength()获取未下载前的文件大小，下载好了后，获得的不是整个文件的大小。
				int fileSize = conn.getContentLength();
				RKLog.e("fileSize" + fileSize);
				// A missing or zero length aborts through the catch block, which sends -1; this
				// also keeps calculateProgress below from dividing by zero.
				if (fileSize <= 0)
				{
					throw new RuntimeException("unknow file size");
				}
				// A 200 ignores the Range and sends the whole file, which is written again from 0
				if (responseCode == HttpURLConnection.HTTP_OK)
				{
					downloadedSize = 0;
				}
				// 设置文件大小
				fileSize += downloadedSize;
				// With a 206 reply the length covers only the remaining bytes, so the total is
				// that length plus the offset: 400 bytes saved and a length of 600 give 1000, and
				// progress starts at 40%.
				dbTDownloadLog.setFileSize(fileSize, name);
				// 得到读取文件的InputStream
				InputStream is = conn.getInputStream();
				// Mode "rwd" makes each write of file content reach the storage device before it
				// returns.
				RandomAccessFile raf = new RandomAccessFile(destFile, "rwd");
				// 寻址到以下载好的位置
				raf.seek(downloadedSize);
				RKLog.e("downloadedSize" + downloadedSize);
				// 创建字节数组
				byte[] buffer = new byte[1024];
				int byteCount = -1;
				// 目前进度
				int currentProgress = calculateProgress(downloadedSize,
						fileSize);
				int newProgress = currentProgress;
				// The volatile pause flag is checked before every read, so a pause takes effect
				// after at most one more 1024-byte chunk.
				while (!isPause && (byteCount = is.read(buffer)) != -1)
				{
					// 写文件
					raf.write(buffer, 0, byteCount);
					// 累加读取大小
					downloadedSize += byteCount;
					// 计算新的进度
					newProgress = calculateProgress(downloadedSize,
							fileSize);
					// 如果进度 超过 1%
					if (newProgress - currentProgress >= 1)
					{
						// A message is sent only when the percentage rises by at least one point,
						// which limits a download to about 100 progress messages.
						currentProgress = newProgress;
						Message msg = handler.obtainMessage();
						msg.what = 0;
						// msg.arg1 - 目前进度
						msg.arg1 = newProgress;
						// 发送
						handler.sendMessage(msg);
					}
					RKLog.e(currentProgress);
				}
				raf.close();
				is.close();
				// 记录下载大小
				dbTDownloadLog.setDownloadedSize(downloadedSize, name);

				// After a pause the record keeps its updated size for the next run; after a full
				// read it is deleted and success is reported.
				if (!isPause)
				{// 如果是下载完成的
					// 删除本记录
					dbTDownloadLog.deleteRecord(name);
					// 发送下载完成消息
					handler.sendEmptyMessage(1);
				}
			} else
			{
				RKLog.e("responseCode" + responseCode);
				throw new RuntimeException("connected fail");
			}
		} catch (Exception e)
		{
			// 下载失败 通知主线程
			handler.sendEmptyMessage(-1);
			e.printStackTrace();
		}
	}

	/**
	 * 暂停下载
	 */
	public void pauseDownload()
	{
		isPause = true;
	}

	private int calculateProgress(int start, int end)
	{
		// The long multiply avoids int overflow: 30,000,000 bytes times 100 exceeds
		// Integer.MAX_VALUE, but the quotient fits back in an int.
		return (int) ((long) start * 100 / end);
	}
}
