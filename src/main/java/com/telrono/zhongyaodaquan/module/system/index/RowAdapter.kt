/*
 * A generic RecyclerView adapter whose items live in a ListHolder made for it, so callers change
 * rows through items. Each row is inflated from layout with data binding. onBindViewHolder hands
 * the binding and item to bind, applies the bindings at once so the row is right when drawn, and
 * sets a tap that calls open.
 */
package com.telrono.zhongyaodaquan.module.system.index

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import paging.ListHolder

/** Rows of one data-bound layout: bind shows an item in its row, and a tap on the row opens it. */
class RowAdapter<B : ViewDataBinding, T>(
    private val layout: Int,
    private val bind: (B, T) -> Unit,
    private val open: (Context, T) -> Unit,
) : RecyclerView.Adapter<RowAdapter.Holder<B>>() {

    val items = ListHolder<T>(this)

    class Holder<B : ViewDataBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder<B> =
        Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), layout, parent, false))

    override fun onBindViewHolder(holder: Holder<B>, position: Int) {
        val item = items[position]
        bind(holder.binding, item)
        holder.binding.executePendingBindings()
        // The item is captured at each bind, so a reused holder opens the item it shows now.
        holder.itemView.setOnClickListener { open(it.context, item) }
    }

    override fun getItemCount(): Int = items.size
}
