/*
 * A RecyclerView adapter with at most one row, shown only while the wrapped history is non-empty.
 * It registers on the history's changes at construction, so the header appears or vanishes
 * whenever the history reports a whole change.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.telrono.zhongyaodaquan.R
import databinding.ItemHint2Binding
import scheme.SchemeJump

/**
 * The history's heading (item_hint2): its title and an action under it, shown while the history
 * holds keys. A tap on the action runs jump and, when it ran, reads the history again.
 */
class HistoryHeaderAdapter(
    private val fragment: Fragment,
    private val title: String,
    private val action: String,
    private val jump: SchemeJump,
    private val wrapper: HistoryAdapterWrapper,
) : RecyclerView.Adapter<BaseListAdapter.BindingHolder<ItemHint2Binding>>() {

    init {
        wrapper.onChanged { notifyDataSetChanged() }
    }

    override fun getItemCount(): Int = if (wrapper.isEmpty()) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseListAdapter.BindingHolder<ItemHint2Binding> =
        BaseListAdapter.BindingHolder(DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.item_hint2, parent, false))

    override fun onBindViewHolder(holder: BaseListAdapter.BindingHolder<ItemHint2Binding>, position: Int) {
        holder.binding.title = title
        holder.binding.subTitle = action
        holder.binding.executePendingBindings()
        // The click listener is replaced on each bind. refresh runs only when defaultJump returns
        // true, and requireContext throws if the fragment is no longer attached.
        holder.binding.hintSubTitle.setOnClickListener {
            if (jump.defaultJump(fragment.requireContext())) {
                wrapper.refresh()
            }
        }
    }
}
