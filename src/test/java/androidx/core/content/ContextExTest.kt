/*
 * Checks the Context extensions startActivityForResult, startApp and getMeta under Robolectric.
 */
package androidx.core.content

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContextExTest {

    @Test
    fun anActivityStartsForItsResultAndStartAppTellsWhetherAnythingStarted() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val home = Intent().setComponent(
            ComponentName(activity.packageName, "com.telrono.medicalscience.HomeActivity"))
        // The cast makes the call reach the Context extension, which returns a Boolean, rather
        // than Activity's own member of the same name.
        assertTrue((activity as Context).startActivityForResult(home, 7))
        // The shadow records the intent with its request code, which the extension must have
        // passed on.
        assertEquals(7, shadowOf(activity).nextStartedActivityForResult.requestCode)

        // An app that is not installed cannot be started, so the result is false.
        assertFalse(RuntimeEnvironment.getApplication().startApp("no.such.app", "no.such.app.Main"))
    }

    @Test
    fun getMetaGivesTheDefaultWhenTheAppHasNoMetaData() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "no.meta"
            applicationInfo = ApplicationInfo().apply { packageName = "no.meta" }
        })
        // Only packageName is overridden. getMeta therefore reads the installed package, which has
        // no meta-data, while everything else comes from the application.
        val noMeta = object : ContextWrapper(app) {
            override fun getPackageName() = "no.meta"
        }
        assertEquals("none", noMeta.getMeta("UMENG_CHANNEL", "none"))
    }
}
