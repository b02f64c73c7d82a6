/*
 * Starts SearchAcupointActivity the way the route does, with "id" and "title" extras, for two
 * symptoms in turn. For each, it checks the toolbar title and the acupoint rows listed from the
 * local ApiServer. Rx io work runs inline, so the rows are present once the main looper idles.
 */
package com.telrono.zhongyaodaquan.module.system.search

import android.content.Intent
import android.view.View
import android.widget.TextView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper.idleMainLooper

/** /search/acupoint: the acupoints of a symptom, started with the route's extras. */
@RunWith(RobolectricTestRunner::class)
class SearchAcupointActivityTest {

    @Before
    fun start() {
        stubserver.ApiServer.start()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun resetRx() = RxJavaPlugins.reset()

    @Test
    fun listsTheAcupointsOfEachSymptom() {
        // Each expected string holds the toolbar title, then the row titles. The title extra is
        // cut from its front, e.g. "胃痛" from "胃痛 [足三里]".
        for ((symptom, acupoints) in listOf("2" to "咳嗽 [中府, 尺泽, 列缺]", "3" to "胃痛 [足三里]")) {
            val intent = Intent(RuntimeEnvironment.getApplication(), SearchAcupointActivity::class.java)
                .putExtra("id", symptom).putExtra("title", acupoints.substringBefore(" "))
            val activity = Robolectric.buildActivity(SearchAcupointActivity::class.java, intent).setup().visible().get()
            idleMainLooper()
            // Measured and laid out by hand at 480 by 2000 px so that the rows exist as children.
            val list = activity.binding.recyclerView.apply {
                measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
                layout(0, 0, 480, 2000)
            }
            val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(com.telrono.zhongyaodaquan.R.id.itemTitle)!!.text }
            assertEquals(acupoints, "${activity.binding.toolbar.title} $titles")
        }
    }
}
