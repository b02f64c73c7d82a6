/*
 * Feeds the picture sections of a detail to a data-bound list. Each pair's first is the row's
 * title, and its second is the address RKImageLoader loads into the row's image.
 */
package sections

import adapter.BaseListAdapter
import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.alrinor.library.utils.imageloader.RKImageLoader
import com.telrono.zhongyaodaquan.R
import databinding.ItemMeridiansImageBinding

/**
 * The pictures of a detail (item_meridians_image: a title and the image of its address), one row
 * for each pair of title and address, after the text sections; each has its tab.
 */
class SecondaryTabsDelegate(activity: Activity, pairs: LiveData<List<Pair<String, String>>?>) :
    BaseListAdapter<Pair<String, String>, ItemMeridiansImageBinding>(R.layout.item_meridians_image) {

    init {
        // The activity must be a LifecycleOwner. Each emission replaces the rows, and null clears
        // them.
        pairs.observe(activity as LifecycleOwner) { dataSource().replace(it ?: emptyList()) }
    }

    override fun onBind(binding: ItemMeridiansImageBinding, item: Pair<String, String>) {
        binding.title = item.first
        RKImageLoader.getInstance().loadImage(item.second, binding.image)
    }
}
