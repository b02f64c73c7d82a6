/*
 * Null-tolerant helpers that read a view's padding, margins and layout-direction-aware edges, plus
 * status bar height lookup, tag caching and inflation.
 */
package androidx.core.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.util.dpToPx

fun View?.paddingStart(): Int = if (this == null) 0 else ViewCompat.getPaddingStart(this)
fun View?.paddingEnd(): Int = if (this == null) 0 else ViewCompat.getPaddingEnd(this)

fun View?.getMarginStart(): Int {
    // Params that are not MarginLayoutParams count as zero margin, as does a null view.
    return if (this == null || layoutParams !is ViewGroup.MarginLayoutParams) 0
    else {
        val lp = layoutParams as ViewGroup.MarginLayoutParams
        MarginLayoutParamsCompat.getMarginStart(lp)
    }
}

fun View?.getMarginEnd(): Int {
    return if (this == null || layoutParams !is ViewGroup.MarginLayoutParams) 0
    else {
        val lp = layoutParams as ViewGroup.MarginLayoutParams
        MarginLayoutParamsCompat.getMarginEnd(lp)
    }
}

fun View?.getMarginHorizontally(): Int {
    return if (this == null || layoutParams !is ViewGroup.MarginLayoutParams) 0
    else {
        val lp = layoutParams as ViewGroup.MarginLayoutParams
        MarginLayoutParamsCompat.getMarginStart(lp) + MarginLayoutParamsCompat.getMarginEnd(lp)
    }
}

/**
 * Sums the absolute left and right padding, which is the same total as start plus end.
 */
fun View?.getPaddingHorizontally(): Int = if (this == null) 0 else paddingLeft + paddingRight

/**
 * Margins count as zero when the params are not MarginLayoutParams.
 */
fun View?.getWidthWithMargin(): Int {
    return if (this == null) 0
    else width + getMarginHorizontally()
}


/**
 * In RTL the start edge is right, so inner padding is subtracted. In LTR, left=10 with
 * paddingStart=4 gives 14.
 */
@JvmOverloads
fun View?.getStart(withoutPadding: Boolean = false): Int =
    if (this == null) 0
    else if (ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL) {
        if (withoutPadding) right - ViewCompat.getPaddingStart(this)
        else right
    } else {
        if (withoutPadding) left + ViewCompat.getPaddingStart(this)
        else left
    }

/**
 * Mirrors getStart: in RTL the end edge is left, and paddingEnd is added to move inward.
 */
@JvmOverloads
fun View?.getEnd(withoutPadding: Boolean = false): Int =
    if (this == null) 0
    else if (ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL) {
        if (withoutPadding) left + paddingEnd()
        else left
    } else {
        if (withoutPadding) right - ViewCompat.getPaddingEnd(this)
        else right
    }



fun getStatusBarHeight(context: Context): Int {
    // getIdentifier returns 0 when the system has no such dimen, which sends the code to the
    // fallback.
    val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")

    if (resourceId > 0) {
        return context.resources.getDimensionPixelSize(resourceId)
    }

    // The fallback is 24dp, converted to pixels by dpToPx.
    return dpToPx(context, 24f)
}


inline fun <reified T : Any> View.getTagOrPut(key: Int, default: () -> T): T {
    // A tag of a different type casts to null and is overwritten with the default.
    var tag = getTag(key) as? T
    if (tag == null) {
        tag = default()
        setTag(key, tag)
    }
    return tag
}


/**
 * Returns the [LayoutInflater] for this view's context; result from [View.getContext].
 */
fun View.layoutInflater(): LayoutInflater = LayoutInflater.from(context)

/**
 * Passing this as the parent lets the root's layout params be generated; with attachToRoot false,
 * the inflated view itself is returned.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    return layoutInflater().inflate(layoutRes, this, attachToRoot)
}
