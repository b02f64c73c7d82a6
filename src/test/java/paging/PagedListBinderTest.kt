/*
 * Wires a paged list the way a screen would. A PagedSource fetches pages, and a RowAdapter keeps
 * its rows in a ListHolder inside a DelegateAdapter on a VirtualLayoutManager. A RefreshLoader
 * sits on the SwipeRefreshLayout, and PagedListBinder ties the source to the rows, the refresh and
 * the scrolling. The fetch records each page asked for and answers with four rows named
 * "page.row", out of three pages. Scrolling to the end asks for the next page until the last, and
 * a refresh goes back to page 1 and replaces the rows.
 */
package paging

import android.app.Application
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import delegate.DelegateAdapter
import delegate.DelegateAdapterItem
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import loader.RefreshLoader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import response.ApiResponse

/** A list of three pages of four rows, set up as the video list screen sets up its own. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PagedListBinderTest {

    private val asked = ArrayList<Int>()
    /**
     * Each request is answered at once with a 200 response. For example, page 2 gives rows "2.1"
     * to "2.4", with totalPage 3 and pageSize 4.
     */
    private val source = PagedSource<String>(String::class.java) { page ->
        asked.add(page)
        val data = JsonObject().apply {
            add("list", JsonArray().apply { for (row in 1..4) add("$page.$row") })
            addProperty("page", page)
            addProperty("totalPage", 3)
            addProperty("pageSize", 4)
        }
        Observable.just(ApiResponse(200, "ok", data))
    }

    private class RowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The rows live in a ListHolder made with this adapter; PagedListBinder fills it, and
         * getItemCount reads its size.
         */
        val items = ListHolder<String>(this)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { height = 400 }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = items[position]
        }
        override fun getItemCount() = items.size
    }

    @Before
    fun requestInPlace() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

    @After
    fun resetRx() = RxJavaPlugins.reset()

    @Test
    fun pagesFollowTheScrollToTheLastAndARefreshStartsAgain() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val recycler = RecyclerView(activity)
        val refresh = SwipeRefreshLayout(activity).apply { addView(recycler) }
        // The refresh layout is given a height of 480 px inside the full-screen frame.
        activity.setContentView(FrameLayout(activity).apply { addView(refresh, -1, 480) })
        val layoutManager = VirtualLayoutManager(activity)
        val rows = RowAdapter()
        recycler.layoutManager = layoutManager
        recycler.adapter = DelegateAdapter(layoutManager).apply {
            setDelegates(listOf(DelegateAdapterItem(rows, LinearLayoutHelper())))
        }
        RefreshLoader(refresh).attach(activity, source)
        PagedListBinder.bind(activity, rows.items, source, refresh, recycler)
        idleMainLooper()
        // Binding asks only for page 1, which gives four rows.
        assertEquals(listOf(1), asked)
        assertEquals(4, recycler.adapter!!.itemCount)

        // Each scroll reaches the last rows, which asks for the next page. Four rows of 400 px
        // exceed the 480 px view, so the first scroll asks for page 2 and the second for page 3.
        // The third asks for nothing more, because page 3 is the last of totalPage 3.
        recycler.scrollBy(0, 2000)
        idleMainLooper()
        recycler.scrollBy(0, 4000)
        idleMainLooper()
        recycler.scrollBy(0, 4000)
        idleMainLooper()
        assertEquals(listOf(1, 2, 3), asked)
        assertEquals("3.4", rows.items.last())
        // Three pages of four rows make 12.
        assertEquals(12, recycler.adapter!!.itemCount)

        // The listener registered on the layout has no public getter, so it is read from the
        // private mListener field and called as a pull-down would call it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idleMainLooper()
        // A refresh asks for page 1 again, and its four rows replace the twelve.
        assertEquals(listOf(1, 2, 3, 1), asked)
        assertEquals(listOf("1.1", "1.2", "1.3", "1.4"), rows.items)
    }
}
