/*
 * Shows PermissionItem rows in a RecyclerView through ListAdapter, which diffs each submitted list
 * against the previous one. Rows are matched by name and redrawn when any field differs. The
 * granted state is read from the system on every bind and is not stored in the item, so a change
 * shows only when the row is bound again.
 */
package com.telrono.zhongyaodaquan.module.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.telrono.zhongyaodaquan.R

/** The permission rows: name, what it is for and whether it is granted; a tap hands the row on. */
class PermissionAdapter(private val onClick: (PermissionItem) -> Unit) :
    ListAdapter<PermissionItem, PermissionAdapter.Holder>(object : DiffUtil.ItemCallback<PermissionItem>() {
        /**
         * Two rows with the same name count as one row, so names should be unique within a list.
         */
        override fun areItemsTheSame(oldItem: PermissionItem, newItem: PermissionItem) = oldItem.name == newItem.name
        override fun areContentsTheSame(oldItem: PermissionItem, newItem: PermissionItem) = oldItem == newItem
    }) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.permissionName)!!
        val desc: TextView = view.findViewById(R.id.permissionDesc)!!
        val state: TextView = view.findViewById(R.id.permissionState)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_app_permission, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.name.text = item.name
        holder.desc.text = item.desc
        // A row asking several permissions shows as granted only when all of them are granted.
        holder.state.text = if (PermissionChecker.isGranted(item, holder.itemView.context)) "已允许" else "未允许"
        // The listener captures the item bound here, so a reused holder hands on its current item.
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
