/*
 * Shows the categories returned by CategoryApi as tabs over a pager. RefreshLoader drives the load
 * on the pager, and the adapter reads the category list mapped from the api. When ads are enabled,
 * ads stored under the list key fill the ad container.
 */
package com.telrono.zhongyaodaquan.module.healthy

import adapter.CategoryPagerAdapter
import settings.AppSettings
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.map
import api.CategoryApi
import base.BaseToolbarActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.synenor.adcomponent.AdLoader
import com.synenor.adcomponent.api.AdBinder
import com.synenor.adcomponent.bean.Ad
import com.telrono.zhongyaodaquan.data.entries.RealmAds
import databinding.HealthCarePagerBinding
import loader.RefreshLoader
import toolbar.ToolbarUtils

@Route(path = "/health_care/pager")
class HealthCarePagerActivity : BaseToolbarActivity() {
    @Autowired(name = "id")
    @JvmField
    var categoryId = 0

    @Autowired(name = "type")
    @JvmField
    var pagerType: String? = null

    @Autowired(name = "title")
    @JvmField
    var pageTitle: String? = null

    /**
     * Inflated on first use, which is the setContentView call in onCreate.
     */
    val binding: HealthCarePagerBinding by lazy {
        HealthCarePagerBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener { onBackClicked(it) }
        binding.toolbar.title = pageTitle
        ToolbarUtils.setup(binding.toolbar)
        val api =
            CategoryApi(categoryId, pagerType)
        RefreshLoader(binding.pager).attach(this, api)
        // A null result becomes an empty list, so the adapter never receives null data.
        binding.pager.adapter = CategoryPagerAdapter(this, api.map { it?.data ?: emptyList() }, binding.pager)
        // Keeps up to five pages on each side of the current one alive, so switching to nearby
        // tabs does not rebuild them.
        binding.pager.offscreenPageLimit = 5
        // Called after the adapter is set, so the tabs take their count and titles from it.
        binding.tabs.setupWithViewPager(binding.pager)
        if (AppSettings().isAdEnabled()) {
            AdLoader.with(
                this, RealmAds.queryAdsByKeyFromDefaultRealm("list")
            ).loadAd(object : AdBinder() {
                override fun findAdFrame(activity: Activity?, ad: Ad?): FrameLayout {
                    return binding.adContainer
                }
            })
        }
    }

    private fun onBackClicked(view: View?) {
        finish()
    }
}
