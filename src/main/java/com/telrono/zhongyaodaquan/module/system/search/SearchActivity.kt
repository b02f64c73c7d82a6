/*
 * A search screen driven by the key LiveData of SearchHistoryViewModel. The input's search action
 * and a key given by the route both call search, and the observer's show switches between the
 * history fragment and the results. The first non-empty key builds the paged results in
 * bindResults; later keys only update searchedKey and refresh the same source. Subclasses supply
 * the hint and the search type.
 */
package com.telrono.zhongyaodaquan.module.system.search

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.telrono.zhongyaodaquan.R
import com.telrono.zhongyaodaquan.data.entries.SearchCache
import com.telrono.zhongyaodaquan.data.source.ApiSource
import core.ApiProvider
import core.ViewModelUtils
import databinding.ActivitySearchBinding
import loader.RefreshLoader
import paging.PagedListBinder
import paging.PagedSource
import searchadapter.AcupointSearchAdapter
import viewmodel.SearchHistoryViewModel

/**
 * A search screen: the key box, under it the kept keys of this search (SearchHistoryFragment)
 * while no key is searched, else the found items page by page; a found item opens its own screen.
 * A key given by the route ("key") is searched at once. A search of an empty key shows the history.
 */
abstract class SearchActivity : BaseActivity() {

    /**
     * A plain JVM field, so ARouter's injection can assign it from the route.
     */
    @JvmField
    var key: String? = null

    private lateinit var binding: ActivitySearchBinding

    private lateinit var viewModel: SearchHistoryViewModel

    /** The key the results are of; the paged source reads it for each page. */
    private var searchedKey = ""

    private var results: PagedSource<SearchCache>? = null

    abstract fun getSearchHint(): String

    /** 0 herb, 1 meridian, 2 symptom, 3 article. */
    abstract fun getSearchType(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection comes first, so key is set before it is read at the end of onCreate.
        ARouter.getInstance().inject(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search)
        binding.hint = getSearchHint()
        // Kept in the activity's store, so the model and its key survive a configuration change.
        viewModel = ViewModelUtils.obtain(this, SearchHistoryViewModel::class.java, true)
        viewModel.setSearchType(getSearchType())
        // After a recreation the fragment manager restores the history fragment itself; adding it
        // again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.historyFrame, SearchHistoryFragment()).commitNow()
        }
        binding.searchInput.setOnEditorActionListener { input, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also {
                if (it) viewModel.search(input.text.toString())
            }
        }
        // After a recreation the kept key is delivered again, and since results is null then, a
        // non-empty key builds the results anew.
        viewModel.key.observe(this) { show(it) }
        // Only on first creation, so a rotation does not search the route's key again over a key
        // the user entered later.
        if (savedInstanceState == null && key != null) {
            viewModel.search(key!!)
        }
    }

    private fun show(key: String) {
        // Sets the text only when it differs, so a key typed in the box does not reset the user's
        // text and cursor.
        if (binding.searchInput.text.toString() != key) {
            binding.searchInput.setText(key)
        }
        binding.historyFrame.visibility = if (key.isEmpty()) View.VISIBLE else View.GONE
        binding.resultFrame.visibility = if (key.isEmpty()) View.GONE else View.VISIBLE
        if (key.isEmpty()) {
            return
        }
        searchedKey = key
        // The first key creates the source; after that a refresh reloads the same source, which
        // reads the new searchedKey.
        results?.refresh() ?: bindResults()
    }

    private fun bindResults() {
        val api = ApiProvider.getInstance().create(ApiSource::class.java)
        // The lambda reads searchedKey at each page request, not when it is built, so one source
        // serves every key.
        val source = PagedSource<SearchCache>(SearchCache::class.java) { page ->
            api.search(METHOD, searchedKey, getSearchType(), page)
        }
        results = source
        val adapter = AcupointSearchAdapter(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        RefreshLoader(binding.refreshLayout).attach(this, source)
        PagedListBinder.bind(this, adapter.dataSource(), source, binding.refreshLayout, binding.recyclerView)
    }

    private companion object {
        /** The server's one search method: v1/zhongyao/search. */
        const val METHOD = "search"
    }
}
