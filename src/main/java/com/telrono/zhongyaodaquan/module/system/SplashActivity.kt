/*
 * Shows a splash ad, then opens MainActivity. loadSplashAd reads the "splash" ads from the default
 * Realm, binds them through SplashLifeObserver and AdLoader, and passes skipRunnable to the binder
 * as its job. When no ad is returned it retries after 1.5 s, and after the third failure it skips
 * at once. With ads disabled it skips after 3 s. Delayed work is posted on the shared App handler,
 * so onDestroy removes both runnables.
 */
package com.telrono.zhongyaodaquan.module.system

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.app.App
import androidx.core.device.DeviceCompat
import base.BaseActivity
import com.synenor.adcomponent.AdLoader
import com.synenor.adcomponent.api.AdBinder
import com.synenor.adcomponent.api.UnBinder
import com.synenor.adcomponent.bean.Ad
import com.telrono.zhongyaodaquan.R
import com.telrono.zhongyaodaquan.data.entries.RealmAds
import com.telrono.zhongyaodaquan.module.system.index.MainActivity
import settings.AppSettings
import core.ViewModelUtils

class SplashActivity : BaseActivity() {

    /**
     * Current ad binding; it is unbound before each load so a retry does not leave the previous
     * binding active.
     */
    private var adBinder: UnBinder? = null

    /**
     * Counts noAd callbacks across retries and is never reset.
     */
    var retryCount = 0

    private val skipRunnable = SkipRunnable()

    private val retryRunnable = Runnable { loadSplashAd() }

    private inner class SkipRunnable : Runnable {
        override fun run() {
            // Drops any other queued post of this runnable, such as the 3 s delayed one, so
            // MainActivity is not started a second time.
            App.AppHolder.getHandler().removeCallbacks(this)
            startActivity(Intent(ViewModelUtils.getContext(this@SplashActivity), MainActivity::class.java))
            this@SplashActivity.finish()
        }
    }


    fun loadSplashAd() {
        adBinder?.unbind()
        adBinder = null
        if (AppSettings().isAdEnabled()) {
            val realmAds = RealmAds.queryAdsByKeyFromDefaultRealm("splash")
            adBinder = SplashLifeObserver.bindAd(AdLoader.with(this, realmAds), object : AdBinder() {

                    override fun job(): Runnable {
                        return skipRunnable
                    }


                    @SuppressLint("WrongViewCast")
                    override fun findAdFrame(activity: Activity?, ad: Ad?): FrameLayout? {
                        return findViewById(R.id.splash_container)
                    }

                    override fun noAd() {
                        // Trace: the first noAd gives 1 and a retry in 1500 ms, and the second
                        // gives 2 and another retry. The third gives 3, which is over 2, so the
                        // skip is posted immediately. That is three attempts in total.
                        retryCount++
                        if (retryCount > 2) {
                            // 请求失败则立即跳转
                            App.AppHolder.getHandler().post(skipRunnable)
                        } else {
                            App.AppHolder.getHandler().postDelayed(retryRunnable, 1500)
                        }
                    }

                })
        } else {
            // With ads disabled, the splash stays for a fixed 3000 ms.
            App.AppHolder.getHandler().postDelayed(skipRunnable, 3000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DeviceCompat.setStatusBarMode(window, false)
        window.setBackgroundDrawableResource(android.R.color.white)
        setContentView(R.layout.activity_splash)
        loadSplashAd()
    }

    override fun onDestroy() {
        // A retry or skip still pending on the shared handler must not run for a closed splash.
        App.AppHolder.getHandler().removeCallbacks(retryRunnable)
        App.AppHolder.getHandler().removeCallbacks(skipRunnable)
        super.onDestroy()
    }

}
