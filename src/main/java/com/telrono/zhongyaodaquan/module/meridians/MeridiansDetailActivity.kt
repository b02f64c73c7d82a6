/*
 * Shows one meridian detail record as a scrolling list whose tab strip both follows and drives the
 * scroll position. onCreate builds a MeridiansDetailLiveData from the routed type and id, and
 * setupContent feeds three list sections from that one source: the detail itself, its keyPairs and
 * its extraPairs. Each successful result rebuilds the tabs and the share item's visibility.
 * Scrolling to rest selects the matching tab, and tapping a tab scrolls the list and collapses or
 * expands the app bar. tabSelectionLock and appBarState are the state shared by the scroll, tab
 * and app bar listeners, while the toolbar's share and favorite actions read the latest loaded
 * value.
 */
package com.telrono.zhongyaodaquan.module.meridians

import delegate.DelegateAdapter
import delegate.DelegateAdapterItem
import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.core.toBoolean
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.map
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import repository.MeridiansDetailLiveData
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.synenor.adcomponent.AdLoader
import com.synenor.adcomponent.api.AdBinder
import com.synenor.adcomponent.bean.Ad
import com.telrono.zhongyaodaquan.R
import com.telrono.zhongyaodaquan.data.entries.RealmAds
import com.telrono.zhongyaodaquan.data.entries.SearchCache
import com.telrono.zhongyaodaquan.data.entries.meridians.MeridiansDetail
import settings.AppSettings
import favorite.FavoriteManager
import databinding.ActivityMeridiansDetailBinding
import share.ShareController
import base.BaseToolbarActivity
import sections.PrimaryTabsDelegate
import sections.SecondaryTabsDelegate
import sections.SingleDetailDelegate
import resource.Resource
import core.ViewModelUtils
import loader.RefreshLoader
import component.BindingComponent
import kotlin.math.max

@Route(path = "/meridians/detail")
class MeridiansDetailActivity : BaseToolbarActivity() {

    /**
     * Nonzero only while the scroll listener selects a tab itself, so the onTabSelected call fired
     * by that select() returns early instead of scrolling the list again.
     */
    var tabSelectionLock = 0

    /**
     * Follows the app bar's offset: 1 until it is fully collapsed lets a tab jump past row 0
     * collapse it, and 2 once it is lets a jump back to row 0 expand it.
     */
    var appBarState = 1
        private set

    /**
     * Passed with type to MeridiansDetailLiveData and may be null.
     */
    @Autowired(name = "id")
    @JvmField
    var detailId: String? = null

    @Autowired(name = "title")
    @JvmField
    var title: String? = null

    /**
     * Chooses what MeridiansDetailLiveData loads and, through toBoolean(), whether the favorite
     * menu item shows; stays 0 when the route sets nothing.
     */
    @Autowired(name = "type")
    @JvmField
    var type: Int = 0

    /**
     * Assigned in onCreate before setupContent; the menu, share and favorite handlers read its
     * current value, which may hold no data yet.
     */
    private lateinit var api: MeridiansDetailLiveData

