/*
 * Drives the search screens in Robolectric against the local ApiServer. Each test starts a screen
 * through an Intent that may carry a "key" extra, then types or taps keys. It then reads what the
 * result and history RecyclerViews show. The helpers share one order of steps: act, idle the main
 * looper, then measure and lay out the list before reading its children.
 */
package com.telrono.zhongyaodaquan.module.system.search

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrono.zhongyaodaquan.R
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper.idleMainLooper

/** The four search screens on the replacement server's data, each started as its route would start it. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    @Before
    fun start() {
        stubserver.ApiServer.start()
        // Work the screens schedule on Schedulers.io() now runs on the calling thread, so a
        // request has finished by the time the main looper is idled.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun resetRx() = RxJavaPlugins.reset()

    private fun open(screen: Class<out SearchActivity>, key: String? = null): SearchActivity {
        // With no key the extra is still put, as a null String, so the screen gets no route key
        // and opens on its history.
        val intent = Intent(RuntimeEnvironment.getApplication(), screen).putExtra("key", key)
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window so views can be clicked. Idling then delivers whatever the screen posted while
        // starting.
        return Robolectric.buildActivity(screen, intent).setup().visible().get().also { idleMainLooper() }
    }

    private fun SearchActivity.search(key: String) {
        // Sets the text, then fires IME_ACTION_SEARCH as the keyboard's search key would, so the
        // screen's editor-action handling runs the search.
        findViewById<EditText>(R.id.searchInput)!!.run {
            setText(key)
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        idleMainLooper()
    }

    /** The list in frame (the history's or the results'), laid out. */
    private fun SearchActivity.list(frame: Int): RecyclerView =
        findViewById<View>(frame)!!.findViewById<RecyclerView>(R.id.recyclerView)!!.apply {
            // The list is measured and laid out at 480 by 2000 px here so that its adapter's rows
            // exist as children before they are read.
            measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 480, 2000)
        }

    /** The texts of the rows a list shows, in order. */
    private fun SearchActivity.rows(frame: Int, text: Int): List<String> = list(frame).let { recycler ->
        (0 until recycler.childCount).mapNotNull { recycler.getChildAt(it).findViewById<TextView>(text)?.text?.toString() }
    }

    /**
     * Result rows show their title in itemTitle inside resultFrame.
     */
    private fun SearchActivity.results() = rows(R.id.resultFrame, R.id.itemTitle)

    /**
     * The history's header row has no searchKey view, so findViewById gives null for it and
     * mapNotNull leaves it out, keeping only the keys.
     */
    private fun SearchActivity.history() = rows(R.id.historyFrame, R.id.searchKey)

    @Test
    fun eachSearchFindsTheResultsOfTheRoutesKeyAndOfATypedKey() {
        // Each screen pairs a route key, checked on opening, with a typed key, checked after
        // search(). Results are compared as a list's toString, e.g. "[金银花, 黄连]".
        for ((screen, keys) in listOf(
            MedicineSearchActivity::class.java to listOf("清热" to "[金银花, 黄连]", "补虚" to "[人参, 黄芪]"),
            MeridiansSearchActivity::class.java to listOf("大肠" to "[合谷, 曲池]", "肺" to "[中府, 尺泽, 列缺]"),
            SymptomsSearchActivity::class.java to listOf("感冒" to "[感冒]", "痛" to "[胃痛, 头痛]"),
            ArticleSearchActivity::class.java to listOf("冬季" to "[冬季进补, 冬季泡脚]", "春" to "[春季养肝, 春捂秋冻]"),
        )) {
            val activity = open(screen, keys[0].first)
            // The input's hint must be the screen's own getSearchHint().
            assertEquals(activity.getSearchHint(), activity.findViewById<EditText>(R.id.searchInput)!!.hint.toString())
            assertEquals(keys[0].second, activity.results().toString())
            activity.search(keys[1].first)
            assertEquals(keys[1].second, activity.results().toString())
        }
    }

    @Test
    fun anEmptyKeyShowsTheHistoryAndIsNotKept() {
        val activity = open(MedicineSearchActivity::class.java)
        // With no route key the screen opens on its history.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.historyFrame)!!.visibility)
        activity.search("清热")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.historyFrame)!!.visibility)
        // A key of only spaces counts as empty: the history shows again, the results hide, and
        // "清热" is the only key kept.
        activity.search("  ")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.historyFrame)!!.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.resultFrame)!!.visibility)
        assertEquals(listOf("清热"), activity.history())
    }

    @Test
    fun keysAreKeptNewestFirstPerTypeATapSearchesOneAgainAndTheHistoryClears() {
        val activity = open(MedicineSearchActivity::class.java)
        // Searching "清热" again moves it to the front rather than adding a row, and "" is not kept,
        // so two keys remain, newest first.
        for (key in listOf("清热", "补虚", "清热", "")) activity.search(key)
        assertEquals(listOf("清热", "补虚"), activity.history())
        // A new symptoms screen shows no keys, because each screen type keeps its own history.
        assertEquals(emptyList<String>(), open(SymptomsSearchActivity::class.java).history())

        val recycler = activity.list(R.id.historyFrame)
        val header = recycler.getChildAt(0).findViewById<TextView>(R.id.hintTitle)!!
        assertEquals("最近搜索", header.text.toString())
        // Child 0 is the "最近搜索" header, so child 2 is the second key, "补虚", which is put in the
        // input and searched.
        recycler.getChildAt(2).performClick()
        idleMainLooper()
        assertEquals("补虚", activity.findViewById<EditText>(R.id.searchInput)!!.text.toString())
        assertEquals("[人参, 黄芪]", activity.results().toString())

        activity.search("")
        // Tapping the header's sub-title clears the history. Afterwards neither the header title
        // nor any key is shown, which is checked as one empty list.
        activity.findViewById<View>(R.id.historyFrame)!!.findViewById<TextView>(R.id.hintSubTitle)!!.performClick()
        idleMainLooper()
        assertEquals(emptyList<String>(), activity.rows(R.id.historyFrame, R.id.hintTitle) + activity.history())
    }

    @Test
    fun aResultOpensItsScreen() {
        // Tapping the first result row for "咳嗽" must start SearchAcupointActivity with that row's
        // id and title as extras.
        val activity = open(SymptomsSearchActivity::class.java, "咳嗽")
        activity.list(R.id.resultFrame).getChildAt(0).performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SearchAcupointActivity::class.java.name, started.component!!.className)
        // Both extras are checked in one string: id "2", then title "咳嗽".
        assertEquals("2 咳嗽", started.getStringExtra("id") + " " + started.getStringExtra("title"))
    }
}
