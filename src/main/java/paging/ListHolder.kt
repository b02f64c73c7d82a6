/*
 * Exposes the items as a read-only list. Only replace and append change them, and each of these
 * tells the adapter.
 */
package paging

import androidx.recyclerview.widget.RecyclerView

/**
 * The items an adapter shows, which PagedListBinder fills page by page. The adapter keeps one
 * (`ListHolder(this)`), reads its size and items, and is told of each change.
 */
class ListHolder<T>(private val adapter: RecyclerView.Adapter<*>) : AbstractList<T>() {

    private val items = ArrayList<T>()

    override val size: Int get() = items.size

    override fun get(index: Int): T = items[index]

    fun replace(list: List<T>) {
        items.clear()
        items.addAll(list)
        adapter.notifyDataSetChanged()
    }

    fun append(list: List<T>) {
        val start = items.size
        items.addAll(list)
        // Only the new rows are announced: with 20 rows held and 10 appended, rows 20 to 29 are
        // inserted.
        adapter.notifyItemRangeInserted(start, list.size)
    }
}
