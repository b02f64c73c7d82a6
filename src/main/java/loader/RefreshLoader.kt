/*
 * Drives a placeholder from a RequestLiveData. Every change of the value or of its request state
 * runs render again, which picks loading, error, empty or content and then either fills the state
 * view or shows the real one. The state view is created by wrap the first time a state must be
 * shown.
 */
package loader

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.contains
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.synenor.retrofit.live.RequestLiveData
import com.telrono.zhongyaodaquan.R
import paging.Page
import resource.RequestStateLive

/**
 * Shows a request's state in the place of a view: a spinner while it loads, a message when it
 * failed or came back empty (a tap runs it again), and the view itself once it has content. Once
 * content was shown, later loads and failures (a refresh, a next page) leave it on screen.
 *
 * On the first state it wraps the view, in its parent, in a frame that also holds the state view,
 * so the view must by then have a parent other than a ViewPager (a fragment's root view is not).
 */
class RefreshLoader(private val view: View) {

    private var stateView: View? = null
    private var contentShown = false

    fun attach(owner: LifecycleOwner, source: RequestLiveData<*>) {
        // One observer serves both streams, so render always reads the current value together with
        // the current state.
        val render = Observer<Any?> { render(source) }
        source.observe(owner, render)
        source.requestState.observe(owner, render)
    }

    private fun render(source: RequestLiveData<*>) {
        val result = source.value
        when {
            // Tested first, so a reload that still holds an old value counts as loading.
            result == null || source.requestState.state.contains(RequestStateLive.LOADING) ->
                if (!contentShown) showState(R.string.refresh_loader_loading, null)
            !result.success -> if (!contentShown) showState(R.string.refresh_loader_error, source)
            // Not guarded by contentShown: a refresh that comes back empty replaces the shown
            // content with the empty message.
            isEmpty(result.data) -> showState(R.string.refresh_loader_empty, source)
            else -> showContent()
        }
    }

    /**
     * A Page counts as empty only when it is page 1 with no items, so page 3 with no items keeps
     * the list shown. Types not listed here count as content.
     */
    private fun isEmpty(data: Any?): Boolean = when (data) {
        null -> true
        is Page<*> -> data.page == 1 && data.items.isEmpty()
        is Collection<*> -> data.isEmpty()
        is Map<*, *> -> data.isEmpty()
        else -> false
    }

    private fun showState(message: Int, retry: RequestLiveData<*>?) {
        contentShown = false
        // When the view has no parent yet, wrap returns null and nothing is shown. The next state
        // tries again.
        val state = stateView ?: wrap() ?: return
        state.findViewById<View>(R.id.refresh_loader_progress)!!.visibility =
            if (retry == null) View.VISIBLE else View.GONE
        state.findViewById<TextView>(R.id.refresh_loader_message)!!.setText(message)
        if (retry == null) state.setOnClickListener(null) else state.setOnClickListener { retry.reload(true) }
        state.isClickable = retry != null
        state.visibility = View.VISIBLE
        view.visibility = View.INVISIBLE
    }

    private fun showContent() {
        contentShown = true
        stateView?.visibility = View.GONE
        view.visibility = View.VISIBLE
    }

    private fun wrap(): View? {
        val parent = view.parent as? ViewGroup ?: return null
        // The index and layout params are read before removal, so the frame takes the view's exact
        // place and size in the parent.
        val index = parent.indexOfChild(view)
        val params = view.layoutParams
        val frame = FrameLayout(view.context)
        parent.removeViewAt(index)
        frame.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        val state = LayoutInflater.from(view.context).inflate(R.layout.refresh_loader, frame, false)
        frame.addView(state)
        parent.addView(frame, index, params)
        stateView = state
        return state
    }
}
