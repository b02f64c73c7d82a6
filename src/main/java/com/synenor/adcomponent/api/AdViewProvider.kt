/*
 * Contract for an object that renders an ad into a host frame, reporting through an AdBinder, and
 * reacts to lifecycle events.
 */
package com.synenor.adcomponent.api

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleEventObserver
import com.synenor.adcomponent.bean.Ad

interface AdViewProvider : LifecycleEventObserver {
    fun onAdInValid(ad: Ad?, preAd: View?)

    /**
     * 展示广告
     */
    @MainThread
    fun showAd(activity: Activity?, adFrame: FrameLayout?, ad: Ad?, callback: AdBinder?): View?
}
