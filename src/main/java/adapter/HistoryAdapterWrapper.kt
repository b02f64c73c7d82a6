/*
 * Wraps a HistoryRecordAdapter: emptiness comes from its item count and refresh is passed through.
 * onChanged registers a data observer that fires only on whole-list onChanged notifications, not
 * on range changes.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import searchadapter.HistoryRecordAdapter

/**
 * What the history's header sees of the history: whether it holds keys, when that changes, and a
 * way to read it again.
 */
class HistoryAdapterWrapper(private val adapter: HistoryRecordAdapter) {

    fun isEmpty(): Boolean = adapter.itemCount == 0

    fun refresh() = adapter.refresh()

    fun onChanged(listener: () -> Unit) = adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = listener()
    })
}
