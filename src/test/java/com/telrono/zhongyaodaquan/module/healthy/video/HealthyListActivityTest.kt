/*
 * Drives HealthyListActivity under Robolectric against the local API server. The toolbar takes its
 * title from the "title" extra, and the first page of videos loads. A scroll fetches the next
 * page. A click on a row starts VideoActivity with that video's title, url and picture url as
 * extras.
 */
package com.telrono.zhongyaodaquan.module.healthy.video

import adapter.HealthyListAdapter
import android.content.Intent
import android.widget.TextView
import com.alrinor.library.TestServer.await
import delegate.DelegateAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** /video/list on the server's videos: pages of rows, a row opening its video. */
@RunWith(RobolectricTestRunner::class)
class HealthyListActivityTest {

    /**
     * Runs create, start and resume with the "title" extra as the only input, and returns the live
     * activity.
     */
    private fun open(title: String) = Robolectric.buildActivity(HealthyListActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), HealthyListActivity::class.java).putExtra("title", title)).setup().get()

    /**
     * Counts the items of the DelegateAdapter's first sub-adapter, which holds the video rows;
     * rows from later pages land there too, as the count of 6 below shows.
     */
    private fun rows(activity: HealthyListActivity) =
        ((activity.binding.recycler.adapter as DelegateAdapter).findAdapterByIndex(0).itemCount)

    @Test
    fun theVideosPageInAndARowOpensItsVideo() {
        stubserver.ApiServer.start()
        assertEquals("养生视频", open("养生视频").binding.toolbar.title)
        val list = open("八段锦")
        assertEquals("八段锦", list.binding.toolbar.title)
        // The first page brings at least five rows; scrolling 5000 px down reaches the end of the
        // list and pulls the next page, which makes the total exactly 6.
        await { rows(list) >= 5 }
        list.binding.recycler.scrollBy(0, 5000)
        await { rows(list) == 6 }

        val first = list.binding.recycler.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("八段锦完整版", (first as TextView).text.toString())
        first.performClick()
        val started = shadowOf(list).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, started.component!!.className)
        assertEquals("八段锦完整版 http://127.0.0.1:18731/video/baduanjin.mp4 http://127.0.0.1:18731/img/26a69a.png",
            listOf("title", "url", "imgUrl").joinToString(" ") { started.getStringExtra(it)!! })
    }
}
