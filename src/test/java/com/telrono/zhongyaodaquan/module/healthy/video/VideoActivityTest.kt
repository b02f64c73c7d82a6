/*
 * Checks VideoActivity's player. Each instance shows the title from its own intent in the player's
 * top bar, and the start control toggles play and pause. The back button finishes the screen, and
 * a new intent swaps in the new video's title and url.
 */
package com.telrono.zhongyaodaquan.module.healthy.video

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper.idleMainLooper

/** /video/detail: the player gets the video's title and url; it plays, pauses, and its back button closes the screen. */
@RunWith(RobolectricTestRunner::class)
class VideoActivityTest {

    /**
     * Every intent carries the same picture url; only the title and the video url vary between
     * cases.
     */
    private fun intent(title: String, url: String) = Intent(RuntimeEnvironment.getApplication(), VideoActivity::class.java)
        .putExtra("title", title).putExtra("url", url).putExtra("imgUrl", "http://127.0.0.1:18731/img/26a69a.png")

    private fun open(title: String, url: String) = Robolectric.buildActivity(VideoActivity::class.java, intent(title, url))
        .setup().get()

    /**
     * The title is the second child of the player's top container, read by position, so a change
     * in that layout's child order breaks this helper.
     */
    private fun shownTitle(activity: VideoActivity) =
        ((activity.binding.player.topContainer as ViewGroup).getChildAt(1) as TextView).text

    @Test
    fun twoVideosShowAndOnePlaysPausesAndGoesBack() {
        val first = open("八段锦完整版", "http://127.0.0.1:18731/video/baduanjin.mp4")
        val video = open("五禽戏入门", "http://127.0.0.1:18731/video/wuqinxi.mp4")
        // Opening a second screen leaves the first one's title intact, so the title is held per
        // activity.
        for ((activity, title) in listOf(first to "八段锦完整版", video to "五禽戏入门")) {
            assertEquals(title, shownTitle(activity))
        }
        val player = video.binding.player
        // The same control plays and then pauses: 5 s idled while playing and 5 s while paused
        // leave the position at 5000 ms, so the paused time adds nothing.
        val start = player.getChildAt(1)
        start.performClick()
        idleMainLooper(5, TimeUnit.SECONDS)
        start.performClick()
        idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals(5000, player.currentPositionWhenPlaying)
        player.backButton.performClick()
        assertTrue(video.isFinishing)
    }

    @Test
    fun aNewIntentPlaysItsVideo() {
        val controller = Robolectric.buildActivity(VideoActivity::class.java,
            intent("八段锦完整版", "http://127.0.0.1:18731/video/baduanjin.mp4")).setup()
        // The running activity takes the second video without being recreated, and both the shown
        // title and its url field follow the new intent.
        controller.newIntent(intent("五禽戏入门", "http://127.0.0.1:18731/video/wuqinxi.mp4"))
        assertEquals("五禽戏入门 http://127.0.0.1:18731/video/wuqinxi.mp4",
            "${shownTitle(controller.get())} ${controller.get().url}")
    }
}
