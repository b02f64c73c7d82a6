/*
 * Lists search results as data-bound rows. The row's layout variable item gets the SearchCache,
 * and a tap runs that entry's defaultJump with the activity as context.
 */
package searchadapter

import adapter.BaseListAdapter
import android.app.Activity
import com.telrono.zhongyaodaquan.R
import com.telrono.zhongyaodaquan.data.entries.SearchCache
import databinding.ItemCacheBinding

/**
 * Found items in item_cache rows (title and description); a tap opens the item's own screen.
 */
class AcupointSearchAdapter(private val activity: Activity) :
    BaseListAdapter<SearchCache, ItemCacheBinding>(R.layout.item_cache) {

    override fun onBind(binding: ItemCacheBinding, item: SearchCache) {
        binding.item = item
    }

    override fun onItemClick(item: SearchCache) {
        item.defaultJump(activity)
    }
}
