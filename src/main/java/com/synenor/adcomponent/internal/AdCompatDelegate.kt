package com.synenor.adcomponent.internal

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.FragmentManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.ActionMode
import android.view.InputQueue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import androidx.annotation.IdRes
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import com.synenor.adcomponent.AdLoader
import reflection.ReflectionHelper
import java.lang.ref.SoftReference

/**
 * Holds only nested types and factory methods; no instance of this outer class is created here.
 */
internal class AdCompatDelegate {
    // As PluginPackageManager: android-all also lists Window's hidden members (clearContentView, ...).
    @Suppress("ABSTRACT_CLASS_MEMBER_NOT_IMPLEMENTED")
    class AdCompatWindow : Window {

        /**
         * Soft, so this window never keeps the host window alive; every override below reads it
         * afresh and takes a fallback once it has been cleared.
         */
        private val delegateReference: SoftReference<Window?>

        /**
         * The host window must be non-null: the !! on the next line throws NullPointerException
         * otherwise, before any reflection runs.
         */
        constructor(context: Context, window: Window?) : super(context) {
            this.delegateReference = SoftReference(window)
            setAttributes(window!!.attributes)
            // Calls super rather than the overridden setCallback, so the host's existing callback
            // is stored plainly on this window instead of being wrapped back into the host window.
            super.setCallback(window.callback)

            // Re-apply the features already recorded on this window instance
            try {
                // If the mFeatures lookup throws ReflectionException, the trace is printed and
                // construction still completes, with no features requested.
                val features = ReflectionHelper.on(this).field("mFeatures").get() as Int
                requestFeature(features)
            } catch (e: ReflectionHelper.ReflectionException) {
                e.printStackTrace()
            }

        }

        override fun takeSurface(callback: SurfaceHolder.Callback2) {
            // Like the forwarders that follow, this becomes a silent no-op once the host window
            // has been collected.
            this.delegateReference.get()?.takeSurface(callback)
        }

        override fun takeInputQueue(callback: InputQueue.Callback) {
            this.delegateReference.get()?.takeInputQueue(callback)
        }

        override fun isFloating(): Boolean {
            // Boolean queries answer false when the host window is gone, meaning not floating, not
            // handled or not a shortcut.
            return this.delegateReference.get()?.isFloating() ?: false
        }

        override fun setContentView(layoutResID: Int) {
            this.delegateReference.get()?.setContentView(layoutResID)
        }

        override fun setContentView(view: View) {
            this.delegateReference.get()?.setContentView(view)
        }

        override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
            this.delegateReference.get()?.setContentView(view, params)
        }

        override fun addContentView(view: View, params: ViewGroup.LayoutParams) {
            this.delegateReference.get()?.addContentView(view, params)
        }

        override fun getCurrentFocus(): View? {
            return this.delegateReference.get()?.currentFocus
        }

        override fun getLayoutInflater(): LayoutInflater {
            // The fallback builds an inflater from this window's own context, because the return
            // type is non-null.
            return this.delegateReference.get()?.layoutInflater ?: LayoutInflater.from(context)
        }

        override fun setTitle(title: CharSequence) {
            this.delegateReference.get()?.setTitle(title)
        }

        override fun setTitleColor(textColor: Int) {
            this.delegateReference.get()?.setTitleColor(textColor)
        }

        override fun openPanel(featureId: Int, event: KeyEvent) {
            this.delegateReference.get()?.openPanel(featureId, event)
        }

        override fun closePanel(featureId: Int) {
            this.delegateReference.get()?.closePanel(featureId)
        }

        override fun togglePanel(featureId: Int, event: KeyEvent) {
            this.delegateReference.get()?.togglePanel(featureId, event)
        }

        override fun invalidatePanelMenu(featureId: Int) {
            this.delegateReference.get()?.invalidatePanelMenu(featureId)
        }

        override fun performPanelShortcut(featureId: Int, keyCode: Int, event: KeyEvent, flags: Int): Boolean {
            return this.delegateReference.get()?.performPanelShortcut(featureId, keyCode, event, flags) ?: false
        }

        override fun performPanelIdentifierAction(featureId: Int, id: Int, flags: Int): Boolean {
            return this.delegateReference.get()?.performPanelIdentifierAction(featureId, id, flags) ?: false
        }

