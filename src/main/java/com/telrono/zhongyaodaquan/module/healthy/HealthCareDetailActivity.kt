/*
 * Shows one health-care article. The api is built from the routed id and feeds each loaded detail
 * into the layout binding, while RefreshLoader drives loading on the content layout. The favorite
 * toggle, the share action and the menu all read that same api through api.key() and its last
 * loaded value, so they only see article data once a load has finished. When ads are enabled, ads
 * stored under the content and articleDetail keys are placed in the ad container.
 */
package com.telrono.zhongyaodaquan.module.healthy

import settings.AppSettings
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import api.HealthCareDetailApi
import base.BaseToolbarActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.synenor.adcomponent.AdLoader
import com.synenor.adcomponent.api.AdBinder
import com.synenor.adcomponent.bean.Ad
import com.telrono.zhongyaodaquan.R
import com.telrono.zhongyaodaquan.data.entries.RealmAds
import databinding.ActivityHealthCareDetailBinding
import favorite.FavoriteManager
import loader.RefreshLoader
import share.ShareController
import core.ViewModelUtils

@Route(path = "/health_care/detail")
class HealthCareDetailActivity : BaseToolbarActivity() {

    @Autowired(name = "id")
    @JvmField
    var contentId: String? = null

    @Autowired(name = "title")
    @JvmField
    var contentTitle: String? = null

    /**
     * Created in onCreate from contentId. The menu, favorite and share handlers all use it
     * afterwards, so it must exist before any of them run.
     */
    @Suppress("LateinitUsage")
    lateinit var api: HealthCareDetailApi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ActivityHealthCareDetailBinding>(this, R.layout.activity_health_care_detail)
        api = HealthCareDetailApi(contentId)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = null
        binding.toolbar.setNavigationOnClickListener { onBackClicked(it) }
        binding.toolbar.setOnMenuItemClickListener { onShareMenuItemClicked(it) }
        // Each result the api publishes replaces the bound detail, so a refresh redraws the page.
        api.observe(this, Observer { binding.detail = it.data })
        RefreshLoader(binding.contentLayout).attach(this, api)
        if (AppSettings().isAdEnabled()) {
            AdLoader.with(
                this,
                RealmAds.queryAdsByKeyFromDefaultRealm("content", "articleDetail")
            ).loadAd(object : AdBinder() {
                override fun findAdFrame(activity: Activity?, ad: Ad?): FrameLayout? = binding.adContainer
            })
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_modern_article, menu)
        // The favorite item's action view shows the saved state through its selected flag. If the
        // item or its action view is missing, nothing is wired up.
        menu.findItem(R.id.item_favorite)?.actionView?.let {
            it.isSelected = FavoriteManager.isFavorite(api.key())
            it.setOnClickListener { v -> onFavoriteClicked(v) }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        ARouter.getInstance().inject(this)
        // The api keeps the id it was built with in onCreate: the same id reloads that content, and
        // another id makes the screen again from the new intent.
        if (contentId == api.key()) api.refresh(true) else recreate()
    }

    private fun onFavoriteClicked(view: View) {
        view.run {
            // Passes the opposite of the current selection and keeps whatever toggle returns. The
            // block copies the loaded detail into the favorite entry, and every field is null if
            // nothing has loaded yet.
            isSelected = FavoriteManager.toggle(api.key(), !isSelected) {
                val detail = api.value?.data
                it.imageUrl = detail?.imageUrl()
                it.description = detail?.desc
                it.title = detail?.title
            }
        }
    }

    private fun onBackClicked(view: View?) {
        finish()
    }

    private fun onShareMenuItemClicked(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_share) {
            api.value?.data?.let {
                ViewModelUtils.obtain(this, ShareController::class.java, true).share(it)
            }
            // The share item counts as handled even when no detail has loaded and nothing is
            // shared.
            return true
        }
        return false
    }
}
