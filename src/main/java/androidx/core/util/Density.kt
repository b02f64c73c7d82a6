/*
 * Converts between dp and px using a context's display density, and turns integer sizes into pixel
 * values through TypedValue, defaulting to sp and system metrics.
 */
package androidx.core.util

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue

/**
 * dp 轉換成  px
 */
fun dpToPx(context: Context, dpValue: Float): Int {
    // Adding 0.5 before truncating rounds non-negative values: 10dp at density 2.75 gives 27.5 +
    // 0.5 = 28.
    return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}

/**
 * px 轉換成 dp
 */
fun pxToDp(context: Context, pxValue: Float): Int {
    return (pxValue / context.resources.displayMetrics.density + 0.5f).toInt()
}

/**
 * 轉換成 sp 為單位的值
 */
fun fontSize(size: Int): Float {
    return fontSize(TypedValue.COMPLEX_UNIT_SP, size)
}

/**
 * 轉換成對應的單位的值
 */
@JvmOverloads
fun fontSize(
    unit: Int, size: Int,
    metrics: DisplayMetrics = Resources.getSystem().displayMetrics
): Float {
    return TypedValue.applyDimension(unit, size.toFloat(), metrics)
}