        override fun closeAllPanels() {
            this.delegateReference.get()?.closeAllPanels()
        }

        override fun performContextMenuIdentifierAction(id: Int, flags: Int): Boolean {
            return this.delegateReference.get()?.performContextMenuIdentifierAction(id, flags) ?: false
        }

        override fun onConfigurationChanged(newConfig: Configuration) {
            this.delegateReference.get()?.onConfigurationChanged(newConfig)
        }

        override fun setBackgroundDrawable(drawable: Drawable) {
            this.delegateReference.get()?.setBackgroundDrawable(drawable)
        }

        override fun setFeatureDrawableResource(featureId: Int, resId: Int) {
            this.delegateReference.get()?.setFeatureDrawableResource(featureId, resId)
        }

        override fun setFeatureDrawableUri(featureId: Int, uri: Uri) {
            this.delegateReference.get()?.setFeatureDrawableUri(featureId, uri)
        }

        override fun setFeatureDrawable(featureId: Int, drawable: Drawable) {
            this.delegateReference.get()?.setFeatureDrawable(featureId, drawable)
        }

        override fun setFeatureDrawableAlpha(featureId: Int, alpha: Int) {
            this.delegateReference.get()?.setFeatureDrawableAlpha(featureId, alpha)
        }

        override fun setFeatureInt(featureId: Int, value: Int) {
            this.delegateReference.get()?.setFeatureInt(featureId, value)
        }

        override fun takeKeyEvents(get: Boolean) {
            this.delegateReference.get()?.takeKeyEvents(get)
        }

        /**
         * Left empty: nothing is passed on to the host window for this call.
         */
        override fun onActive() {

        }

        override fun peekDecorView(): View? {
            return this.delegateReference.get()?.peekDecorView()
        }

        override fun saveHierarchyState(): Bundle {
            // With no host window, the shared Bundle.EMPTY instance is returned, so callers
            // receive no saved state rather than null.
            return this.delegateReference.get()?.saveHierarchyState() ?: Bundle.EMPTY
        }

        override fun restoreHierarchyState(savedInstanceState: Bundle) {
            this.delegateReference.get()?.restoreHierarchyState(savedInstanceState)
        }

        override fun setChildDrawable(featureId: Int, drawable: Drawable) {
            this.delegateReference.get()?.setChildDrawable(featureId, drawable)
        }

        override fun setChildInt(featureId: Int, value: Int) {
            this.delegateReference.get()?.setChildInt(featureId, value)
        }

        override fun isShortcutKey(keyCode: Int, event: KeyEvent): Boolean {
            return this.delegateReference.get()?.isShortcutKey(keyCode, event) ?: false
        }

        override fun setVolumeControlStream(streamType: Int) {
            this.delegateReference.get()?.setVolumeControlStream(streamType)
        }

        override fun getVolumeControlStream(): Int {
            // Int getters fall back to 0 here and for the bar colours below; as an ARGB colour, 0
            // is fully transparent.
            return this.delegateReference.get()?.volumeControlStream ?: 0
        }

        @RequiresApi(21)
        override fun getStatusBarColor(): Int {
            return this.delegateReference.get()?.statusBarColor ?: 0
        }

        @RequiresApi(21)
        override fun setStatusBarColor(color: Int) {
            this.delegateReference.get()?.setStatusBarColor(color)
        }

        @RequiresApi(21)
        override fun getNavigationBarColor(): Int {
            return this.delegateReference.get()?.navigationBarColor ?: 0
        }

        @RequiresApi(21)
        override fun setNavigationBarColor(color: Int) {
            this.delegateReference.get()?.setNavigationBarColor(color)
        }

        @RequiresApi(24)
        override fun setResizingCaptionDrawable(drawable: Drawable) {
            this.delegateReference.get()?.setResizingCaptionDrawable(drawable)
        }

        @RequiresApi(24)
        override fun setDecorCaptionShade(decorCaptionShade: Int) {
            this.delegateReference.get()?.setDecorCaptionShade(decorCaptionShade)
        }

        override fun getWindowManager(): WindowManager {
            val window = this.delegateReference.get()
            // Falls back to the base Window's manager, which is whatever this window itself was
            // given.
            return if (window == null) super.getWindowManager() else window.windowManager
        }

        override fun getDecorView(): View {
            // The framework declares a non-null decor view: a bare view of this window's context stands
            // in once the host is gone.
            return this.delegateReference.get()?.decorView ?: View(context)
        }

