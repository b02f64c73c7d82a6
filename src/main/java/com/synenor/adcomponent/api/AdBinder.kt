/*
 * Base listener that maps each ad lifecycle callback onto the ad view's visibility. The view is
 * hidden before loading, on error and on close, and shown when the ad is ready or shown. An error
 * also releases the binding through unBinder.
 */
package com.synenor.adcomponent.api

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.synenor.adcomponent.bean.Ad

abstract class AdBinder : AdListener {

    override var unBinder: UnBinder = UnBinder.NO_OP

    override fun job(): Runnable = AdListener.NO_OP

    override fun onAdPreLoad(adView: View?) {
        adView?.visibility = View.GONE
    }

    override fun noAd() {

    }

    override fun onAdError(adFrame: View?, adView: View?, error: String?) {
        adView?.visibility = View.GONE
        // unBinder starts as the no-op instance, so nothing is released until a caller assigns a
        // real UnBinder.
        unBinder.unbind()
    }

    override fun onAdReady(adView: View?) {
        adView?.visibility = View.VISIBLE
    }

    override fun onAdShow(adFrame: View?, adView: View?) {
        adView?.visibility = View.VISIBLE
    }

    override fun onAdClick(ad: Ad?): Boolean = false

    override fun onAdClose(adFrame: View?, adView: View?) {
        adView?.visibility = View.GONE
    }

    override fun findAdFrame(activity: Activity?, ad: Ad?): FrameLayout? {
        return null
    }


    fun getString(any: String): String = ""

    fun serviceNotFound() {
        // Both views are null, so only the unbind step takes effect in this class.
        onAdError(null, null, "ServiceNotFound")
    }
}
