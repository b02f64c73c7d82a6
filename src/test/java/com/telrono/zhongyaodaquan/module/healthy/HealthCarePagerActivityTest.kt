/*
 * Opens the health-care pager screen for two category ids. It checks the tabs, the paged list in
 * the visible tab, loading a further page on scroll, and the detail screen a row opens. shown()
 * picks the list of the only resumed HealthCareListFragment, since the pager also keeps
 * neighbouring tab fragments that are not resumed. rows() reads titles from that list's adapter
 * and stays null until the adapter exists, so await can keep polling it.
 */
package com.telrono.zhongyaodaquan.module.healthy

import adapter.HealthCareListAdapter
import android.content.Intent
import com.alrinor.library.TestServer.await
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** /health_care/pager on the server's categories: a tab per sub-category, each a paged article list. */
@RunWith(RobolectricTestRunner::class)
class HealthCarePagerActivityTest {

    /**
     * Type "3" is the same type the API is called with for these categories.
     */
    private fun open(id: Int, title: String) = Robolectric.buildActivity(HealthCarePagerActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), HealthCarePagerActivity::class.java)
            .putExtra("id", id).putExtra("type", "3").putExtra("title", title)).setup().get()

    /** The list of the tab in view (the only resumed one). */
    private fun shown(activity: HealthCarePagerActivity) = activity.supportFragmentManager.fragments
        .filterIsInstance<HealthCareListFragment>().firstOrNull { it.isResumed }?.binding?.recyclerView

    private fun rows(activity: HealthCarePagerActivity) =
        (shown(activity)?.adapter as HealthCareListAdapter?)?.pagedList()?.map { it.title }

    private fun tabs(activity: HealthCarePagerActivity) =
        (0 until activity.binding.tabs.tabCount).map { activity.binding.tabs.getTabAt(it)!!.text.toString() }

    @Test
    fun eachCategoryShowsItsTabsWhoseListsLoadMoreAndOpenTheirArticles() {
        stubserver.ApiServer.start()
        val seasons = open(301, "四季养生")
        assertEquals("四季养生", seasons.binding.toolbar.title)
        await { rows(seasons) == listOf("春季养肝", "春捂秋冻") }
        assertEquals(listOf("春季养生", "冬季养生"), tabs(seasons))
        // Switching to the second tab resumes its fragment, so shown() and rows() now read that
        // tab's list.
        seasons.binding.pager.currentItem = 1
        await { rows(seasons) == listOf("冬季进补", "冬季泡脚") }

        val diet = open(311, "饮食调养")
        // Either 5 rows or 8 are accepted, because the second page may already have loaded by the
        // time the poll checks.
        await { rows(diet)?.size == 5 || rows(diet)?.size == 8 }
        assertEquals(listOf("药膳食疗", "饮食宜忌"), tabs(diet))
        // Scrolling 5000 px reaches the list's end, which loads the next page, giving 8 rows.
        shown(diet)!!.scrollBy(0, 5000)
        await { rows(diet)?.size == 8 }
        assertEquals("芡实莲子粥", rows(diet)!!.last())

        // Scrolls to the end again so the row at position 7 is laid out and has a view holder to
        // click.
        shown(diet)!!.scrollBy(0, 5000)
        shown(diet)!!.findViewHolderForAdapterPosition(7)!!.itemView.performClick()
        val started = shadowOf(diet).nextStartedActivity
        assertEquals(HealthCareDetailActivity::class.java.name, started.component!!.className)
        // The detail screen receives the row's id as a string together with its title.
        assertEquals("5013 芡实莲子粥", started.getStringExtra("id") + " " + started.getStringExtra("title"))
    }
}
