/*
 * Manages the download of one URL: it picks the local file, restores progress from DBTDownloadLog,
 * starts a DownloadThread and turns the thread's handler messages into listener callbacks and a
 * progress notification. download starts a new thread on every call, pause stops it while keeping
 * the resume record, and resume simply calls download again. On success the file is offered for
 * installation as an Android package, both from the notification and by starting the installer
 * directly. Set id and tag before download, since the notification and all callbacks use them.
 */
package com.alrinor.library.utils.breakpointdownload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.alrinor.library.R;
import com.alrinor.library.utils.RKSDCardUtil;
import com.alrinor.library.widgets.RKToast;

import java.io.File;

/**
 * 文件下载工具
 * 
 */
public class RKFileDownloader {
	
	/**
	 * DownloadThread also reads this to place its file, so both classes resolve the same path;
	 * because it is not final, changing it moves where later downloads are saved.
	 */
	public static String TOOLS_DOWNLOAD_DIRECTORY = "libdownloadapps"; // 下载文件夹
	
	private String url;

	private String title;

	private DownloadThread thread;

	private DBTDownloadLog dbTDownloadLog;

	private boolean isSDCardExist = true;

	private File file;

	/** 下载进度 */
	private int progress;

	/** 是否正在下载 */
	private boolean isDownloading = false;

	private Context context;

	/**
	 * 本次下载的标签
	 */
	private String tag;
	/**
	 * 本次下载ID
	 */
	private int id;

	/**
	 * 下载监听
	 */
	private RKDownloadListener listener;

	private NotificationManager manager;

	private Notification notif;

	public RKFileDownloader(Context context, String url) {
		this(context, url, null);
	}

	public RKFileDownloader(Context context, String url, String title) {
		super();
		this.context = context;
		this.url = url;
		this.title = title;
		init();
	}

	private void init() {
		isSDCardExist = RKSDCardUtil.isSDCardExist();
		// Same last-segment rule as DownloadThread, so the file and the database row match what
		// the thread writes.
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		if (title == null) {
			title = fileName;
		}
		file = RKSDCardUtil.getFileInPacket(context, fileName,
				TOOLS_DOWNLOAD_DIRECTORY, true);
		dbTDownloadLog = new DBTDownloadLog(context);
		// Without a record, progress stays 0; with one, it is rebuilt from the stored sizes, so
		// 250 of 1000 bytes gives 25.
		if (dbTDownloadLog.hasRecord(fileName)) {
			progress = calculateProgress(
					dbTDownloadLog.getDownloadedSize(fileName),
					dbTDownloadLog.getFileSize(fileName));
		}
	}

	public void download() {
		if (!isSDCardExist) {
			RKToast.show("SD卡不存在,无法下载");
			return;
		}
		// A Thread can only be started once, so each call, including resume, creates a fresh one
		// that continues from the recorded offset.
		thread = new DownloadThread(context, handler, url);
		thread.start();
		if (listener != null) {
			listener.onStartDownload(id, tag, progress);
		}
		// The notification is built only once and then updated in place under the same id.
		if (notif == null) {
			buildNotification();
		}
		isDownloading = true;
	}

	public void pause() {
		if (thread != null) {
			// This only sets the thread's flag; the thread stores its downloaded size when its
			// copy loop ends.
			thread.pauseDownload();
		}
		if (listener != null) {
			listener.onPauseDownload(id, tag, progress);
		}
		isDownloading = false;
	}

	public void resume() {
		// Listeners receive onStartDownload from download first, then onResumeDownload.
		download();
		if (listener != null) {
			listener.onResumeDownload(id, tag, progress);
		}
	}
	
