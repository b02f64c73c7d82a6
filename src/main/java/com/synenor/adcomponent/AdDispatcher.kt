/*
 * Shows the ads of a list one at a time in an activity and rotates to the next after a delay.
 * with() wraps the list and returns an AdLoader whose loadAd builds one reusable runnable and an
 * UnBinder, stores the UnBinder on the binder, watches the activity for destruction and then calls
 * dispatchAd. dispatchAd takes the next ad, asks the first cached service that takes it for a view
 * provider, shows the view, and posts the runnable on the main-thread handler when more ads
 * remain. The runnable reports the shown ad invalid and dispatches again; unbinding clears and
 * cancels it.
 */
package com.synenor.adcomponent

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.synenor.adcomponent.api.AdBinder
import com.synenor.adcomponent.api.AdViewProvider
import com.synenor.adcomponent.api.IAdService
import com.synenor.adcomponent.api.UnBinder
import com.synenor.adcomponent.bean.Ad
import com.synenor.adcomponent.bean.Ads
import com.synenor.component.IService
import com.synenor.component.ServiceLoaderManager
import java.util.ServiceLoader

class AdDispatcher {

    fun with(
        activity: AppCompatActivity,
        list: List<Ad>?
    ): AdLoader {
        // A null or empty list gets NO_AD, which only reports noAd and never touches the activity.
        if (null == list || list.isEmpty()) {
            return AdLoader.NO_AD
        }
        val ads = Ads(list)
        return object : AdLoader {
            override fun loadAd(binder: AdBinder): UnBinder {
                // This one runnable serves every rotation of this load; its fields are filled just
                // before each post, so run() sees the ad currently on screen.
                val runnable = object : AbstractScheduleRunnable() {
                    override fun run() {
                        // After destroy() clears provider, this call is skipped.
                        provider?.onAdInValid(ad, adView)
                        dispatchAd(activity, ads, binder, this)
                    }
                }

                val unBinder: UnBinder = object : UnBinder {
                    override fun unbind() {
                        // Clearing the fields first means a run already in progress finds no
                        // provider to notify.
                        runnable.destroy()
                        handler.removeCallbacks(runnable)

                        // Unbind also runs when the ads are used up and on ON_DESTROY, so with
                        // this flag set, running out of ads finishes the activity.
                        if (AdLoader.WRAP_ACTIVITY) {
                            activity.finish()
                        }
                    }

                }
                // Must be set before the first dispatchAd, which calls callback.unBinder.unbind()
                // when no ad is left.
                binder.unBinder = unBinder

                // 监听activity生命周期
                val lifecycle = activity.lifecycle

                // Unbinding on ON_DESTROY removes the pending rotation so nothing runs against a
                // destroyed activity.
                lifecycle.addObserver(object : GenericLifecycleObserver {
                    override fun onStateChanged(
                        source: LifecycleOwner,
                        event: Lifecycle.Event
                    ) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            binder.unBinder.unbind()
                        }
                    }
                })

                dispatchAd(activity, ads, binder, runnable)
                return binder.unBinder
            }
        }

    }

    /**
     * Shows the next ad of [ads]; when it can't be shown, the following one is tried.
     */
    internal fun dispatchAd(
        activity: Activity,
        ads: Ads?, callback: AdBinder,
        runnable: AbstractScheduleRunnable
    ) {
        // A null list and a used-up list both end in noAd followed by unbind.
        val ad = ads?.next()
        if (null == ads || null == ad) {
            // no ad left
            callback.noAd()
            callback.unBinder.unbind()
            return
        }
        // Services are loaded once and cached until a reload. init runs only when the set is
        // built, with that call's activity.
        val set = ServiceLoaderManager.cache
            .getOrPut(IAdService::class.java) {
                ServiceLoader.load(IAdService::class.java).onEach {
                    (it as? IService)?.init(activity)
                }
            }
        val iterator = set.iterator()
        var service: IAdService? = null
        while (iterator.hasNext()) {
            val iService = iterator.next()
            // The first service in iteration order whose take() accepts the ad wins.
            if (iService is IAdService && iService.take(ad)) {
                service = iService
                break
            }
        }

        if (null == service) {
            // Dispatch stops here: later ads are not tried and unbind is not called.
            callback.serviceNotFound()
            return
        }

        // find ad frame
        val adFrame = callback.findAdFrame(activity, ad)
        if (null == adFrame) {
            // Each failure removes one ad before retrying, so the recursion ends; for example
            // three ads with no frame give three removals, then noAd.
            ads.remove()
            // try again
            dispatchAd(activity, ads, callback, runnable)
            return
        }
        // bind adview provider
        val adProvider = bindProvider(
            activity,
            service,
            adFrame,
            ad
        )
        if (null == adProvider) {
            ads.remove()
            dispatchAd(activity, ads, callback, runnable)
            return
        }

        // distribute
        val view = adProvider.showAd(activity, adFrame, ad, callback)
        if (null == view) {
            ads.remove()
            dispatchAd(activity, ads, callback, runnable)
            return
        }

        // schedule the next ad
        if (ads.hasNext()) {
            var timeMillis = ad.timeMillis
            // A time of 0 means the service default, 5000 ms for BaseAdService; a negative time
            // shows the ad without rotating.
            if (timeMillis == 0L) {
                timeMillis = service.defaultPolicyMillis(ad)
            }
            if (timeMillis > 0) {
                runnable.provider = adProvider
                runnable.ad = ad
                runnable.adView = view
                handler.postDelayed(runnable, timeMillis)
            }
        }
    }

    private fun bindProvider(
        activity: Activity,
        service: IAdService,
        adFrame: View, ad: Ad
    ): AdViewProvider? {
        // For example, platform 3 and type 2 give 0x02030002, so each platform and type has a key of
        // its own. setTag(int, Object) throws unless the key's top byte is at least 2, and this base
        // keeps it at 0x02.
        val tag = KEY_GENERATOR + (ad.platform shl 16) + ad.type
        // Providers are cached on the frame, so a later rotation with the same platform and type
        // reuses one and registers it with the lifecycle only once.
        var provider = adFrame.getTag(tag) as AdViewProvider?
        if (null == provider) {
            provider = service.createProvider(ad)
            if (null == provider) {
                return null
            }

            adFrame.setTag(tag, provider)
            if (activity is LifecycleOwner) {
                val lifecycle = activity.lifecycle
                lifecycle.removeObserver(provider)
                // Registering lets the provider follow the activity lifecycle; only newly created
                // providers reach this.
                lifecycle.addObserver(provider)
            }
        }
        return provider
    }

    /**
     * Carries the shown ad, its view and its provider from one dispatch to the next run.
     */
    internal abstract class AbstractScheduleRunnable : Runnable {
        internal var ad: Ad? = null
        internal var adView: View? = null
        internal var provider: AdViewProvider? = null

        internal fun destroy() {
            ad = null
            adView = null
            provider = null
        }
    }

    companion object {
        private val INSTANCE: AdDispatcher by lazy{ AdDispatcher() }
        /**
         * Main-looper handler, so rotations run on the UI thread.
         */
        internal val handler by lazy { Handler(Looper.getMainLooper()) }

        private val KEY_GENERATOR = 0x02000000

        fun get() = INSTANCE
    }
}
