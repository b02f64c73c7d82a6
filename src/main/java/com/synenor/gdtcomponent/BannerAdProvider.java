package com.synenor.gdtcomponent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.synenor.adcomponent.api.AdBinder;
import com.synenor.adcomponent.api.AdViewProvider;
import com.synenor.adcomponent.bean.Ad;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.telrono.zhongyaodaquan.R;

public class BannerAdProvider implements AdViewProvider {

    /**
     * Read by the listener of the banner this provider showed last; set by onAdInValid and cleared
     * by each showAd.
     */
    private boolean inValid;

    /**
     * The callback of this provider's last showAd, which the banner's listener reports to.
     */
    private AdBinder callback;

    public boolean isInValid() {
        return inValid;
    }

    @Override
    public void onAdInValid(Ad ad, View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        inValid = true;
    }

    @Override
    public View showAd(final Activity activity, final FrameLayout adFrame, Ad ad, final AdBinder callback) {
        // A banner already in the frame under R.id.gdt is reused and only reloaded. Its listener
        // reports to the provider the frame holds under R.id.gdt, the one of the latest showAd,
        // whichever provider created the banner.
        UnifiedBannerView banner = adFrame.findViewById(R.id.gdt);
        // Cleared before loading so that events from this load reach the callback after an earlier
        // invalidation.
        inValid = false;
        this.callback = callback;
        adFrame.setTag(R.id.gdt, this);
        if (banner == null) {
            String appId = ad.getExtra("appid"), posId = ad.getExtra("posId");
            // Missing appid or posId returns null before onAdPreLoad, so the callback gets
            // nothing.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
                return null;
            }
            GDTAdSdk.init(activity, appId);
            banner = new UnifiedBannerView(activity, posId, new UnifiedBannerADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    if (adError != null) {
                        Log.e("GDT", adError.getErrorCode() + "/" + adError.getErrorMsg());
                    }
                    // A failed load is reported as a close, after logging the SDK error if one is
                    // given.
                    onADClosed();
                }

                @Override
                public void onADReceive() {
                    BannerAdProvider provider = (BannerAdProvider) adFrame.getTag(R.id.gdt);
                    // Once onAdInValid has run, received ads are dropped until the next showAd.
                    if (provider.isInValid()) {
                        return;
                    }
                    provider.callback.onAdReady(adFrame);
                    provider.callback.onAdShow(adFrame, null);
                }

                @Override
                public void onADExposure() {

                }

                @Override
                public void onADClosed() {
                    BannerAdProvider provider = (BannerAdProvider) adFrame.getTag(R.id.gdt);
                    if (provider.isInValid()) {
                        return;
                    }
                    provider.callback.onAdClose(adFrame, null);
                }

                @Override
                public void onADClicked() {

                }

                @Override
                public void onADLeftApplication() {

                }
            });
            // This id is how a later showAd finds and reuses the banner.
            banner.setId(R.id.gdt);
            // Full width, wrapped height, pinned to the frame bottom.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            adFrame.addView(banner, params);
        }
        banner.loadAD();
        callback.onAdPreLoad(adFrame);
        return banner;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {

    }
}
