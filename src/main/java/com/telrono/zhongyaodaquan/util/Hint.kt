/*
 * The choice between a toast and no hint is made once, at the call, so a hint obtained before the
 * activity starts finishing stays a toast hint.
 */
package com.telrono.zhongyaodaquan.util

import android.app.Activity
import android.widget.Toast
import androidx.core.widget.HintAble

/** A short hint over the activity (a Toast); NO_OP once the activity is finishing. */
fun getHint(activity: Activity): HintAble =
    if (activity.isFinishing) HintAble.NO_OP else ToastHint(activity)

private class ToastHint(private val activity: Activity) : HintAble {
    private var toast: Toast? = null

    override fun showHint(text: CharSequence) {
        // Uses the application context so the toast keeps no hold on the activity; only the latest
        // toast is kept, so dismiss cancels just that one.
        toast = Toast.makeText(activity.applicationContext, text, Toast.LENGTH_SHORT).also { it.show() }
    }

    override fun dismiss() {
        toast?.cancel()
    }

    /** A Toast goes by itself; there is nothing to cancel by hand. */
    override fun setCancelAble(cancelAble: Boolean) {}
}
