/*
 * Checks SafeStack's removal, peek and 1-based search from the top.
 */
package androidx.core.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SafeStackTest {

    @Test
    fun removeTakesTheGivenElementAndSearchCountsFromTheTop() {
        val stack = SafeStack(listOf("a", "b", "c"))
        assertTrue(stack.remove("c"))
        assertEquals(listOf("a", "b"), stack)
        assertEquals("b", stack.peek())
        // a lies second from the top once c is gone.
        assertEquals(2, stack.search("a"))
    }
}
