/*
 * Shows a GDT splash ad inside the given frame and forwards the SDK's present, dismiss and no-ad
 * events to the binder, passing the frame as both container and view. The SDK is initialized with
 * the ad's app id before one call fetches and shows the splash.
 */
package com.synenor.gdtcomponent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.synenor.adcomponent.api.AdBinder;
import com.synenor.adcomponent.api.AdViewProvider;
import com.synenor.adcomponent.bean.Ad;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

public class SplashAdProvider implements AdViewProvider {

    /**
     * Invalidation does nothing here, so the splash's listener keeps reporting to its binder.
     */
    @Override
    public void onAdInValid(Ad ad, View view) {

    }

    @Override
    public View showAd(Activity activity, @NonNull final FrameLayout adFrame, Ad ad, @NonNull final AdBinder callback) {
        String appId = ad.getExtra("appid"), posId = ad.getExtra("posId");
        // Without both ids, nothing is requested and null is returned before the binder hears of
        // any preload.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            return null;
        }
        GDTAdSdk.init(activity, appId);
        callback.onAdPreLoad(adFrame);
        new SplashAD(activity, posId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                callback.onAdClose(adFrame, adFrame);
            }

            @Override
            public void onNoAD(AdError adError) {
                // The error text is the SDK message prefixed with noAD:.
                callback.onAdError(adFrame, adFrame, String.format(Locale.getDefault(), "noAD:%s", adError.getErrorMsg()));
            }

            @Override
            public void onADPresent() {
                callback.onAdShow(adFrame, adFrame);
            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADTick(long millisUntilFinished) {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADLoaded(long expireTimestamp) {

            }
        }, 5000).fetchAndShowIn(adFrame);
        // The frame itself is returned as the ad view, since the splash is drawn into it.
        return adFrame;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {

    }
}
