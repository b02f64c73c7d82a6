/*
 * Checks that Installation.id gives the same value on two calls when READ_PHONE_STATE is granted
 * but the telephony service refuses phone state.
 */
package androidx.core.app

import android.Manifest
import android.telephony.TelephonyManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InstallationTest {

    @Test
    fun anAppWithPhoneStateGetsAnIdWhereThePlatformRefusesHardwareIds() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // from Android 10 an ordinary app is refused the IMEI even with the permission
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setReadPhoneStatePermission(false)
        // Equal results also mean neither call threw.
        assertEquals(Installation.id(app), Installation.id(app))
    }
}
