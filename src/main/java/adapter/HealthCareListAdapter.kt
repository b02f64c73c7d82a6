/*
 * A RecyclerView adapter over the SearchCache rows held in the ListHolder that pagedList() returns
 * for filling. Each row binds its item into item_health_care, and a tap calls the item's
 * defaultJump with the fragment's context.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.telrono.zhongyaodaquan.R
import com.telrono.zhongyaodaquan.data.entries.SearchCache
import databinding.ItemHealthCareBinding
import paging.ListHolder

/** The articles of a category (item_health_care); a row opens its article. */
class HealthCareListAdapter(private val fragment: Fragment) :
    RecyclerView.Adapter<HealthCareListAdapter.Holder>() {

    private val items = ListHolder<SearchCache>(this)

    fun pagedList(): ListHolder<SearchCache> = items

    class Holder(val binding: ItemHealthCareBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = DataBindingUtil.inflate<ItemHealthCareBinding>(
            LayoutInflater.from(parent.context), R.layout.item_health_care, parent, false
        )
        /**
         * The listener is set once per holder and reads the item bound at tap time, so a recycled
         * row opens its current item. A row with no item does nothing.
         */
        return Holder(binding).also { holder ->
            binding.root.setOnClickListener { holder.binding.item?.defaultJump(fragment.requireContext()) }
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.item = items[position]
        holder.binding.executePendingBindings()
    }

    override fun getItemCount(): Int = items.size
}
