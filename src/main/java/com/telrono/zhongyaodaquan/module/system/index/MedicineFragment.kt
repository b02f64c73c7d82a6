/*
 * Lists the medicine categories in one RowAdapter. The request reshapes the raw answer before
 * ApiRequest sees it, and a tap opens the "/search/medicine" route with the category's title as
 * its key. RefreshLoader ties the request to the view's lifecycle.
 */
package com.telrono.zhongyaodaquan.module.system.index

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import category.BaseCategory
import com.alibaba.android.arouter.launcher.ARouter
import com.telrono.zhongyaodaquan.R
import core.ApiProvider
import databinding.FragmentMedicineBinding
import databinding.ItemMedicineBinding
import loader.RefreshLoader
import response.ApiResponse

/** The medicine tab (getCategory): the medicine categories, each opening the medicine search for its title. */
class MedicineFragment : BaseFragment() {

    /**
     * The data's "list" array is parsed element by element with ApiProvider's Gson into
     * BaseCategory, while code and msg pass through unchanged; missing data or a missing list
     * yields null data.
     */
    private val categories = ApiRequest { api ->
        api.medicineCategory().map { response ->
            ApiResponse(response.code, response.msg, response.data?.getAsJsonArray("list")
                ?.map { ApiProvider.getInstance().gson.fromJson(it, BaseCategory::class.java) })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentMedicineBinding>(inflater, R.layout.fragment_medicine, container, false)
        val rows = RowAdapter<ItemMedicineBinding, BaseCategory>(R.layout.item_medicine, { row, category -> row.item = category },
            { context, category -> ARouter.getInstance().build("/search/medicine").withString("key", category.title).navigation(context) })
        binding.recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        binding.recyclerView.adapter = rows
        RefreshLoader(binding.recyclerView).attach(viewLifecycleOwner, categories)
        // Each result replaces all rows, and a result with null data clears them.
        categories.observe(viewLifecycleOwner) { result -> rows.items.replace(result.data.orEmpty()) }
        return binding.root
    }
}
