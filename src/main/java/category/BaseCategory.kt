/*
 * A plain mutable holder: id starts at 0, and title and type start at null until set. Subclasses
 * override defaultJump to open a screen.
 */
package category

import android.content.Context

/** A category row of the server's lists: its id, title and the type of what it lists. */
open class BaseCategory {
    var id: Int = 0
    var title: String? = null
    var type: String? = null

    /** Opens the category's own screen; true when it did. A plain category has none. */
    open fun defaultJump(context: Context): Boolean = false
}
