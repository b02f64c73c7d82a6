package widget

import androidx.appcompat.R
import androidx.appcompat.widget.Toolbar

/** Gives a toolbar without a navigation icon the theme's up arrow. */
fun Toolbar.setupToolbar() {
    if (navigationIcon == null) {
        val attrs = context.obtainStyledAttributes(intArrayOf(R.attr.homeAsUpIndicator))
        navigationIcon = attrs.getDrawable(0)
        attrs.recycle()
    }
}
