/*
 * Shows a titled list of videos that pages in and can be refreshed. onCreate inflates the binding,
 * sets up the toolbar from the routed title, and builds a VirtualLayoutManager with one delegate
 * section: HealthyListAdapter inside a LinearLayoutHelper with top and bottom margins. The
 * recycler gets its layout manager and adapter first. Then a single VideoListApi is handed to both
 * RefreshLoader and PagedListBinder, so refresh gestures and pages of results land in the same
 * adapter's items.
 */
package com.telrono.zhongyaodaquan.module.healthy.video

import delegate.DelegateAdapter
import delegate.DelegateAdapterItem
import android.os.Bundle
import android.view.View
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.telrono.zhongyaodaquan.R
import toolbar.ToolbarUtils
import paging.PagedListBinder
import databinding.HealthyListBinding
import base.BaseToolbarActivity
import adapter.HealthyListAdapter
import api.VideoListApi
import loader.RefreshLoader
import kotlin.jvm.JvmField

/**
 * Registered with ARouter under this path; callers pass id, title and type as intent extras, and
 * the matching injector class copies them into the fields below.
 */
@Route(path = "/video/list")
class HealthyListActivity : BaseToolbarActivity() {

    @Autowired(name = "id")
    @JvmField
    var listId: String? = null

    @Autowired(name = "title")
    @JvmField
    var title: String? = null

    @Autowired(name = "type")
    @JvmField
    var listType: Int = 0

    /**
     * Lazy, so inflation happens on first use in onCreate, after super.onCreate, when
     * layoutInflater is ready.
     */
    val binding: HealthyListBinding by lazy { HealthyListBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick)
        binding.toolbar.title = title
        ToolbarUtils.setup(binding.toolbar)

        // The margin is applied once above and once below the whole linear section, not between
        // items.
        val margin = resources.getDimensionPixelSize(R.dimen.item_list_margin_horizontal)

        val api = VideoListApi()
        val layoutManager = VirtualLayoutManager(this)
        val adapter = DelegateAdapter(layoutManager)
        // Each DelegateItem pairs a child adapter with a layout helper; this screen has just one,
        // the video list.
        val adapters = mutableListOf<DelegateAdapter.DelegateItem>()

        val videoListAdapter = HealthyListAdapter(this)
        val videoConfig = LinearLayoutHelper().apply {
            marginTop = margin
            marginBottom = margin
        }
        adapters.add(DelegateAdapterItem(videoListAdapter, videoConfig))

        adapter.setDelegates(adapters)
        binding.recycler.layoutManager = layoutManager
        binding.recycler.adapter = adapter

        // The same api goes to the loader and the binder, so loaded pages reach
        // videoListAdapter.items and drive the refresh and recycler views.
        RefreshLoader(binding.refresh).attach(this, api)
        PagedListBinder.bind(this, videoListAdapter.items, api, binding.refresh, binding.recycler)
    }

    /**
     * The view argument is not read; the back arrow only closes this screen.
     */
    private fun onNavigationClick(view: View) {
        finish()
    }
}
