/*
 * Casts to T, returning null rather than throwing when the type differs.
 */
package com.synenor.support.util

import androidx.annotation.Keep

@Keep
inline fun <reified T> Any?.safeCast(): T? {
    return this as? T
}