	public void exit() {
		pause();
		context = null;
		listener = null;
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * 设置下载监听
	 * 
	 * @param listener
	 */
	public void setDownloadListener(RKDownloadListener listener) {
		this.listener = listener;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public File getFile() {
		return file;
	}

	/**
	 * 是否没有下载完毕
	 * @return
	 */
	public boolean isPause() {
		// 1.被暂停 2.下载过 3.进度在0-100 4.文件存在，
		return !isDownloading && progress != 0 && progress < 100
				&& file.exists();
	}

	/**
	 * 是否下载完毕
	 * @return
	 */
	public boolean isDownloaded() {
		return file.exists() && progress == 100;
	}

	/**
	 * 是否正在下载
	 * @return
	 */
	public boolean isDownloading() {
		return isDownloading;
	}


	/**
	 * 计算进度
	 * @param downloadSize
	 * @param fileSize
	 * @return
	 */
	private int calculateProgress(int downloadSize, int fileSize) {
		// A total of 0 yields 0 instead of dividing by zero; the long multiply keeps large sizes
		// from overflowing.
		return fileSize == 0 ? 0 : (int) ((long) downloadSize * 100 / fileSize);
	}

	/**
	 * 显示notification
	 */
	private void buildNotification() {
		// 取得NotitficationManger
		manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 构建Notification来
		notif = new Notification();
		// 点击后自动清除
		notif.flags = Notification.FLAG_AUTO_CANCEL;
		// 显示icon
		notif.icon = R.drawable.icon_download;
		// 标题
		notif.tickerText = title + "开始下载";
		// 创建远程视图
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.layout_notification);
		// 通知进度条
		remoteViews.setProgressBar(R.id.progressBar, 100, 0, false);
		// 通知标题
		remoteViews.setTextViewText(R.id.title, title + " 正在下载 0%");
		// 通知栏图片
		remoteViews.setImageViewResource(R.id.icon,
				R.drawable.icon_download);
		notif.contentView = remoteViews;

		// The download id doubles as the notification id, so each downloader with a distinct id
		// gets its own entry.
		manager.notify(id, notif);
	}
	
	/**
	 * 设置进度
	 * @param progress
	 */
	private void setProgress(int progress) {
		
		// 通知进度条
		notif.contentView
				.setProgressBar(R.id.progressBar, 100, progress, false);
		// 通知标题
		notif.contentView.setTextViewText(R.id.title, title + " 正在下载"
				+ progress + "%");
		// 通知栏图片
		notif.contentView.setImageViewResource(R.id.icon,
				R.drawable.icon_download);

		manager.notify(id, notif);
	}

	private void setStateFailure() {
		// 显示icon
		notif.icon = R.drawable.icon_download;
		notif.contentView.setTextViewText(R.id.title, title + " 下载失败。");
		manager.notify(id, notif);
	}

	private void setStateSuccess() {
		Uri uri = Uri.fromFile(file);
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setDataAndType(uri,
				"application/vnd.android.package-archive");
		// The pending intent lets a tap on the finished notification open the file with the
		// package installer.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				installIntent, 0);
		
		// 显示icon
		notif.icon = R.drawable.icon_download;
		// 为Notification添加音效
		notif.defaults = Notification.DEFAULT_SOUND;
		// 设置点击通知之后的行为
		notif.contentView.setTextViewText(R.id.title, title + " 下载完成,点击安装。");
		notif.contentIntent = pendingIntent;

		manager.notify(id, notif);

		// 直接提示和安装
		installApp(context, file);
	}

	private void installApp(Context context, File file) {
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK lets the activity start from a context that is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uri = Uri.parse("file://" + file.toString());
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	/**
	 * Handler
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Runs on the looper of the thread that created this object; the codes 0, 1 and -1
			// match those DownloadThread sends, and for code 0 arg1 carries the percentage.
			switch (msg.what) {
			case 0:
				progress = msg.arg1;
				if (listener != null) {
					listener.onReceivedDownloadProgress(id, tag, progress);
				}
				setProgress(progress);
				break;
			case 1:// success
				// Clearing the flag here, with progress left at its last value, lets isDownloaded
				// and isPause report the final state.
				isDownloading = false;
				if (listener != null) {
					listener.onDownloadCompleted(id, tag, url);
				}
				setStateSuccess();
				break;
			case -1:// fail
				isDownloading = false;
				if (listener != null) {
					listener.onDownloadFail(id, tag, url);
				}
				setStateFailure();
				break;
			}
			return true;
		}
	});
}
