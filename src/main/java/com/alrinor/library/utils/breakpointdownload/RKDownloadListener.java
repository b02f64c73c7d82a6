package com.alrinor.library.utils.breakpointdownload;

/**
 * <pre>
 * Download Listener
 * </pre>
 */
public interface RKDownloadListener
{

	/**
	 * 开始下载
	 * @param id 用于管理下载的ID
	 */
	void onStartDownload(int id, String tag, int progress);
	/**
	 * 暂停下载
	 * @param id 用于管理下载的ID
	 */
	void onPauseDownload(int id, String tag, int progress);
	/**
	 * 恢复下载
	 * @param id 用于管理下载的ID
	 */
	void onResumeDownload(int id, String tag, int progress);
	/**
	 * 接收进度
	 * 
	 * @param id 下载ID
	 * @param progress 下载进度
	 */
	void onReceivedDownloadProgress(int id, String tag, int progress);
	/**
	 * 下载完成
	 * 
	 * @param id 下载ID
	 * @param url 下载Url
	 */
	void onDownloadCompleted(int id, String tag, String url);
	/**
	 * 下载失败
	 * @param id 用于管理下载的ID
	 * @param url 失败的Url
	 */
	void onDownloadFail(int id, String tag , String url);
}