        override fun <T : View> findViewById(id: Int): T? {
            val window = this.delegateReference.get()
            // The super path searches getDecorView(), which after the host is gone is a fresh
            // childless View, so the lookup finds nothing.
            return if (window == null) super.findViewById(id) else window.findViewById(id)
        }

        override fun superDispatchKeyEvent(event: KeyEvent): Boolean {
            // false tells the caller the event was not consumed, so dispatch continues elsewhere.
            return this.delegateReference.get()?.superDispatchKeyEvent(event) ?: false
        }

        override fun superDispatchKeyShortcutEvent(event: KeyEvent): Boolean {
            return this.delegateReference.get()?.superDispatchKeyShortcutEvent(event) ?: false
        }

        override fun superDispatchTouchEvent(event: MotionEvent): Boolean {
            return this.delegateReference.get()?.superDispatchTouchEvent(event) ?: false
        }

        override fun superDispatchTrackballEvent(event: MotionEvent): Boolean {
            return this.delegateReference.get()?.superDispatchTrackballEvent(event) ?: false
        }

        override fun superDispatchGenericMotionEvent(event: MotionEvent): Boolean {
            return this.delegateReference.get()?.superDispatchGenericMotionEvent(event) ?: false
        }

        /**
         * Layers the new callback in front of the callback the host window already holds. Each
         * call adds another wrapper level, with the newest callback consulted first. Once the host
         * window is gone, the wrapper is kept on this window itself.
         */
        override fun setCallback(callback: Callback) {
            val window = delegateReference.get()
            // Example with the host alive: setCallback(A) then setCallback(B) leaves the host
            // holding Wrapper(B, Wrapper(A, original)), so B is asked first, then A, then the
            // original.
            if (window == null) super.setCallback(CallbackWrapper(callback, this.callback))
            else window.callback = CallbackWrapper(callback, window.callback)
        }

        /**
         * Combines two callbacks in three ways. Boolean dispatches use a short-circuit OR, so the
         * secondary callback runs only if the primary is null or returns false. Void notifications
         * go to both callbacks, primary first. Methods returning a view or an ActionMode take the
         * first non-null result.
         */
        private class CallbackWrapper internal constructor(
                private val primaryCallback: Callback?,
                private val secondaryCallback: Callback?
        ) : Callback {

            override fun dispatchKeyEvent(event: KeyEvent): Boolean {
                // Both callbacks always receive key events
                val primaryHandled = primaryCallback?.dispatchKeyEvent(event) == true
                val secondaryHandled = secondaryCallback?.dispatchKeyEvent(event) == true
                return primaryHandled || secondaryHandled
            }

            override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
                // Unlike key events, a shortcut the primary callback handles never reaches the
                // secondary: for example, primary true gives true without calling secondary.
                return primaryCallback?.dispatchKeyShortcutEvent(event) == true
                        || secondaryCallback?.dispatchKeyShortcutEvent(event) == true
            }

            override fun dispatchTouchEvent(event: MotionEvent): Boolean {
                return primaryCallback?.dispatchTouchEvent(event) == true
                        || secondaryCallback?.dispatchTouchEvent(event) == true
            }

            override fun dispatchTrackballEvent(event: MotionEvent): Boolean {
                return primaryCallback?.dispatchTrackballEvent(event) == true
                        || secondaryCallback?.dispatchTrackballEvent(event) == true
            }

            override fun dispatchGenericMotionEvent(event: MotionEvent): Boolean {
                return primaryCallback?.dispatchGenericMotionEvent(event) == true
                        || secondaryCallback?.dispatchGenericMotionEvent(event) == true
            }

