/*
 * Sets up three links. The refresh listener and the scroll listener ask the source for pages, and
 * the observer writes each successful page into the ListHolder, page 1 through replace and later
 * pages through append.
 */
package paging

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Joins a paged source to a list on screen: the next page is asked for when the recycler shows its
 * last rows, a pull on the refresh layout loads page 1 again, and each page goes into the list
 * holder (page 1 replaces what it held, later pages are appended).
 */
object PagedListBinder {

    /** The next page is asked for once one of the last this many rows is in view. */
    private const val PRELOAD = 2

    @JvmStatic
    fun <T> bind(
        owner: LifecycleOwner,
        list: ListHolder<T>,
        source: PagedSource<T>,
        refreshLayout: SwipeRefreshLayout,
        recycler: RecyclerView,
    ) {
        refreshLayout.setOnRefreshListener { source.refresh() }
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Also called after each layout, so a page too short to fill the list pulls the next.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (nearEnd(recyclerView)) source.loadNext()
            }
        })
        source.observe(owner, Observer { result ->
            refreshLayout.isRefreshing = false
            val page = result.data
            // A failed result or one without data leaves the list untouched. The spinner was
            // stopped above in either case.
            if (!result.isSuccess || page == null) return@Observer
            if (page.page == 1) list.replace(page.items) else list.append(page.items)
        })
    }

    private fun nearEnd(recycler: RecyclerView): Boolean {
        // Other layout managers fall back to whether the list can still scroll down.
        val layoutManager = recycler.layoutManager as? LinearLayoutManager
            ?: return !recycler.canScrollVertically(1)
        // With 20 rows and PRELOAD 2, the next page is asked for once row 18 or 19 shows. With no
        // rows, -1 ≥ -2, so an empty list counts as near the end.
        return layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - PRELOAD
    }
}
