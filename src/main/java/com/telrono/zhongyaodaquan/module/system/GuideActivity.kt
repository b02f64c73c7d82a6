/*
 * Runs a first-run guide and loads the ad services. onCreate fills a ViewPager from
 * GuidePagerAdapter, keeps every page alive, and attaches PageFinishMonitor with a listener that
 * completes the guide only while the last page is showing. Completion can also arrive from the
 * adapter through OnGuideCompleteListener. Completion records the guide as shown, then moves to
 * SplashActivity.
 */
package com.telrono.zhongyaodaquan.module.system

import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import base.BaseActivity
import com.synenor.adcomponent.api.IAdService
import com.synenor.component.IService
import com.synenor.component.ServiceLoaderManager
import com.telrono.zhongyaodaquan.R
import settings.AppSettings
import widget.PageFinishMonitor
import java.util.ServiceLoader

class GuideActivity : BaseActivity(), GuidePagerAdapter.OnGuideCompleteListener {

    private class LastPageFinishListener(
        private val pager: ViewPager,
        private val adapter: GuidePagerAdapter,
        private val activity: GuideActivity
    ) : PageFinishMonitor.OnFinishListener {
        override fun onFinish(): Boolean {
            // Last index is count - 1; with three pages, only index 2 triggers completion.
            if (pager.currentItem == adapter.count - 1) {
                activity.onGuideComplete()
            }
            return false
        }
    }

    /**
     * Back is swallowed, so the guide can only be left through completion.
     */
    override fun onBackPressed() {
        // 屏蔽回退
    }

    override fun onGuideComplete() {
        // Completion can be reached from both the adapter and the last-page listener; after
        // finish() a second call returns here instead of starting SplashActivity again.
        if (isFinishing) {
            return
        }
        AppSettings().setGuideShown(true)
        startActivity(Intent(this, SplashActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        val adapter = GuidePagerAdapter(this)
        val pager = findViewById<ViewPager>(R.id.pager)!!
        pager.adapter = adapter
        // A limit equal to the page count keeps all pages attached while swiping.
        pager.offscreenPageLimit = adapter.count
        PageFinishMonitor(this, 1, LastPageFinishListener(pager, adapter, this))
        // Loads the ad services once and caches the loader, initialising each service on first load
        ServiceLoaderManager.cache
            .getOrPut(IAdService::class.java) {
                // onEach iterates the loader right away, so providers are instantiated here; those
                // that are not IService are loaded but not initialised.
                ServiceLoader.load(IAdService::class.java).onEach {
                    (it as? IService)?.init(this)
                }
            }
    }
}
