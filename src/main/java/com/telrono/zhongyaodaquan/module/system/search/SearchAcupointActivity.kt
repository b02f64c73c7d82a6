/*
 * Shows a refreshable, paged list of SearchCache rows that SymptomAcupointsApi loads for the id
 * passed to the /search/acupoint route, with the route's title in the toolbar. onCreate inflates
 * the layout, sets up the toolbar, then gives one api instance to RefreshLoader and, with the
 * adapter's data source, to PagedListBinder.
 */
package com.telrono.zhongyaodaquan.module.system.search

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.telrono.zhongyaodaquan.R
import com.telrono.zhongyaodaquan.data.entries.SearchCache
import toolbar.ToolbarUtils
import paging.PagedListBinder
import databinding.AcupointBinding
import databinding.ItemCacheBinding
import base.BaseToolbarActivity
import adapter.BaseListAdapter
import searchadapter.AcupointSearchAdapter
import loader.RefreshLoader
import api.SymptomAcupointsApi
import kotlin.jvm.JvmField

@Route(path = "/search/acupoint")
class SearchAcupointActivity : BaseToolbarActivity() {

    /**
     * Route extra named id, passed unchanged to SymptomAcupointsApi; stays null when none was
     * injected.
     */
    @JvmField
    @Autowired(name = "id")
    var activityId: String? = null

    /**
     * Route extra named title; a null leaves the toolbar without a title.
     */
    @JvmField
    @Autowired(name = "title")
    var activityTitle: String? = null

    /**
     * Inflated on first access in setContentView, so every later use reaches the same view tree.
     */
    val binding: AcupointBinding by lazy { AcupointBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener({
            finish()
        })
        binding.toolbar.title = activityTitle
        ToolbarUtils.setup(binding.toolbar)

        // The same api instance goes to both the refresh loader and the paged binder, so
        // refreshing and paging run the same query.
        val api = SymptomAcupointsApi(activityId)
        val recordAdapter: BaseListAdapter<SearchCache, ItemCacheBinding> = AcupointSearchAdapter(this)
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(this@SearchAcupointActivity)
            adapter = recordAdapter
        }
        RefreshLoader(binding.refreshLayout).attach(this@SearchAcupointActivity, api)
        PagedListBinder.bind(
                this@SearchAcupointActivity,
                recordAdapter.dataSource(), api, binding.refreshLayout, binding.recyclerView)
    }
}
