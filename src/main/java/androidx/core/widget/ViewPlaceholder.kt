/*
 * Swaps the child at a fixed slot of the parent for another view, reusing the original view's
 * layout params.
 */
package androidx.core.widget

import android.view.View
import android.view.ViewGroup

interface ViewPlaceholder<V : View> {

    val currentView: View?

    fun replace(view: View)

    /**
     * Defaults are evaluated in order from originView, so it must already have a ViewGroup parent
     * or construction throws.
     */
    open class Impl<V : View>(
        val originView: V,
        private val container: ViewGroup = originView.parent as ViewGroup,
        private val originLp: ViewGroup.LayoutParams = originView.layoutParams,
        private val viewIndex: Int = container.indexOfChild(originView)
    ) : ViewPlaceholder<V> {

        // Reads by index, so this reflects whatever child now occupies the slot.
        override val currentView: View? get() = container.getChildAt(viewIndex)

        override fun replace(view: View) {
            val curView = container.getChildAt(viewIndex)
            if (curView != null) {
                // The new view is first removed from this container, so it is not added twice; if
                // the slot is empty, nothing happens.
                container.removeViewInLayout(view)
                container.removeViewInLayout(curView)
                container.addView(view, viewIndex, originLp)
            }
        }
    }
}
