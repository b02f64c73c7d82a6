/*
 * Minimal hint display contract, with a shared NO_OP instance.
 */
package androidx.core.widget

import android.util.Log

interface HintAble {

    fun showHint(text: CharSequence)
    fun dismiss()
    fun setCancelAble(cancelAble: Boolean)

    companion object {

        // Logs the text only when DEBUG is loggable for tag "HintAble"; the other calls do
        // nothing.
        val NO_OP: HintAble = object : HintAble {

            override fun showHint(text: CharSequence) {
                if (Log.isLoggable("HintAble", Log.DEBUG))
                    Log.d("HintAble", "[NO_OP]:$text")
            }

            override fun dismiss() {}
            override fun setCancelAble(cancelAble: Boolean) {}
        }
    }

}
