/*
 * Returns a throwable's stack trace as a string through android.util.Log.
 */
package androidx.core.util

import android.util.Log

fun Throwable.getStackTraceString(): String {
    return Log.getStackTraceString(this)
}
