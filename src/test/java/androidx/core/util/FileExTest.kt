/*
 * Checks that getFileExtension takes the extension from the file name only.
 */
package androidx.core.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileExTest {

    @Test
    fun aDotInAFolderIsNoExtension() {
        assertEquals("apk", getFileExtension("/sdcard/my.app/update.apk"))
        // A name without a dot gives an empty string.
        assertEquals("", getFileExtension("/sdcard/my.app/readme"))
    }
}
