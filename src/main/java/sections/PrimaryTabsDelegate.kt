/*
 * Feeds the text sections of a detail to a data-bound list: each pair's first goes to title, its
 * second to str.
 */
package sections

import adapter.BaseListAdapter
import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.telrono.zhongyaodaquan.R
import databinding.ItemMeridiansInfoBinding

/**
 * The text sections of a detail (item_meridians_info: a title and its text), one row for each pair
 * of title and text, in order; each has its tab.
 */
class PrimaryTabsDelegate(activity: Activity, pairs: LiveData<List<Pair<String, String>>?>) :
    BaseListAdapter<Pair<String, String>, ItemMeridiansInfoBinding>(R.layout.item_meridians_info) {

    init {
        // The activity must be a LifecycleOwner. Each emission replaces the rows, and null clears
        // them.
        pairs.observe(activity as LifecycleOwner) { dataSource().replace(it ?: emptyList()) }
    }

    override fun onBind(binding: ItemMeridiansInfoBinding, item: Pair<String, String>) {
        binding.title = item.first
        binding.str = item.second
    }
}
