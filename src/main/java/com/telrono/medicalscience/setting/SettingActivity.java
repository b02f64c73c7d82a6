/*
 * Settings hub: shows the app version and image-cache size, sends row clicks to other screens,
 * clears the image cache and starts the version-check service. On create, when the network is
 * available, it empties DBMoreToolsHistory and requests the tools list. onReceivedResult then
 * stores each returned url as a record.
 */
package com.telrono.medicalscience.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alrinor.library.checkversion.RKCheckVersionService;
import com.alrinor.library.request.LoadState;
import com.alrinor.library.request.RKTaskResult;
import com.alrinor.library.utils.RKAppUtil;
import com.alrinor.library.utils.RKFileUtil;
import androidx.core.content.ContextExKt;
import com.alrinor.library.utils.imageloader.RKConfig;
import com.alrinor.library.utils.imageloader.RKImageLoader;
import com.telrono.medicalscience.base.BaseActivity;
import com.telrono.medicalscience.db.DBMoreToolsHistory;
import com.telrono.medicalscience.modules.medical.activity.SearchViewActivity;
import com.telrono.zhongyaodaquan.R;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能设定
 */
public class SettingActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView cacheTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting);
		setSwipeEnable(true);

		initview();
		initload();
	}

	private void initview() {
		findViewById(R.id.iv_settingback).setOnClickListener(this);
		findViewById(R.id.rl_settingsearch).setOnClickListener(this);
		findViewById(R.id.rl_version_check).setOnClickListener(this);
		findViewById(R.id.rl_setting_cache).setOnClickListener(this);

		findViewById(R.id.rl_mycollect).setOnClickListener(this);
		findViewById(R.id.rl_myapps).setOnClickListener(this);
		findViewById(R.id.rl_tools).setOnClickListener(this);

		// 设置当前版本逻辑
		TextView versionTV = (TextView) findViewById(R.id.tv_current_version);
		versionTV
				.setText("V" + RKAppUtil.getVersionName(this));

		cacheTV = (TextView) findViewById(R.id.tv_cache);
		File file = RKConfig.cacheDir(this);
		// This default stays on screen when measuring the cache folder throws.
		String cache = "0.0K";
		try {
			cache = RKFileUtil.FormatFileSize(RKFileUtil.getFolderSize(file));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		cacheTV.setText(cache);
	}

	private void initload() {
		boolean netWorkConnected = ContextExKt.networkEnable(this);
		if (netWorkConnected) {
			// The table is cleared before the request, so a failed or empty response leaves it
			// empty rather than holding the old urls.
			DBMoreToolsHistory.deleteAllRecords();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("action", "gettools");
			map.put("isencrypt", "1");
			requestDatas(map);
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent is shared by every branch; each branch sets its own target class or extra.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_settingback:
			finish();
			break;
		case R.id.rl_settingsearch:
			intent.setClass(this, SearchViewActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_tools:
			intent.setClass(this, ToolsActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_myapps:
			intent.setClass(this, HealthyToolsActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_mycollect:
			intent.setClass(this, MyCollectActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_setting_cache:
			boolean del = RKImageLoader.deleteCache(this);
			// The label is reset only when deleteCache reports success; otherwise the old size
			// stays on screen.
			if (del) {
				cacheTV.setText("0.0K");
			}
			break;
		case R.id.rl_version_check:
			intent.setClass(this, RKCheckVersionService.class);
			// Unlike the launch-time start in SplashActivity, this start passes isNeedTip as true.
			intent.putExtra("isNeedTip", true);
			startService(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onReceivedResult(RKTaskResult result) {
		LoadState state = result.getState();
		if (state == LoadState.SUCCESS) {
			try {
				// Records are added one at a time. A JSON error partway through keeps the records
				// already added and is only printed.
				JSONArray array = new JSONObject(result.getData())
						.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject job = array.getJSONObject(i);
					String toolsurl = job.getString("url");
					DBMoreToolsHistory.addRecord(toolsurl);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