    /**
     * All three sections map the same LiveData, so one load updates them together. Section 0 is
     * the detail and the tab sections follow, an order the scroll listener's previousPosition()
     * depends on.
     */
    private fun ActivityMeridiansDetailBinding.setupContent(api: MeridiansDetailLiveData) {
        val layoutManager = VirtualLayoutManager(this@MeridiansDetailActivity)
        recyclerView.layoutManager = layoutManager
        val adapter = DelegateAdapter(layoutManager)
        val delegates = ArrayList<DelegateAdapter.DelegateItem>()
        // Emits a one-item list only on success, asserting data is non-null there; any other state
        // leaves the section empty.
        delegates.add(
            DelegateAdapterItem(
                SingleDetailDelegate(
                    this@MeridiansDetailActivity,
                    api.map { res: Resource<MeridiansDetail> ->
                        if (res.isSuccess) arrayListOf(res.data!!) else emptyList()
                    },
                ),
                LinearLayoutHelper(),
            ),
        )
        // Yields null until data is present.
        delegates.add(
            DelegateAdapterItem(
                PrimaryTabsDelegate(
                    this@MeridiansDetailActivity,
                    api.map { res: Resource<MeridiansDetail> ->
                        res.data?.keyPairs
                    },
                ),
                LinearLayoutHelper(),
            ),
        )
        delegates.add(
            DelegateAdapterItem(
                SecondaryTabsDelegate(
                    this@MeridiansDetailActivity,
                    api.map { res: Resource<MeridiansDetail> ->
                        res.data?.extraPairs
                    },
                ),
                LinearLayoutHelper(),
            ),
        )
        adapter.setDelegates(delegates)
        recyclerView.adapter = adapter
        RefreshLoader(recyclerView).attach(this@MeridiansDetailActivity, api)
        bindListeners(layoutManager, api, adapter)
    }

