/*
 * Opens MeridiansDetailActivity for a meridian (type 0) and an acupoint (type 1) against the local
 * API server. RxJava's io scheduler is replaced by trampoline, so each request finishes on the
 * calling thread before setup returns. The tests check the rows of the detail list and the tabs
 * that mirror them. They check tab taps that scroll the chosen section to the top. They also check
 * the toolbar's favorite and share items, whose favorite is shown for the acupoint and hidden for
 * the meridian.
 */
package com.telrono.zhongyaodaquan.module.meridians

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.google.android.material.tabs.TabLayout
import com.alrinor.library.TestServer.await
import com.telrono.zhongyaodaquan.R
import favorite.FavoriteManager
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import share.ShareDialog

/** /meridians/detail on the replacement server's data, started with the route's extras. */
@RunWith(RobolectricTestRunner::class)
class MeridiansDetailActivityTest {

    @Before
    fun start() {
        stubserver.ApiServer.start()
        // Trampoline runs io work synchronously, so the data is in by the time open returns; the
        // reset after each test keeps this global override from reaching other tests.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun resetRx() = RxJavaPlugins.reset()

    /**
     * The empty "title" extra leaves the toolbar title to the loaded data, which the first
     * assertion shows set to the meridian's name.
     */
    private fun open(type: Int, id: String): MeridiansDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MeridiansDetailActivity::class.java)
            .putExtra("id", id).putExtra("title", "").putExtra("type", type)
        // visible() attaches the window so the list can lay out, and idling the main looper
        // delivers what was posted during setup.
        return Robolectric.buildActivity(MeridiansDetailActivity::class.java, intent).setup().visible().get()
            .also { idleMainLooper() }
    }

    /** The list laid out height pixels high, and the title of each row in view. */
    private fun MeridiansDetailActivity.rows(height: Int = 4000): List<String> {
        // Measuring at exactly 480 by height and laying out at that size binds only the rows that
        // fit, so a height of 50 leaves just the top row.
        val list = findViewById<RecyclerView>(R.id.recyclerView)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, height)
        // Each row is a ViewGroup whose first child is its title TextView, the head row included.
        return (0 until list.childCount).map { ((list.getChildAt(it) as ViewGroup).getChildAt(0) as TextView).text.toString() }
    }

    private fun MeridiansDetailActivity.tabs() = findViewById<TabLayout>(R.id.tabLayout)!!

    @Test
    fun showsTheSectionsAndTabsOfAMeridianAndOfAnAcupoint() {
        val meridian = open(0, "1")
        assertEquals("手太阴肺经", meridian.findViewById<Toolbar>(R.id.toolbar)!!.title)
        // Six rows against five tabs: row 0 is the head carrying the meridian's name and has no
        // tab, so tab i matches row i + 1.
        assertEquals(listOf("手太阴肺经", "经脉循行", "主要病候", "主治要点", "总图", "循行图"), meridian.rows())
        assertEquals(listOf("经脉循行", "主要病候", "主治要点", "总图", "循行图"),
            (0 until meridian.tabs().tabCount).map { meridian.tabs().getTabAt(it)!!.text.toString() })

        val acupoint = open(1, "201")
        // The acupoint likewise has eight rows and seven tabs, its head again without one.
        assertEquals(listOf("合谷", "特定穴", "定位", "取穴法", "主治病症", "经验应用", "操作要点", "备注"), acupoint.rows())
        assertEquals(7, acupoint.tabs().tabCount)
        // the head: the acupoint's meridian, code and picture; a meridian has its code alone
        val head = acupoint.findViewById<RecyclerView>(R.id.recyclerView)!!.getChildAt(0)
        assertEquals("所属经络：手阳明大肠经 代码：LI4", "${head.findViewById<TextView>(R.id.itemMeridian)!!.text} ${head.findViewById<TextView>(R.id.itemCode)!!.text}")
        // The picture loads asynchronously, so the test polls until the ImageView has a drawable.
        await { head.findViewById<ImageView>(R.id.itemDiagram)!!.drawable != null }
        val meridianHead = meridian.findViewById<RecyclerView>(R.id.recyclerView)!!.getChildAt(0)
        // In a meridian's head only the code shows; the meridian line and the picture are hidden.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), listOf(R.id.itemMeridian, R.id.itemCode, R.id.itemDiagram)
            .map { meridianHead.findViewById<View>(it)!!.visibility })
    }

    @Test
    fun aTabTapScrollsToItsRowInEitherSection() {
        val meridian = open(0, "1")
        val layoutManager = meridian.findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager as VirtualLayoutManager
        // For tab 2 the list scrolls to position 3, which the 50 px layout shows as the first row
        // in view; the order 2, 3, 1 also checks scrolling back up.
        for ((tab, row) in listOf(2 to "主治要点", 3 to "总图", 1 to "主要病候")) {
            meridian.tabs().getTabAt(tab)!!.select()
            assertEquals(row, meridian.rows(50).first())
            assertEquals(tab + 1, layoutManager.findFirstVisibleItemPosition())
        }
    }

    @Test
    fun anAcupointIsKeptAsAFavoriteAndShared() {
        val menu = open(1, "201").findViewById<Toolbar>(R.id.toolbar)!!.menu
        val favorite = menu.findItem(R.id.menuItemFavorite)
        assertTrue(favorite.isVisible)
        // The favorite item uses an action view; its click marks the view selected and records id
        // "201" with type 1 in FavoriteManager.
        favorite.actionView!!.performClick()
        assertTrue(favorite.actionView!!.isSelected && FavoriteManager.isFavorite("201", 1))

        assertTrue(menu.findItem(R.id.menuItemShare).isVisible)
        // The share item opens a ShareDialog titled with the acupoint's name once the posted show
        // has run on the main looper.
        menu.performIdentifierAction(R.id.menuItemShare, 0)
        idleMainLooper()
        assertEquals("合谷", (ShadowDialog.getLatestDialog() as ShareDialog).params!!.title)

        // A meridian opened afterwards hides the favorite item.
        assertFalse(open(0, "1").findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(R.id.menuItemFavorite).isVisible)
    }
}
