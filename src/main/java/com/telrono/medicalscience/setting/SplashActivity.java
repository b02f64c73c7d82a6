/*
 * Fades in a splash image over two seconds, then opens HomeActivity and closes itself. At the same
 * time, onCreate starts three AsyncTasks: one starts the version-check service, and two post
 * getlist requests and save each response's data.typeList string to a cache file. The tasks do not
 * wait for the animation, and the animation does not wait for them, so the home screen can open
 * before the cache files are written.
 */
package com.telrono.medicalscience.setting;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.alrinor.library.checkversion.RKCheckVersionService;
import com.alrinor.library.request.RKHttpHelper;
import com.alrinor.library.request.RKTaskResult;
import com.alrinor.library.utils.RKCacheUtil;
import com.alrinor.library.utils.RKStringUtil;
import com.umeng.analytics.MobclickAgent;
import com.telrono.medicalscience.HomeActivity;
import com.telrono.medicalscience.app.RKApplication;
import com.telrono.medicalscience.base.BaseActivity;
import com.telrono.zhongyaodaquan.R;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls into the Umeng analytics agent: one turns off its automatic activity duration
		// tracking, the other refreshes its online configuration.
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(SplashActivity.this);
		// With AsyncTask's default serial executor, these three tasks run one after another on a
		// background thread, in the order they are started.
		new InitAsyncTask().execute();
		new LoadMedicalAsyncTask().execute();
		new LoadAcupointAsyncTask().execute();
		
		initSplash();
	}

	// 启动版本检查服务
	public void startServices() {
		Intent intent = new Intent(this,
				RKCheckVersionService.class);
		startService(intent);
	}

	private void initSplash() {
		ImageView splash = new ImageView(this);
		splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
		splash.setImageResource(R.drawable.splash);
		// Opacity goes from 0 to 1 over 2000 ms, and the end callback drives navigation.
		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
		aa.setDuration(2000);
		aa.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Navigation waits for the fade to finish; onAnimationStart and onAnimationRepeat
				// do nothing.
				initData();
			}
		});
		setContentView(splash);
		splash.startAnimation(aa);
	}

	private void initData() {
		startActivity(new Intent(this, HomeActivity.class));
		// finish removes the splash from the back stack, so pressing Back on the home screen does
		// not return here.
		finish();

	}

	@Override
	public void onReceivedResult(RKTaskResult result) {

	}
	
	class InitAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// startService only queues the start, so calling it from the background thread is
			// allowed; this task just keeps the call out of onCreate.
			startServices();
			return null;
		}

	}

	class LoadMedicalAsyncTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			ArrayList<BasicNameValuePair> datas = new ArrayList<BasicNameValuePair>();
			datas.add(new BasicNameValuePair("action", "getlist"));
			datas.add(new BasicNameValuePair("typeid", "1"));
			datas.add(new BasicNameValuePair("page", "0"));
			String rootUrl = SplashActivity.this.getApplicationContext()
					.getString(R.string.url_root);
			try {
				// Any exception leaves result null, and onPostExecute then skips saving.
				result = RKHttpHelper.httpPost(rootUrl, datas);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the main thread. An empty result or a JSON error leaves the cache file
			// unchanged.
			if (!RKStringUtil.isEmpty(result)) {
				try {
					// typeList is read as a raw string and saved as-is, without being parsed
					// further.
					String mcs = new JSONObject(result).getJSONObject("data")
							.getString("typeList");
					// 保存中药大全分类
					new RKCacheUtil(RKApplication.getInstance()).saveData(
							"MedicalCategory.dat", mcs);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	class LoadAcupointAsyncTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			ArrayList<BasicNameValuePair> datas = new ArrayList<BasicNameValuePair>();
			datas.add(new BasicNameValuePair("action", "getlist"));
			// Same request as LoadMedicalAsyncTask apart from typeid; its result is saved under a
			// different file name.
			datas.add(new BasicNameValuePair("typeid", "3627"));
			datas.add(new BasicNameValuePair("page", "0"));
			String rootUrl = SplashActivity.this.getApplicationContext()
					.getString(R.string.url_root);
			try {
				result = RKHttpHelper.httpPost(rootUrl, datas);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (!RKStringUtil.isEmpty(result)) {
				try {
					String mcs = new JSONObject(result).getJSONObject("data")
							.getString("typeList");
					// 保存穴位大全分类
					new RKCacheUtil(RKApplication.getInstance()).saveData(
							"AcupointCategory.dat", mcs);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}


}
