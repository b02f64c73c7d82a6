/*
 * Extension helpers for bit flags on Int, 1-or-0 conversion between Boolean and Int, and
 * byte-count formatting of a Long.
 */
package androidx.core

import android.content.Context
import android.text.format.Formatter

// Int
//<editor-fold>
fun Int.unplug(another: Int): Int =
    if (contains(another)) this xor another else this

/**
 * True when every bit of another is set in this, so 6 contains 2, and 0 is contained in any value.
 */
fun Int.contains(another: Int): Boolean = this == another || (this and another) == another

fun Int.plug(another: Int): Int = this or another

/**
 * A positive another sets its bits, and a negative one clears the bits of its absolute value, so
 * 5.autoPlug(-1) gives 4.
 */
fun Int.autoPlug(another: Int): Int =
    if (another > 0) this.plug(another) else this.unplug(Math.abs(another))

fun Int.plugAll(flags: IntArray): Int {
    var result = this
    // Flags apply in order, so 1 with [4, -1] becomes 5, then 4.
    for (i in flags) result = result.autoPlug(i)
    return result
}
//</editor-fold>


// Boolean
//<editor-fold>
fun Boolean?.toInt(): Int = if (this == true) 1 else 0

/**
 * Only exactly 1 gives true; null, 0 and 2 all give false.
 */
fun Int?.toBoolean(): Boolean {
    return if (this == null) {
        false
    } else {
        this == 1
    }
}


//</editor-fold>

// Long
//<editor-fold>
fun Long.formatFileSize(context: Context): String {
    return Formatter.formatFileSize(context, this)
}
//</editor-fold>
