/*
 * Lists helper apps fetched from the server and moves each one through download, pause, resume,
 * install and launch. onCreate builds the adapter and list view, registers a package broadcast
 * receiver, then requests the app list. onReceivedResult parses that list into HealthyTool
 * entries, each owning an RKFileDownloader whose id is the tool's index in tools. Downloader
 * callbacks, item clicks and package add/remove broadcasts all change the state of entries in the
 * shared tools list and then call notifyDataSetChanged, so each row shows its tool's current
 * state. onDestroy unregisters the receiver and detaches this activity from every downloader.
 */
package com.telrono.medicalscience.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alrinor.library.request.LoadState;
import com.alrinor.library.request.RKTaskResult;
import androidx.core.content.ContextExKt;
import com.alrinor.library.utils.breakpointdownload.RKDownloadListener;
import com.alrinor.library.utils.breakpointdownload.RKFileDownloader;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKToast;
import com.telrono.medicalscience.adapter.HealthyToolsAdapter;
import com.telrono.medicalscience.base.BaseActivity;
import com.telrono.medicalscience.entities.HealthyTool;
import com.telrono.medicalscience.widgets.InstallTextView;
import com.telrono.zhongyaodaquan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康小工具列表
 */
public class HealthyToolsActivity extends BaseActivity implements
		RKLoadLayout.RKRetryListener, AdapterView.OnItemClickListener, RKDownloadListener,
		View.OnClickListener {

	private RKLoadLayout loadLayout;

	private HealthyToolsAdapter adapter;
	/**
	 * Shared by parsing, the receiver and the download callbacks. The callbacks look entries up
	 * with tools.get(id), so entries must stay in the order they were parsed.
	 */
	private ArrayList<HealthyTool> tools;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_healthy_tools);
		setSwipeEnable(true);

		// Order matters: initViews hands the adapter created by initDatas to the list, and
		// loadDatas shows its loading state through the loadLayout that initViews finds.
		initDatas();
		initViews();
		loadDatas();
	}

	private void initDatas() {
		adapter = new HealthyToolsAdapter(this);
		tools = new ArrayList<HealthyTool>();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		loadLayout = (RKLoadLayout) findViewById(R.id.loadlayout);
		loadLayout.setListener(this);

		findViewById(R.id.btn_back).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.lv_apps);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);

		registerBCR();
	}

	private void registerBCR() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: URI, so without this data scheme the filter would
		// match none of them.
		filter.addDataScheme("package");
		registerReceiver(bcr, filter);
	}

	/**
	 * Matches the broadcast's package name against the tools list, updates the first match and
	 * stops. Any exception thrown while matching is printed and ignored, leaving the rows
	 * unchanged.
	 */
	private BroadcastReceiver bcr = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 如果安装了应用则刷新数据
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
				try {
					// For a data URI like "package:x", getSchemeSpecificPart yields the bare
					// package name x.
					String packageName = intent.getData()
							.getSchemeSpecificPart();
					for (HealthyTool tool : tools) {
						if (tool.getPackageName().equals(packageName)) {
							tool.setState(InstallTextView.STATE_INSTALLED);
							adapter.notifyDataSetChanged();
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 如果卸载了应用则刷新数据
			else if (intent.getAction().equals(
					Intent.ACTION_PACKAGE_REMOVED)) {
				try {
					String packageName = intent.getData()
							.getSchemeSpecificPart();
					for (HealthyTool tool : tools) {
						if (tool.getPackageName().equals(packageName)) {
							// After an uninstall, a tool whose file is still downloaded goes back
							// to DOWNLOADED, so the next click installs it again instead of
							// downloading it again.
							if (tool.getDownloader().isDownloaded()) {
								tool.setState(InstallTextView.STATE_DOWNLOADED);
							} else {
								tool.setState(InstallTextView.STATE_NORMAL);
							}
							adapter.notifyDataSetChanged();
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	private void loadDatas() {
		loadLayout.setState(LoadState.LOADING);

		HashMap<String, String> params = new HashMap<String, String>();
		// The server action and app identifier for the list request; the response arrives later in
		// onReceivedResult.
		params.put("action", "getApps");
		params.put("name", "com.telrono.zhongyaodaquan");
		requestDatas(params);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		// Clearing the listeners stops downloads that outlive this screen from calling back into
		// the activity and its adapter.
		unregisterReceiver(bcr);
		if (tools != null) {
			for (HealthyTool tool : tools) {
				RKFileDownloader downloader = tool.getDownloader();
				if (downloader != null) {
					downloader.setDownloadListener(null);
				}
			}
		}
		super.onDestroy();
	}

	@Override
	public void onRKRetry() {
		loadDatas();
	}

	@Override
	public void onReceivedResult(RKTaskResult result) {
		// SUCCESS is shown before parsing. A JSON error switches to LOAD_FAIL, and an empty
		// "datas" array switches to NODATA inside parseJson.
		if (result.getState() == LoadState.SUCCESS) {
			try {
				loadLayout.setState(LoadState.SUCCESS);
				parseJson(result.getData());
			} catch (Exception e) {
				loadLayout.setState(LoadState.LOAD_FAIL);
				e.printStackTrace();
			}
		} else {
			loadLayout.setState(LoadState.LOAD_FAIL);
		}
	}

	/**
	 * Each element of "datas" becomes a HealthyTool. getInt and getString throw on a missing key,
	 * which aborts the rest of the loop, but tools added before the failure stay in the list.
	 */
	private void parseJson(String result) throws JSONException {
		JSONObject job = new JSONObject(result);
		JSONArray ary = job.getJSONArray("datas");
		if (ary.length() != 0) {
			for (int i = 0; i < ary.length(); i++) {
				JSONObject job1 = ary.getJSONObject(i);
				HealthyTool tool = new HealthyTool();
				tool.setAppId(job1.getInt("id"));
				tool.setAppName(job1.getString("name"));
				tool.setDownloadUrl(job1.getString("downloadurl"));
				tool.setIconUrl(job1.getString("imgurl"));
				tool.setPackageName(job1.getString("baoname"));
				tool.setClassName(job1.getString("classname"));
				tool.setVersionCode(job1.getInt("version"));
				tool.setDescription(job1.getString("content"));

				RKFileDownloader downloader = new RKFileDownloader(this,
						tool.getDownloadUrl());
				// Using i as the id ties each downloader to its tool's position; the download
				// callbacks rely on this when they call tools.get(id).
				downloader.setId(i);
				downloader.setDownloadListener(this);
				tool.setDownloader(downloader);

				tools.add(tool);
			}
			// Runs after every tool has its downloader and before the adapter gets the list, so
			// rows are first drawn with their real state.
			readToolsState();
			adapter.setDatas(tools);
		} else {
			loadLayout.setState(LoadState.NODATA);
		}
	}

	/** 读取当前列表应用的状态 */
	private void readToolsState() {
		// Checks run in a fixed order: installed beats downloaded, downloaded beats downloading,
		// downloading beats paused, and everything else is NORMAL. For example, an installed app
		// whose file is still on disk shows as INSTALLED.
		for (HealthyTool tool : tools) {
			// 应用是否被安装
			if (ContextExKt.isAppExists(this, tool.getPackageName())) {
				tool.setState(InstallTextView.STATE_INSTALLED);
			} else {
				// 应用是否被下载
				if (tool.getDownloader().isDownloaded()) {
					tool.setState(InstallTextView.STATE_DOWNLOADED);
				} else {
					// 应用是否正在下载
					if (tool.getDownloader().isDownloading()) {
						tool.setState(InstallTextView.STATE_DOWNLOADING);
						tool.setProgress(tool.getDownloader().getProgress());
					}
					// 应用是否已暂停
					else if (tool.getDownloader().isPause()) {
						tool.setState(InstallTextView.STATE_PAUSE);
					} else {
						tool.setState(InstallTextView.STATE_NORMAL);
					}
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's state selects the action, so each click moves the tool one step along its
		// cycle.
		HealthyTool tool = (HealthyTool) parent.getAdapter().getItem(position);
		switch (tool.getState()) {
		case InstallTextView.STATE_NORMAL:
			// The state is not set here; onStartDownload switches the row to DOWNLOADING once the
			// downloader reports.
			tool.getDownloader().download();
			break;
		case InstallTextView.STATE_INSTALLED:
			openApp(tool.getPackageName());
			break;
		case InstallTextView.STATE_DOWNLOADED:
			installApp(tool);
			break;
		case InstallTextView.STATE_PAUSE:
			// The state is not changed here, and onResumeDownload is empty, so the row changes
			// only when another callback sets it.
			tool.getDownloader().resume();
			break;
		case InstallTextView.STATE_DOWNLOADING:
			// onPauseDownload does nothing, so the row is switched to PAUSE here directly.
			tool.getDownloader().pause();
			tool.setState(InstallTextView.STATE_PAUSE);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	// 打开应用
	private void openApp(String packageName) {
		PackageManager packageManager = getPackageManager();
		// Returns null for a package that has no launchable activity, and then the click does
		// nothing.
		Intent intent = packageManager.getLaunchIntentForPackage(packageName);
		if (intent != null) {
			startActivity(intent);
		}
	}

	// 安装应用
	private void installApp(HealthyTool tool) {
		File file = tool.getDownloader().getFile();
		// If the file was removed after the download, the tool is reset to NORMAL so that the next
		// click downloads it again.
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK starts the installer in its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uri = Uri.parse("file://" + file.toString());
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			startActivity(intent);
		} else {
			RKToast.show("文件不存在,请重新下载");
			tool.setState(InstallTextView.STATE_NORMAL);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onStartDownload(int id, String tag, int tempth) {
		tools.get(id).setState(InstallTextView.STATE_DOWNLOADING);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPauseDownload(int id, String tag, int tempth) {

	}

	@Override
	public void onResumeDownload(int id, String tag, int tempth) {

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onReceivedDownloadProgress(int id, String tag, int progress) {
		// Each tool's own last shown progress decides, so one download never holds back another.
		HealthyTool tool = tools.get(id);
		// A redraw happens only when progress has moved more than 5 points from the last shown
		// value, or when nothing has been shown yet. For example, with 40 shown, a report of 44 is
		// skipped and 46 is drawn.
		if (Math.abs(progress - tool.getProgress()) > 5 || tool.getProgress() == 0) {
			tool.setProgress(progress);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDownloadCompleted(int id, String tag, String location) {
		tools.get(id).setState(InstallTextView.STATE_DOWNLOADED);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDownloadFail(int id, String tag, String error) {
		HealthyTool tool = tools.get(id);
		// A failed download is shown as paused, so the next click calls resume rather than
		// download.
		tool.setState(InstallTextView.STATE_PAUSE);
		adapter.notifyDataSetChanged();
		RKToast.show(tool.getAppName() + "下载失败");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

}
