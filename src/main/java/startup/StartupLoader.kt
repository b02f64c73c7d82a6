/*
 * Guards app start behind the protocol dialog and remembers acceptance in the private preferences
 * file startup.
 */
package startup

import android.content.Context
import androidx.core.app.App
import androidx.fragment.app.FragmentManager

/**
 * The start's gate: the protocol dialog is shown until the user accepts it; the acceptance is
 * kept, and the start's work runs once it is given.
 */
object StartupLoader {

    private const val PREFERENCES = "startup"
    private const val KEY_ACCEPTED = "protocol_accepted"
    private const val TAG = "protocol"

    /**
     * Runs [block] at once when the protocol was accepted before (unless [force]), else shows the
     * dialog and runs it when the user accepts. A dialog already shown (restored with its
     * activity) is given the new block instead of a second dialog.
     */
    @JvmStatic
    fun load(fragmentManager: FragmentManager, force: Boolean, block: () -> Unit) {
        if (!force && isAccepted()) {
            block()
            return
        }
        val dialog = fragmentManager.findFragmentByTag(TAG) as? ProtocolDialog
            ?: ProtocolDialog().also { it.show(fragmentManager, TAG) }
        // The acceptance is written before block runs, so it stays recorded whatever block does.
        // With force the dialog shows even after acceptance, and accepting writes the same true
        // again.
        dialog.onAccept = {
            preferences().edit().putBoolean(KEY_ACCEPTED, true).apply()
            block()
        }
    }

    private fun isAccepted() = preferences().getBoolean(KEY_ACCEPTED, false)

    /**
     * Fetched on every call, and apply() updates the in-memory values at once, so isAccepted sees
     * the latest write.
     */
    private fun preferences() =
        App.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
}
