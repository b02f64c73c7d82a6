/*
 * Shows recent searches as a virtual-layout list: a header row with a clear action above a
 * staggered grid of history records read from Realm. One Realm is opened lazily through
 * obtainRealm, shared by the record adapter and the clear action, and closed in onDestroyView. The
 * search type comes from a SearchHistoryViewModel looked up through the fragment's host, and the
 * clear action deletes only records of that type.
 */
package com.telrono.zhongyaodaquan.module.system.search

import delegate.DelegateAdapter
import delegate.DelegateAdapterItem
import androidx.core.text.EMPTY_VALUE
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.BaseLayoutHelper
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.telrono.zhongyaodaquan.R
import databinding.HistoryFragmentBinding
import viewmodel.SearchHistoryViewModel
import base.BaseFragment
import adapter.HistoryAdapterWrapper
import adapter.HistoryHeaderAdapter
import io.realm.Realm
import searchadapter.HistoryRecordAdapter
import core.ViewModelUtils
import scheme.SchemeJump
import repository.HistoryRepository
import database.RealmHolder

class SearchHistoryFragment : BaseFragment() {
    lateinit var binding: HistoryFragmentBinding

    /**
     * Null until obtainRealm runs and again after onDestroyView; only this class assigns it.
     */
    var realm: Realm? = null
        private set

    /**
     * Returns the cached instance or opens RealmHolder.defaultRealm() and caches it, so calls
     * within one view lifetime share a Realm.
     */
    private fun obtainRealm(): Realm {
        return realm ?: RealmHolder.defaultRealm().also {
            realm = it
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HistoryFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Resetting to null makes the next onViewCreated open a fresh Realm instead of reusing a
     * closed one, and turns a later clear action into a no-op.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        realm?.close()
        realm = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Looked up through ViewModelUtils.hostOf(this) rather than this fragment; the !! throws
        // when the lookup returns null.
        val viewModel = ViewModelUtils.obtainViewModel(ViewModelUtils.hostOf(this), SearchHistoryViewModel::class.java, true)!!
        val defaultMargin = resources.getDimensionPixelSize(R.dimen.default_margin)
        val defaultMarginDouble = resources.getDimensionPixelSize(R.dimen.default_margin_double)
        binding.recyclerView.run {
            setHasFixedSize(true)
            layoutManager = VirtualLayoutManager(view.context)
            // DelegateAdapter needs the RecyclerView's own VirtualLayoutManager; the cast holds
            // because the line above set it.
            adapter = DelegateAdapter(layoutManager as VirtualLayoutManager).apply {
                val list = mutableListOf<DelegateAdapter.DelegateItem>()
                // Built first so the same instance is both wrapped for the header and added as the
                // grid section.
                val historyAdapter = HistoryRecordAdapter(this@SearchHistoryFragment, obtainRealm())
                val headerLayout: BaseLayoutHelper = LinearLayoutHelper()
                headerLayout.setMarginLeft(defaultMargin)
                headerLayout.setMarginRight(defaultMargin)
                list.add(DelegateAdapterItem(HistoryHeaderAdapter(
                        this@SearchHistoryFragment, "最近搜索", "清空", object : SchemeJump {
                    // Returns true even when realm is already null and nothing is deleted.
                    override fun defaultJump(context: Context): Boolean {
                        // Clears the stored search history of the current search type
                        realm?.executeTransaction { transactionRealm ->
                            HistoryRepository.query(transactionRealm, viewModel.searchType()).deleteAll()
                        }
                        return true
                    }

                    override fun getScheme(): String = String.EMPTY_VALUE
                }, HistoryAdapterWrapper(historyAdapter)), headerLayout))
                // Both gaps in the grid are the double margin, while the sides use the single
                // margin.
                list.add(DelegateAdapterItem(historyAdapter, StaggeredGridLayoutHelper().also {
                    it.setMarginLeft(defaultMargin)
                    it.setMarginRight(defaultMargin)
                    it.setHGap(defaultMarginDouble)
                    it.setVGap(defaultMarginDouble)
                }))
                // List order is screen order: header, then records.
                this.setDelegates(list)
            }
        }
    }
}
