/*
 * Reads and writes flags in the private SharedPreferences file app_settings. Every instance opens
 * the same file, so each sees the others' writes.
 */
package settings

import android.content.Context
import android.content.SharedPreferences
import androidx.core.app.App

/**
 * The app's own settings, kept in its preferences: whether the guide has been seen, and the ad
 * switch (on unless set off) that the ad screens read.
 */
class AppSettings {

    private val preferences: SharedPreferences =
        App.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun isGuideShown(): Boolean = preferences.getBoolean(KEY_GUIDE_SHOWN, false)

    fun setGuideShown(shown: Boolean) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit().putBoolean(KEY_GUIDE_SHOWN, shown).apply()
    }

    fun isAdEnabled(): Boolean = preferences.getBoolean(KEY_AD_ENABLED, true)

    companion object {
        const val PREFERENCES = "app_settings"
        const val KEY_GUIDE_SHOWN = "guide_shown"
        const val KEY_AD_ENABLED = "ad_enabled"
    }
}
