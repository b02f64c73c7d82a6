/*
 * Wraps an optional AdBinder so that the base visibility handling runs and the wrapped binder is
 * also notified. With a null delegate it acts as a plain AdBinder.
 */
package com.synenor.adcomponent.api

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.synenor.adcomponent.bean.Ad

open class CompatBinder(private val delegate: AdBinder?) : AdBinder() {

    override fun findAdFrame(activity: Activity?, ad: Ad?): FrameLayout? {
        // The delegate's answer wins, and the base version, which returns null, is only the
        // fallback.
        return delegate?.findAdFrame(activity, ad) ?: super.findAdFrame(activity, ad)
    }

    override fun job(): Runnable {
        return delegate?.job() ?: AdListener.NO_OP
    }

    override fun noAd() {
        super.noAd()
        delegate?.noAd()
    }

    override fun onAdClick(ad: Ad?): Boolean {
        // With a null delegate, the base result is false.
        return delegate?.onAdClick(ad) ?: super.onAdClick(ad)
    }

    override fun onAdClose(adFrame: View?, adView: View?) {
        super.onAdClose(adFrame, adView)
        delegate?.onAdClose(adFrame, adView)
    }

    override fun onAdError(adFrame: View?, adView: View?, error: String?) {
        // The delegate is told first. The base then hides the view and calls this wrapper's own
        // unBinder, which is separate from the delegate's.
        delegate?.onAdError(adFrame, adView, error)
        super.onAdError(adFrame, adView, error)
    }

    override fun onAdPreLoad(adView: View?) {
        // Base visibility changes run before the delegate, so the delegate sees the view already
        // updated.
        super.onAdPreLoad(adView)
        delegate?.onAdPreLoad(adView)
    }

    override fun onAdReady(adView: View?) {
        super.onAdReady(adView)
        delegate?.onAdReady(adView)
    }

    override fun onAdShow(adFrame: View?, adView: View?) {
        super.onAdShow(adFrame, adView)
        delegate?.onAdShow(adFrame, adView)
    }
}
