/*
 * Checks that overrideOfImageSize, given an image's pixel size, returns true and rewrites the
 * view's layout height so the image keeps its aspect ratio at the view's 300-pixel width.
 */
package androidx.core.view

import android.view.ViewGroup
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ImageViewExTest {

    @Test
    fun aNewTargetSizeAsksForARelayout() {
        val view = ImageView(RuntimeEnvironment.getApplication())
        view.layoutParams = ViewGroup.LayoutParams(300, 300)
        view.layout(0, 0, 300, 300)
        // a 150 x 100 image is scaled to the width: 300 x 200
        assertTrue(view.overrideOfImageSize(150, 100))
        assertEquals(200, view.layoutParams.height)
    }
}
