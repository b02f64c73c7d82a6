/*
 * Feeds MeridiansDetail values to a data-bound list whose rows show a detail's head; the layout
 * reads the fields from item.
 */
package sections

import adapter.BaseListAdapter
import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.alrinor.library.utils.imageloader.RKImageLoader
import com.telrono.zhongyaodaquan.R
import com.telrono.zhongyaodaquan.data.entries.meridians.MeridiansDetail
import databinding.ItemMeridiansIntroBinding

/**
 * The head of a meridian or acupoint detail (item_meridians_intro: its name and summary, its
 * meridian, code and picture where given), one row for each detail that details gives.
 */
class SingleDetailDelegate(activity: Activity, details: LiveData<List<MeridiansDetail>>) :
    BaseListAdapter<MeridiansDetail, ItemMeridiansIntroBinding>(R.layout.item_meridians_intro) {

    init {
        // The activity must be a LifecycleOwner. Each emission of details replaces all rows.
        details.observe(activity as LifecycleOwner) { dataSource().replace(it) }
    }

    override fun onBind(binding: ItemMeridiansIntroBinding, item: MeridiansDetail) {
        binding.item = item
        // The picture is loaded only when diagram is given.
        item.diagram?.let { RKImageLoader.getInstance().loadImage(it, binding.itemDiagram) }
    }
}
