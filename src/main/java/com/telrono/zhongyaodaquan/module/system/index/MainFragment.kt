/*
 * Builds the home tab's list from one index request. Two RowAdapters, the categories and the
 * links, are joined in a ConcatAdapter so they scroll as one list. RefreshLoader ties the request
 * to the view's lifecycle, and each result replaces both adapters' items, so rows from an earlier
 * load never remain.
 */
package com.telrono.zhongyaodaquan.module.system.index

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.telrono.zhongyaodaquan.R
import com.telrono.zhongyaodaquan.data.entries.health.HealthCareCategory
import databinding.FragmentMianBinding
import databinding.ItemCategoryRecyclerBinding
import databinding.ItemSearchKeyBinding
import home.HealthIndex
import loader.RefreshLoader

/**
 * The home tab (getIndex): the health-care categories, each opening its pager, then the rows
 * opening the route each one names (the searches, the video list) with its title.
 */
class MainFragment : BaseFragment() {

    /**
     * Held by the fragment and not by its view, so the request and its last result outlive a
     * recreated view and are observed again by the new one.
     */
    private val index = ApiRequest { it.index() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentMianBinding>(inflater, R.layout.fragment_mian, container, false)
        val categories = RowAdapter<ItemCategoryRecyclerBinding, HealthCareCategory>(R.layout.item_category_recycler,
            { row, category -> row.item = category }, { context, category -> category.defaultJump(context) })
        val links = RowAdapter<ItemSearchKeyBinding, HealthIndex.Link>(R.layout.item_search_key,
            { row, link -> row.str = link.title },
            { context, link -> ARouter.getInstance().build(link.path).withString("title", link.title).navigation(context) })
        binding.recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        // ConcatAdapter shows its adapters in the order given, so the categories come before the
        // links.
        binding.recyclerView.adapter = ConcatAdapter(categories, links)
        RefreshLoader(binding.recyclerView).attach(viewLifecycleOwner, index)
        // Observed with the view's lifecycle, so the observer of a destroyed view is removed and a
        // new view adds only its own.
        index.observe(viewLifecycleOwner) { result ->
            categories.items.replace(result.data?.categories.orEmpty())
            links.items.replace(result.data?.links.orEmpty())
        }
        return binding.root
    }
}
