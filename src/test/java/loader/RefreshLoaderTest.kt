/*
 * Checks how RefreshLoader covers a content view while a request source loads. It shows a message
 * for loading, failure and an empty reply, and a tap on the message requests again. The fake
 * source posts one queued reply per request and records each Disposable it returns, so tests can
 * count requests and see whether one was disposed. Activity lifecycle events drive the retry on
 * resume and the disposal on destroy.
 */
package loader

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.synenor.retrofit.live.RequestLiveData
import com.telrono.zhongyaodaquan.R
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import resource.Resource

/** The states a RefreshLoader shows in a view's place, from a request source faked here. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RefreshLoaderTest {

    /** Answers each request with the next reply; a null reply leaves that request running. */
    private class FakeSource(vararg replies: Resource<List<String>>?) : RequestLiveData<Resource<List<String>>>() {
        /**
         * Each createRequest takes the next reply, so the queue must hold as many replies as the
         * test makes requests.
         */
        val replies = ArrayDeque(replies.toList())
        val requests = ArrayList<Disposable>()

        override fun createRequest(): Disposable {
            // postValue hands the reply to the main looper, so it is seen only after idling.
            replies.removeFirst()?.let { postValue(it) }
            return Disposables.empty().also { requests.add(it) }
        }
    }

    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    private val activity = controller.get()
    /**
     * The content is a TextView inside a FrameLayout set as the screen; this is the view the
     * loader hides and shows.
     */
    private val content = TextView(activity).also { activity.setContentView(FrameLayout(activity).apply { addView(it) }) }

    private fun error() = Resource.Builder<List<String>>().error(IOException("down")).build()
    private fun rows(vararg rows: String) = Resource.Builder<List<String>>().success(rows.toList()).finished(true).build()
    private fun message() = activity.findViewById<TextView>(R.id.refresh_loader_message)!!
    private fun shows(text: Int) = assertEquals(activity.getString(text), message().text.toString())

    private fun tap() {
        (message().parent as View).performClick()
        idleMainLooper()
    }

    @Test
    fun loadingThenErrorThenEmptyThenTheViewEachTapLoadingAgain() {
        val source = FakeSource(error(), rows(), rows("a"))
        RefreshLoader(content).attach(activity, source)
        // Before the looper runs, only the loading message shows and the content is INVISIBLE.
        shows(R.string.refresh_loader_loading)
        assertEquals(View.INVISIBLE, content.visibility)
        idleMainLooper()
        shows(R.string.refresh_loader_error)
        tap()
        // The tap's new request gets rows(), a finished success with no rows, which shows as
        // empty.
        shows(R.string.refresh_loader_empty)
        tap()
        // The third reply has a row, so the content shows and the message's container is GONE. The
        // attach and two taps made three requests.
        assertEquals(View.VISIBLE, content.visibility)
        assertEquals(View.GONE, (message().parent as View).visibility)
        assertEquals(3, source.requests.size)
    }

    @Test
    fun aFailedRequestIsRetriedOnResumeAndDroppedWhenTheScreenCloses() {
        // The null second reply leaves the retry's request open.
        val source = FakeSource(error(), null)
        RefreshLoader(content).attach(activity, source)
        idleMainLooper()
        // Resuming after a failure requests again, making 2 requests, and loading shows while the
        // second stays open.
        controller.pause().resume()
        assertEquals(2, source.requests.size)
        shows(R.string.refresh_loader_loading)
        controller.pause().stop().destroy()
        // Destroying the activity disposes the request that is still open.
        assertTrue(source.requests[1].isDisposed)
    }
}
