/*
 * Opens the share dialog for a screen from a ViewModel. The screen is held only through a weak
 * reference, because the ViewModel outlives it.
 */
package share

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import core.ViewModelUtils
import java.lang.ref.WeakReference

/**
 * A screen's sharing: offers the share targets (ShareDialog) for what is shared; the chosen one
 * goes to the share work. Obtained through core.ViewModelUtils, which tells it its screen.
 */
class ShareController : ViewModel(), ViewModelUtils.ScreenBound {

    private var screen = WeakReference<FragmentActivity>(null)

    override fun bindScreen(activity: FragmentActivity) {
        screen = WeakReference(activity)
    }

    fun share(params: ShareParamsSource) {
        // Does nothing before bindScreen or once the activity is gone.
        val activity = screen.get() ?: return
        ShareDialog(activity).apply { setShareParams(params) }.show()
    }
}
