/*
 * A RecyclerView adapter that inflates one data-bound layout per row and leaves the binding of an
 * item to subclasses. Rows come from the ListHolder returned by dataSource(). onBindViewHolder
 * reads the item at the position, hands it with the binding to onBind, flushes the bindings and
 * wires the tap to onItemClick.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import paging.ListHolder

/**
 * Rows of one data-bound layout over the items of dataSource(), which PagedListBinder fills. A row
 * gets its item in onBind and a tap on it goes to onItemClick.
 */
abstract class BaseListAdapter<T, B : ViewDataBinding>(private val layoutId: Int) :
    RecyclerView.Adapter<BaseListAdapter.BindingHolder<B>>() {

    private val items = ListHolder<T>(this)

    fun dataSource(): ListHolder<T> = items

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder<B> =
        BindingHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), layoutId, parent, false))

    override fun onBindViewHolder(holder: BindingHolder<B>, position: Int) {
        val item = items[position]
        onBind(holder.binding, item)
        // Applies the bindings now, so a recycled row never shows its previous item for a frame.
        holder.binding.executePendingBindings()
        holder.itemView.setOnClickListener { onItemClick(item) }
    }

    protected abstract fun onBind(binding: B, item: T)

    protected open fun onItemClick(item: T) {
    }

    class BindingHolder<B : ViewDataBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root)
}
