/*
 * Callback contract through which an ad display reports each stage of an ad's life to its host and
 * asks the host for a container frame. Implementations also expose an UnBinder and a Runnable job.
 */
package com.synenor.adcomponent.api

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.MainThread
import com.synenor.adcomponent.bean.Ad

interface AdListener {

    /**
     * 广告ready 之前的状态回调
     */
    fun onAdPreLoad(adView: View?)

    /**
     * 广告加载完成
     */
    fun onAdReady(adView: View?)


    /**
     * [adFrame] 触发上级容器和广告view 的显示
     */
    fun onAdShow(adFrame: View?, adView: View?)

    fun onAdError(adFrame: View?, adView: View?, error: String?)

    /**
     * 广告被用户已经被用户主动点击或者滑动关闭
     */
    fun onAdClose(adFrame: View?, adView: View?)

    /**
     * 广告被用户点击
     */
    fun onAdClick(ad: Ad?): Boolean


    /**
     * 没有可用的广告
     */
    fun noAd()


    /**
     * Must be called on the main thread, because it hands back a view container taken from the
     * activity.
     */
    @MainThread
    fun findAdFrame(activity: Activity?, ad: Ad?): FrameLayout?


    fun onLog(msg: String) {

    }

    val unBinder: UnBinder

    fun job(): Runnable


    companion object {
        /**
         * Shared empty Runnable that job() returns when there is nothing to run.
         */
        val NO_OP = Runnable {}

    }
}
