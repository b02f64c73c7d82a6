/*
 * Sizes an ImageView's layout params from an image's pixel size. If the view has no size yet, the
 * work is deferred to a one-shot pre-draw listener. Images wider than a third of the view are
 * fitted to the view width, and a matrix scale is applied only when shrinking; smaller images are
 * tripled and the matrix is cleared. The result says whether a new layout pass is needed.
 */
package androidx.core.view

import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView

/**
 * @return true for imageView should re-layout
 */
fun ImageView.overrideOfImageSize(imageWidth: Int, imageHeight: Int, inRecursiveCall: Boolean = false): Boolean {
    if (imageWidth <= 0 || imageHeight <= 0) return false

    if (this.width == 0 || this.height == 0) {
        // The listener calls back with inRecursiveCall true, so a view that is still unmeasured
        // gets no second listener.
        if (inRecursiveCall) return false
        // Not measured yet: retry once before the next draw.
        val vto: ViewTreeObserver = viewTreeObserver
        vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                overrideOfImageSize(imageWidth, imageHeight, true)
                // If the captured observer has died, the listener is removed from the view's
                // current observer.
                if (vto.isAlive) vto.removeOnPreDrawListener(this)
                else this@overrideOfImageSize.viewTreeObserver.removeOnPreDrawListener(this)
                return true
            }
        })
        // Returns true even though no params were changed yet.
        return true
    }

    val tw: Int
    val th: Int

    // Example: width 300 and image 600x400 give scale 0.5, so tw=300 and th=200; a 90x60 image (90
    // <= 100) gives 270x180.
    if (imageWidth > width / 3) {
        val shrink: Boolean = imageWidth > width
        val scale = width * 1.0f / imageWidth
        tw = (imageWidth * scale).toInt()
        th = (imageHeight * scale).toInt()
        if (shrink) {
            imageMatrix.reset()
            imageMatrix.postScale(scale, scale)
        }
    } else {
        tw = imageWidth * 3
        th = imageHeight * 3
        imageMatrix = null
    }

    var needLayout = true

    val oldLp: ViewGroup.LayoutParams? = layoutParams

    if (oldLp != null) {
        val oldW: Int = oldLp.width
        val oldH: Int = oldLp.height
        oldLp.width = tw
        oldLp.height = th
        // Existing params are edited in place, so a layout is needed only if a dimension changed.
        needLayout = oldH != th || oldW != tw
    } else {
        layoutParams = ViewGroup.LayoutParams(tw, th)
    }

    return needLayout
}
