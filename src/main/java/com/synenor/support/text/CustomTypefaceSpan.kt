/*
 * Applies a stored typeface to text paint for both drawing and measuring, so measured widths match
 * the drawn text.
 */
package com.synenor.support.text

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan protected constructor() : TypefaceSpan(null as String?) {
    private lateinit var typeface: Typeface


    private fun applyTypeface(paint: Paint, tf: Typeface) {
        val oldStyle = paint.typeface?.style ?: 0
        // Style bits set in the old style but missing from tf are faked: an old BOLD_ITALIC style
        // with a NORMAL tf gives fake 3, which turns on both fake bold and skew.
        val fake = oldStyle and tf.style.inv()
        if (fake and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }

        if (fake and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }
        paint.typeface = tf
    }

    override fun updateDrawState(textPaint: TextPaint) {
        applyTypeface(textPaint, typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint, typeface)
    }
}
