/*
 * Stand-in for GDT's banner view (not served by any package registry). Ads are an outside
 * service: the view stays empty and each load tells its listener, on the main thread, that no
 * ad came.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {

	private final UnifiedBannerADListener listener;

	public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
		super(activity);
		this.listener = listener;
	}

	public void loadAD() {
		new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(5004, "no ad service")));
	}
}
