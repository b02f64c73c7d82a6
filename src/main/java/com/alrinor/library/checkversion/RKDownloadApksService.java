/*
 * Started service that runs each requested APK download as an RKDownloadRunnable on a cached
 * thread pool and stops itself once every download has reported back. threadCount is raised in
 * onStartCommand before the task is queued and lowered in onCompleted from worker threads, both
 * under the service's monitor. onDestroy shuts the pool down.
 */
package com.alrinor.library.checkversion;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alrinor.library.utils.RKSDCardUtil;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RKDownloadApksService extends Service implements
		RKDownloadRunnable.OnCompletedCallBack {

	public static final String KEY_NAME = "appname";
	public static final String KEY_URL = "appurl";

	private int threadCount;
	private ExecutorService pool;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		pool = Executors.newCachedThreadPool();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without external storage, or with a null intent, the request is dropped with no message
		// to the user.
		if (RKSDCardUtil.isSDCardExist()) {
			if (intent != null) {
				String appName = intent.getStringExtra(KEY_NAME);
				String appURL = intent.getStringExtra(KEY_URL);
				RKDownloadRunnable runnable = new RKDownloadRunnable(this,
						getId(), appName, appURL);
				runnable.setCallBack(this);
				synchronized (this) {
					// Raising the count before execute means onCompleted always finds it at 1 or
					// more, even for a task that ends at once.
					threadCount++;
				}
				pool.execute(runnable);
			}
		}
		// START_NOT_STICKY: the system does not recreate the service after killing it, so
		// downloads in progress are not resumed.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (pool != null) {
			pool.shutdown();
		}
		super.onDestroy();
	}

	/**
	 * Picks the notification id. nextInt gives 0..9999, and the integer arithmetic maps that to
	 * 0..1263; for example 5000 * 12 / 95 = 631.
	 */
	private int getId() {
		Random random = new Random();
		return random.nextInt(10000) * 12 / 95;
	}

	@Override
	public synchronized void onCompleted() {
		threadCount--;
		if (threadCount == 0) {
			// Stops only when the last running download finishes. onDestroy's shutdown does not
			// interrupt tasks that are already running.
			stopSelf();
		}
	}
}