    private fun ActivityMeridiansDetailBinding.bindListeners(
        layoutManager: VirtualLayoutManager,
        api: MeridiansDetailLiveData,
        adapter: DelegateAdapter,
    ) {
        // Every emission goes to bindDetail, which ignores unsuccessful results, so a failed
        // reload keeps the previous tabs.
        api.observe(this@MeridiansDetailActivity) { res ->
            bindDetail(res)
        }
        // With totalScrollRange 300, offset -300 gives 2; offsets 0 or -120 give 1.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { bar, offset ->
            appBarState = if (offset != 0 && offset + bar.totalScrollRange == 0) 2 else 1
        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // The tab index picked at the last idle scroll; starts at 0, the first tab.
            private var lastIndex = 0

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // select the tab of the section shown at the top
                        val viewPosition = layoutManager.findFirstVisibleItemPosition()
                        // The first visible row's view type maps back to its section index,
                        // shifted past the detail section: a row of section 2 gives tab 1, while
                        // sections 0 and 1 both give tab 0.
                        val currentIndex = DelegateAdapter.indexOfViewType(adapter.getItemViewType(viewPosition)).previousPosition()
                        // Nothing to do when the section at the top has not changed since the last
                        // rest.
                        if (currentIndex == lastIndex) {
                            return
                        }
                        if (tabSelectionLock != 0) {
                            return
                        }
                        // The lock spans the synchronous select() so the resulting onTabSelected
                        // call returns without scrolling; it is cleared right after.
                        tabSelectionLock = 1
                        tabLayout.getTabAt(currentIndex)?.select()
                        lastIndex = currentIndex
                        tabSelectionLock = 0
                    }
                }
            }
        })
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tabSelectionLock != 0) {
                    return
                }
                // bindDetail tags keyPairs tabs 1 and extraPairs tabs 2; a missing tag falls back
                // to 0.
                val tabIndex = (tab?.tag as? Int) ?: 0
                val index = adapter.positionOfTab(tabIndex)
                // When positionOfTab reports index 0 for this tag, the tap neither scrolls nor
                // changes the app bar.
                if (index.index == 0) {
                    return
                }
                // The tabs follow the rows one to one from the first tab section on, so a tab's
                // position counts from that section's first row; never below row 0.
                val pos = max(adapter.positionOfTab(1).offset + (tab?.position ?: 0), 0)
                // If positionOfTab(1).offset is 1 and the tapped tab sits at position 3, pos is 4
                // and row 4 is brought to the top.
                layoutManager.scrollToPositionWithOffset(pos, 0)
                // Jumping to row 4 while appBarState is 1 collapses the bar; jumping to row 0
                // while it is 2 expands it; any other pair leaves the bar as it is.
                if (pos > 0 && appBarState == 1) {
                    appBarLayout.setExpanded(false)
                } else if (pos == 0 && appBarState == 2) {
                    appBarLayout.setExpanded(true)
                }
            }

            // Unselect and reselect need no action, so tapping the current tab again does not
            // scroll.
            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
    }

    /**
     * Only successful results change the screen. Tabs are rebuilt from scratch, so a reload does
     * not duplicate them, and keyPairs tabs come before extraPairs tabs in the same order as the
     * sections.
     */
    private fun ActivityMeridiansDetailBinding.bindDetail(res: Resource<MeridiansDetail>) {
        if (res.isSuccess) {
            detail = res.data
            tabLayout.removeAllTabs()
            res.data?.keyPairs?.forEach {
                tabLayout.addTab(tabLayout.newTab().setText(it.first).setTag(1))
            }
            res.data?.extraPairs?.forEach {
                tabLayout.addTab(tabLayout.newTab().setText(it.first).setTag(2))
            }
            // Keeps the share item in step when data arrives after the menu was built; the item is
            // absent until the menu is inflated.
            toolbar.menu.findItem(R.id.menuItemShare)?.also { menuItem ->
                menuItem.isVisible = !res.data?.shareUrl.isNullOrEmpty()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityMeridiansDetailBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_meridians_detail,
            BindingComponent(),
        )
        // Gives the layout the screen height in pixels.
        binding.screenHeight = resources.displayMetrics.heightPixels
        // Must come before setupContent and before any menu callback reads api.
        api = MeridiansDetailLiveData(type, detailId)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick)
        binding.toolbar.setOnMenuItemClickListener(this::onMenuItemClick)
        binding.setupContent(api)
        // Only when ads are enabled; every ad returned is placed in the same adFrame.
        if (AppSettings().isAdEnabled()) {
            AdLoader.with(
                this,
                RealmAds.queryAdsByKeyFromDefaultRealm("content", "meridians"),
            ).loadAd(object : AdBinder() {
                override fun findAdFrame(activity: Activity?, ad: Ad?): FrameLayout? {
                    return binding.adFrame
                }
            })
        }
    }

    private fun onNavigationClick(ignore: View) {
        finish()
    }

    /**
     * Returns true for every item, even ones it does not handle; sharing needs loaded data.
     */
    private fun onMenuItemClick(item: MenuItem): Boolean {
        val meridiansDetail = api.value?.data
        if (meridiansDetail != null && item.itemId == R.id.menuItemShare) {
            ViewModelUtils.obtain(this, ShareController::class.java, true)
                .share(meridiansDetail)
        }
        return true
    }

    private fun onFavoriteClick(view: View) {
        // Requests the opposite of the current state and shows whatever FavoriteManager returns;
        // the lambda fills the cache from the latest loaded data.
        view.isSelected = FavoriteManager.toggle(api.favoriteId, !view.isSelected, 1) { cache: SearchCache ->
            val result = api.value?.data
            cache.imageUrl = result?.shareUrl
            // Uses the code with a fixed prefix when desc is null, and null when both are.
            cache.description = result?.desc ?: result?.code?.let { "国码: $it" }
            cache.title = result?.title

        }
    }

    /**
     * May run before data arrives, which is why bindDetail sets the share visibility again.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_meridians_detail, menu)
        val menuItem = menu.findItem(R.id.menuItemShare)
        if (menuItem != null) {
            menuItem.isVisible = !api.value?.data?.shareUrl.isNullOrEmpty()
        }
        val favoriteItem = menu.findItem(R.id.menuItemFavorite)
        if (favoriteItem != null) {
            favoriteItem.isVisible = type.toBoolean()
            favoriteItem.actionView?.also {
                // The favorite view's selected state starts from FavoriteManager for this
                // favoriteId.
                it.isSelected = FavoriteManager.isFavorite(api.favoriteId, 1)
                it.setOnClickListener(this::onFavoriteClick)
            }
        }
        return super.onCreateOptionsMenu(menu)
    }


    /**
     * Maps a section index to a tab index: 2 gives 1, 1 and 0 both give 0, never negative.
     */
    private fun Int.previousPosition() = max(0, this - 1)

}
