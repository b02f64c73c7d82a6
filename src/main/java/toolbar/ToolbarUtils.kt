/*
 * setupToolbar() is the same call as an extension. An icon set earlier, in the layout or in code,
 * is kept, and no click listener is attached here.
 */
package toolbar

import androidx.appcompat.widget.Toolbar

/**
 * A screen's own toolbar: the screens set its title and navigation click; this gives it the back
 * arrow that the navigation click hangs on, when it has no navigation icon of its own.
 */
object ToolbarUtils {
    @JvmStatic
    fun setup(toolbar: Toolbar) {
        if (toolbar.navigationIcon == null) {
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        }
    }
}

fun Toolbar.setupToolbar() = ToolbarUtils.setup(this)