            override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent): Boolean {
                return primaryCallback?.dispatchPopulateAccessibilityEvent(event) == true
                        || secondaryCallback?.dispatchPopulateAccessibilityEvent(event) == true
            }

            override fun onCreatePanelView(featureId: Int): View? {
                // The secondary callback is also asked when the primary exists but returns null.
                return primaryCallback?.onCreatePanelView(featureId) ?: secondaryCallback?.onCreatePanelView(featureId)
            }

            override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean {
                // If the primary callback returns true, the secondary never gets to fill this
                // menu, so only the primary's items appear.
                return primaryCallback?.onCreatePanelMenu(featureId, menu) == true
                        || secondaryCallback?.onCreatePanelMenu(featureId, menu) == true
            }

            override fun onPreparePanel(featureId: Int, view: View?, menu: Menu): Boolean {
                return primaryCallback?.onPreparePanel(featureId, view, menu) == true
                        || secondaryCallback?.onPreparePanel(featureId, view, menu) == true
            }

            override fun onMenuOpened(featureId: Int, menu: Menu): Boolean {
                return primaryCallback?.onMenuOpened(featureId, menu) == true
                        || secondaryCallback?.onMenuOpened(featureId, menu) == true
            }

            override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean {
                return primaryCallback?.onMenuItemSelected(featureId, item) == true
                        || secondaryCallback?.onMenuItemSelected(featureId, item) == true
            }

            override fun onWindowAttributesChanged(attrs: WindowManager.LayoutParams) {
                // Notifications have no result to combine, so both callbacks always hear them,
                // primary first.
                primaryCallback?.onWindowAttributesChanged(attrs)
                secondaryCallback?.onWindowAttributesChanged(attrs)
            }

            override fun onContentChanged() {
                primaryCallback?.onContentChanged()
                secondaryCallback?.onContentChanged()
            }

            override fun onWindowFocusChanged(hasFocus: Boolean) {
                primaryCallback?.onWindowFocusChanged(hasFocus)
                secondaryCallback?.onWindowFocusChanged(hasFocus)
            }

            override fun onAttachedToWindow() {
                primaryCallback?.onAttachedToWindow()
                secondaryCallback?.onAttachedToWindow()
            }

            override fun onDetachedFromWindow() {
                primaryCallback?.onDetachedFromWindow()
                secondaryCallback?.onDetachedFromWindow()
            }

            override fun onPanelClosed(featureId: Int, menu: Menu) {
                primaryCallback?.onPanelClosed(featureId, menu)
                secondaryCallback?.onPanelClosed(featureId, menu)
            }

            override fun onSearchRequested(): Boolean {
                // Search runs the secondary callback only when the primary returns false or is
                // absent.
                return primaryCallback?.onSearchRequested() == true
                        || secondaryCallback?.onSearchRequested() == true

            }

            @RequiresApi(23)
            override fun onSearchRequested(searchEvent: SearchEvent): Boolean {
                return primaryCallback?.onSearchRequested(searchEvent) == true
                        || secondaryCallback?.onSearchRequested(searchEvent) == true
            }

            override fun onWindowStartingActionMode(callback: ActionMode.Callback): ActionMode? {
                // An ActionMode started by the primary callback wins; the secondary starts one
                // only when the primary yields null.
                return primaryCallback?.onWindowStartingActionMode(callback) ?: secondaryCallback?.onWindowStartingActionMode(callback)
            }

            @RequiresApi(23)
            override fun onWindowStartingActionMode(callback: ActionMode.Callback, type: Int): ActionMode? {
                return primaryCallback?.onWindowStartingActionMode(callback, type) ?: secondaryCallback?.onWindowStartingActionMode(callback, type)
            }

            override fun onActionModeStarted(mode: ActionMode) {
                primaryCallback?.onActionModeStarted(mode)
                secondaryCallback?.onActionModeStarted(mode)
            }

            override fun onActionModeFinished(mode: ActionMode) {
                primaryCallback?.onActionModeFinished(mode)
                secondaryCallback?.onActionModeFinished(mode)
            }
        }
    }

    class AdCompatFragment : AbstractPluginHookActivity {
        /**
         * Soft reference to the fragment; cleared by finish() or by the garbage collector, after
         * which most overrides fall back to super or do nothing.
         */
        private val reference: SoftReference<Fragment>

        /**
         * The fragment must already have a context, because the !! throws NullPointerException
         * otherwise; the application context becomes the base context.
         */
        constructor(fragment: Fragment) : this(fragment.context!!.applicationContext, fragment)

        constructor(context: Context, fragment: Fragment) : super(context) {
            this.reference = SoftReference(fragment)

            // A fragment with a context but no activity gives a null window here. AdCompatWindow's
            // constructor then throws NullPointerException, which the ReflectionException catch
            // below does not take.
            val activity = fragment.activity
            val window = activity?.window

            // Replace the hidden Activity window with a delegating one, or with the host window itself
            try {
                // The AdCompatWindow is built before the field is set. If setting it throws
                // ReflectionException, a second attempt stores the raw host window instead; if
                // that also throws, mWindow keeps its earlier value.
                ReflectionHelper.on(this).field("mWindow").set(AdCompatWindow(context, window))
            } catch (e: ReflectionHelper.ReflectionException) {
                try {
                    ReflectionHelper.on(this).field("mWindow").set(window)
                } catch (e1: ReflectionHelper.ReflectionException) {
                    e1.printStackTrace()
                }

            }

            fragment.lifecycle.addObserver(GenericLifecycleObserver { _, event -> (lifecycle as LifecycleRegistry).handleLifecycleEvent(event) })
        }

        override fun finish() {
            // Only drops the fragment reference; neither the fragment nor its activity is
            // finished, and later calls take their fallback paths.
            reference.clear()
        }

        override fun getResources(): Resources {
            var fragment: Fragment? = reference.get()
            // Fragment.getResources needs an attached host and throws IllegalStateException
            // without one, so only an added fragment is asked.
            if (fragment != null) {
                fragment = if (fragment.isAdded) fragment else null
            }
            return fragment?.resources ?: super.getResources()
        }

        override fun getFragmentManager(): FragmentManager {
            val activity = reference.get()?.activity
            // The platform FragmentManager comes from the host activity, not from the fragment.
            return activity?.fragmentManager ?: super.getFragmentManager()
        }

        override fun getSupportFragmentManager(): androidx.fragment.app.FragmentManager {
            val fragment = reference.get()
            return if (fragment == null) {
                super.getSupportFragmentManager()
            } else {
                fragment.childFragmentManager
            }
        }

        override fun getWindowManager(): WindowManager {
            val activity = reference.get()?.activity
            return activity?.windowManager ?: super.getWindowManager()
        }

        override fun getSystemService(name: String): Any? {
            val fragment = reference.get()
            if (fragment == null) {
                return super.getSystemService(name)
            }
            // Lookup order: host activity, then the fragment's context, then this object's base
            // context; a null result at any step moves to the next.
            var activity: Context? = fragment.activity
            if (activity == null) {
                activity = fragment.context
            }
            return activity?.getSystemService(name) ?: super.getSystemService(name)
        }

        override fun <T : View> findViewById(@IdRes id: Int): T? {
            // Searches the fragment's own view tree first, then the whole host activity, so an id
            // present in both resolves to the fragment's view.
            var view = reference.get()?.view?.findViewById<View>(id)

            if (view == null) {
                reference.get()?.let {
                    view = it.activity?.findViewById<View>(id)
                }
            }

            // Unchecked cast: a view of the wrong type surfaces as ClassCastException at the
            // caller's use site.
            return view as T?
        }

        override fun startActivity(intent: Intent) {
            if (reference.get() == null) {
                // With no fragment, the start goes through this object's own context;
                // FLAG_ACTIVITY_NEW_TASK is what the platform requires when starting from a
                // context that is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                super.startActivity(intent)
            } else {
                reference.get()?.startActivity(intent)
            }
        }

        override fun startActivities(intents: Array<Intent>) {
            // Needs the host activity; when the fragment or its activity is gone, the intents are
            // silently dropped.
            reference.get()?.activity?.startActivities(intents)
        }

        override fun onBackPressed() {
            reference.get()?.activity?.onBackPressed()
        }

        override fun startActivityForResult(intent: Intent, requestCode: Int) {
            reference.get()?.startActivityForResult(intent, requestCode)
        }

        override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
            reference.get()?.startActivityForResult(intent, requestCode, options)
        }

        override fun startActivity(intent: Intent, options: Bundle?) {
            reference.get()?.startActivity(intent, options)
        }
    }

    internal class AdCompatActivity : AbstractPluginHookActivity {
        private val reference: SoftReference<out AppCompatActivity>

        /**
         * The application context becomes the base context, so the fallbacks do not lean on the
         * host activity.
         */
        constructor(activity: AppCompatActivity) : this(activity.applicationContext, activity)

        constructor(context: Context, activity: AppCompatActivity) : super(context) {
            this.reference = SoftReference(activity)

            // Read before the swap below, so the AdCompatWindow wraps the host's real window.
            val window = activity.window

            // Replace the hidden Activity window with a delegating one, or with the host window itself
            try {
                ReflectionHelper.on(this).field("mWindow").set(AdCompatWindow(context, window))
            } catch (e: ReflectionHelper.ReflectionException) {
                try {
                    ReflectionHelper.on(this).field("mWindow").set(window)
                } catch (e1: ReflectionHelper.ReflectionException) {
                    e1.printStackTrace()
                }

            }

            // Replays host lifecycle events on this object's lifecycle, including ON_DESTROY; the
            // cast assumes a LifecycleRegistry.
            activity.lifecycle.addObserver(GenericLifecycleObserver { _, event -> (lifecycle as LifecycleRegistry).handleLifecycleEvent(event) })
        }

        override fun finish() {
            // Clears only the reference; the host activity keeps running.
            reference.clear()
        }

        // Never attached, so it has no store of its own: its lifecycle's ON_DESTROY (the host's,
        // passed on) clears this one, never the host's
        private val store = ViewModelStore()

        override fun getViewModelStore(): ViewModelStore = store

        override fun getBaseContext(): Context {
            // Returns the host activity itself as base context, so context-derived lookups through
            // it reach the host while it lives.
            return reference.get() ?: super.getBaseContext()
        }

        override fun startActivity(intent: Intent) {
            // Without a host, starts are dropped instead of using the base context.
            reference.get()?.startActivity(intent)
        }

        override fun startActivities(intents: Array<Intent>) {
            reference.get()?.startActivities(intents)
        }

        override fun onBackPressed() {
            reference.get()?.onBackPressed()
        }

        override fun startActivityForResult(intent: Intent, requestCode: Int) {
            reference.get()?.startActivityForResult(intent, requestCode)
        }

        @TargetApi(16)
        override fun startActivity(intent: Intent, options: Bundle?) {
            reference.get()?.startActivity(intent, options)
        }

        @TargetApi(16)
        override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
            reference.get()?.startActivityForResult(intent, requestCode, options)
        }

        override fun getResources(): Resources {
            return reference.get()?.resources ?: super.getResources()
        }

        override fun getWindowManager(): WindowManager {
            return reference.get()?.windowManager ?: super.getWindowManager()
        }

        override fun getFragmentManager(): FragmentManager {
            return reference.get()?.fragmentManager ?: super.getFragmentManager()
        }

        override fun getSupportFragmentManager(): androidx.fragment.app.FragmentManager {
            return reference.get()?.supportFragmentManager ?: super.getSupportFragmentManager()
        }

        override fun <T : View> findViewById(id: Int): T? {
            // If the host finds nothing or is gone, super searches this object's own window, which
            // is the AdCompatWindow or the raw host window.
            return reference.get()?.findViewById(id) ?: super.findViewById(id)
        }

        override fun getSystemService(name: String): Any? {
            return reference.get()?.getSystemService(name) ?: super.getSystemService(name)
        }

        override fun dispatchGenericMotionEvent(ev: MotionEvent): Boolean {
            // Activity's dispatchers call into getWindow(). If neither reflection step installed a
            // window, the event is reported unhandled instead of reaching super.
            return window != null && super.dispatchGenericMotionEvent(ev)
        }

        override fun dispatchKeyEvent(event: KeyEvent): Boolean {
            return window != null && super.dispatchKeyEvent(event)
        }

        @SuppressLint("RestrictedApi")
        override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
            return window != null && super.dispatchKeyShortcutEvent(event)
        }

        override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent): Boolean {
            return window != null && super.dispatchPopulateAccessibilityEvent(event)
        }

        override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
            return window != null && super.dispatchTouchEvent(ev)
        }

        override fun dispatchTrackballEvent(ev: MotionEvent): Boolean {
            return window != null && super.dispatchTrackballEvent(ev)
        }
    }

    companion object {
        fun create(activity: AppCompatActivity): AppCompatActivity {
            // With wrapping disabled, callers receive the host activity itself.
            return if (!AdLoader.WRAP_ACTIVITY) activity else AdCompatActivity(activity)
        }

        fun create(fragment: Fragment): AppCompatActivity {
            return if (!AdLoader.WRAP_FRAGMENT) {
                // The cast throws if the fragment has no activity or its activity is not an
                // AppCompatActivity.
                fragment.activity as AppCompatActivity
            } else {
                AdCompatFragment(fragment)
            }
        }
    }
}
