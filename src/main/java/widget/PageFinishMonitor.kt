/*
 * Detects a finishing swipe by wrapping the activity window's callback. Every touch is inspected
 * first and then passed on unchanged, so views still get it.
 */
package widget

import android.app.Activity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.Window
import kotlin.math.abs

/**
 * Watches an activity's touches for a horizontal swipe toward [direction] (as in
 * View.canScrollHorizontally: positive is toward the end, the finger moving left) and reports
 * each one to the listener, until the listener answers true.
 */
class PageFinishMonitor(activity: Activity, private val direction: Int, private val listener: OnFinishListener) {

    interface OnFinishListener {
        /**
         * A swipe toward the end; true stops the monitor.
         */
        fun onFinish(): Boolean
    }

    private val slop = ViewConfiguration.get(activity).scaledPagingTouchSlop
    private var downX = 0f
    private var downY = 0f
    /**
     * Once true, swipes are ignored, though the wrapper stays installed.
     */
    private var stopped = false

    init {
        val base = activity.window.callback
        activity.window.callback = object : Window.Callback by base {
            override fun dispatchTouchEvent(event: MotionEvent): Boolean {
                watch(event)
                return base.dispatchTouchEvent(event)
            }
        }
    }

    private fun watch(event: MotionEvent) {
        when (event.actionMasked) {
            // Only the first finger's down and the last finger's up count; moves, extra pointers
            // and cancels are ignored.
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_UP -> {
                val dx = event.x - downX
                // Counted when the travel exceeds the paging slop, is more horizontal than
                // vertical and runs against direction. With direction 1, x going from 300 to 100
                // gives dx -200 and a report.
                if (!stopped && abs(dx) > slop && abs(dx) > abs(event.y - downY) && dx * direction < 0) {
                    stopped = listener.onFinish()
                }
            }
        }
    }
}
