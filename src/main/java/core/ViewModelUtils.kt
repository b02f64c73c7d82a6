/*
 * Fetches view models from an owner's ViewModelStore. With create set, the default factory makes a
 * missing model; without it, a factory that always throws turns a missing model into null. obtain
 * also tells ScreenBound models their screen, and the other helpers give a fragment's host and the
 * application context.
 */
package core

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Gets the ViewModel of a class kept by an activity or fragment, creating it when create is set.
 */
object ViewModelUtils {

    @JvmStatic
    fun <T : ViewModel> obtainViewModel(owner: LifecycleOwner, modelClass: Class<T>, create: Boolean): T? {
        // An owner that is not a ViewModelStoreOwner has no store, so the answer is null.
        if (owner !is ViewModelStoreOwner) return null
        if (create) return ViewModelProvider(owner).get(modelClass)
        return try {
            // The factory runs only when the store lacks the class, so an existing model comes
            // back and a missing one throws, which is caught below.
            ViewModelProvider(owner, NotFound).get(modelClass)
        } catch (e: NoSuchElementException) {
            null
        }
    }

    @JvmStatic
    fun <T : ViewModel> obtain(activity: FragmentActivity, modelClass: Class<T>, create: Boolean): T =
        obtainViewModel(activity, modelClass, create)!!.also { (it as? ScreenBound)?.bindScreen(activity) }

    /**
     * A model that acts on its screen (shows a dialog there): told the screen each time it is
     * obtained for one, as it outlives a screen that is made again.
     */
    interface ScreenBound {
        fun bindScreen(activity: FragmentActivity)
    }

    /**
     * The activity a fragment is shown in, whose view models its screen shares.
     */
    @JvmStatic
    fun hostOf(fragment: Fragment): FragmentActivity = fragment.requireActivity()

    /**
     * The context a view model may keep: the application's, never the activity's.
     */
    @JvmStatic
    fun getContext(activity: Activity): Context = activity.application

    /** Asked only when the store has no such model and none is to be made. */
    private object NotFound : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T = throw NoSuchElementException(modelClass.name)
    }
}
