/*
 * A plain holder with no logic of its own. The app's details (name, icon, package, version,
 * download link, description) come with the list row. downloader, state and progress hold what the
 * row shows about that app's download and install.
 */
package com.telrono.medicalscience.entities;

import com.alrinor.library.utils.breakpointdownload.RKFileDownloader;

/**
 * 健康小工具列表中的一个应用 (getApps 的一行)。State 取 InstallTextView.STATE_*。
 */
public class HealthyTool {

	private int appId;
	private String appName;
	private String downloadUrl;
	private String iconUrl;
	private String packageName;
	private String className;
	private int versionCode;
	private String description;
	/**
	 * Null until setDownloader is called. Each tool holds its own downloader, so the row can show
	 * that download's progress.
	 */
	private RKFileDownloader downloader;
	private int state;
	/**
	 * Starts at 0 and changes only through setProgress.
	 */
	private int progress;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public RKFileDownloader getDownloader() {
		return downloader;
	}

	public void setDownloader(RKFileDownloader downloader) {
		this.downloader = downloader;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}
}
