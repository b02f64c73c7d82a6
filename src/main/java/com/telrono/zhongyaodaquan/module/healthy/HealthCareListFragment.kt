/*
 * Shows a paged list of health-care entries, with dividers, for one category id and type. The api
 * is created once in onCreate from values ARouter injects, so it outlives the view. onViewCreated
 * builds a fresh adapter each time and binds it to that api through both PagedListBinder and
 * RefreshLoader, which share the same refresh layout.
 */
package com.telrono.zhongyaodaquan.module.healthy

import adapter.HealthCareListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import api.HealthCareListApi
import base.BaseFragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import databinding.HealthCareListBinding
import paging.PagedListBinder
import loader.RefreshLoader

@Keep
class HealthCareListFragment : BaseFragment() {

    /**
     * Stays 0 when no id is injected, and that value is passed to the api as it is.
     */
    @JvmField
    @Autowired(name = "id")
    var categoryId: Int = 0

    @JvmField
    @Autowired(name = "type")
    var type: String? = null

    @Suppress("LateinitUsage")
    lateinit var api: HealthCareListApi

    @Suppress("LateinitUsage")
    lateinit var binding: HealthCareListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the api is built, or the api gets the default id and type.
        ARouter.getInstance().inject(this)
        api = HealthCareListApi(categoryId, type)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = HealthCareListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(view.context)
        val adapter = HealthCareListAdapter(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL))
        PagedListBinder.bind(
            this,
            adapter.pagedList(),
            api,
            binding.refreshLayout,
            binding.recyclerView
        )
        RefreshLoader(binding.refreshLayout).attach(this, api)
    }
}
