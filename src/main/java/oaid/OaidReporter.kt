/*
 * Saves the given OAID string under a fixed key in private shared preferences. apply writes in the
 * background, and each report replaces the last one.
 */
package oaid

import android.content.Context

/**
 * Reports the device's OAID (the advertising id Umeng reads) to the app: it is kept in the app's
 * preferences, an empty string when none was had.
 */
class OaidReporter(private val context: Context) {

    fun report(oaid: String) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(KEY_OAID, oaid).apply()
    }

    companion object {
        const val PREFERENCES = "oaid"
        const val KEY_OAID = "oaid"
    }
}
