/*
 * Checks sharing end to end in Robolectric. A ShareController obtained through ViewModelUtils
 * opens a ShareDialog for a HealthCareDetail. A tap on one of its targets hands the choice to
 * background work, and the outcome is reported with a toast. The second test enqueues ShareWork
 * directly for a text-only share with the com.tencent.mm package installed, and checks that its
 * activity is started. WorkManager is set up by hand in each test, and await polls the main looper
 * while the work finishes on its own threads.
 */
package share

import android.content.ClipboardManager
import android.content.pm.PackageInfo
import android.os.Looper.getMainLooper
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.telrono.zhongyaodaquan.R
import com.telrono.zhongyaodaquan.worker.ShareWork
import core.ViewModelUtils
import healthcare.HealthCareDetail
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A screen's share: the sheet of ShareController, whose choice the share work carries out (ShareSDK's stand-in, the clipboard). */
@RunWith(RobolectricTestRunner::class)
class ShareControllerTest {

    /** WorkManager as its startup initializer makes it (Robolectric starts no content provider,
     * and leaves the process name out of the application's info). */
    private fun startWorkManager() {
        val app = RuntimeEnvironment.getApplication()
        val config = Configuration.Builder().setDefaultProcessName(app.packageName).build()
        // setDelegate makes this instance the one WorkManager.getInstance returns, so work the app
        // enqueues runs on its task executor.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config,
            WorkManagerTaskExecutor(config.taskExecutor), true))
    }

    @Test
    fun aPlatformAndTheClipboardEachCompleteAndAreTold() {
        startWorkManager()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.NewerAppTheme) }.setup().get()
        val detail = HealthCareDetail("6001", "麻黄", "发汗散寒。", shareUrl = "http://127.0.0.1/share/article/6001.html")
        // Targets 0 and 5 are list positions. Position 0 must end with share_done, and position 5
        // with share_copied after copying to the clipboard.
        for ((target, told) in listOf(0 to R.string.share_done, 5 to R.string.share_copied)) {
            ViewModelUtils.obtain(activity, ShareController::class.java, true).share(detail)
            // The dialog just shown is the latest one. Its params carry the detail's title, which
            // its title view also shows.
            val dialog = ShadowDialog.getLatestDialog() as ShareDialog
            assertEquals("麻黄", dialog.params!!.title)
            assertTrue(dialog.findViewById<TextView>(R.id.title)!!.let { it.isShown && it.text.toString() == "麻黄" })
            // The targets list is the first child of the dialog's content frame, and
            // performItemClick fires its item listener with that position.
            val targets = dialog.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ListView
            targets.performItemClick(null, target, target.toLong())
            // Polls until this target's toast appears, because the share work finishes off the
            // main thread.
            await { ShadowToast.getTextOfLatestToast() == activity.getString(told) }
        }
        val clip = activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        // The clipboard holds the description directly followed by the share URL, with no
        // separator.
        assertEquals("发汗散寒。http://127.0.0.1/share/article/6001.html", clip.getItemAt(0).text.toString())
    }

    @Test
    fun aTextShareToAnInstalledWechatStartsItsClient() {
        startWorkManager()
        val app = RuntimeEnvironment.getApplication()
        // Robolectric's package manager reports the package as installed only after this call.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        // Target 3 with onlyText must start the installed client's ShareImgUI activity.
        ShareWork.enqueue(HealthCareDetail("6001", "麻黄", "发汗散寒。"), 3, onlyText = true)
        await { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", shadowOf(app).nextStartedActivity.component!!.className)
    }

    /** Runs the main looper, its clock going on, until done holds (the work runs on its own threads). */
    private fun await(done: () -> Boolean) {
        // Up to 300 rounds, each advancing the looper clock 50 ms and sleeping 20 ms: about 15 s
        // of looper time and 6 s of real time before failing.
        for (i in 0 until 300) {
            if (done()) return
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50))
            // The real sleep gives the work's threads time to run; idleFor only moves the looper's
            // clock.
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }
}
