/*
 * Stand-in for GDT's splash ad (not served by any package registry). Ads are an outside service:
 * nothing is shown in the container, and the listener is told, on the main thread, that no ad
 * came.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

	private final SplashADListener listener;

	/**
	 * fetchDelay and posId are ignored; in GDT, fetchDelay caps how long the ad fetch may take.
	 */
	public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
		this.listener = listener;
	}

	public void fetchAndShowIn(ViewGroup container) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(5004, "no ad service")));
	}
}
