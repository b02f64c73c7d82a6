package androidx.core.util

import java.util.Vector

open class SafeStack<E> @JvmOverloads constructor(
    capacity: Int = 0
) : Vector<E>(capacity, 1) {
    companion object {
        private const val serialVersionUID = 1224463164541339165L

        @Transient
        private val EMPTY = arrayOfNulls<Any>(0)
    }

    /**
     * Clears the stack and releases the internal array.
     */
    @Synchronized
    override fun clear() {
        super.clear()
        // Swaps in a shared zero-length array so the old storage can be collected. The next add
        // grows from zero.
        elementData = EMPTY as Array<E?>
    }

    /**
     * Same as [isEmpty].
     */
    fun empty(): Boolean {
        return isEmpty()
    }

    constructor(collection: Collection<E>) : this(collection.size) { addAll(collection) }

    /**
     * Delegates to [java.util.Vector.indexOf].
     */
    override fun indexOf(o: Any?, index: Int): Int {
        return super.indexOf(o, index)
    }

    /**
     * Returns the capacity of the internal array.
     */
    @Synchronized
    fun length(): Int {
        return elementData.size
    }

    /**
     * Returns the top of stack without removing it, or null when empty.
     */
    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun peek(): E? {
        // The top of the stack is the last element. Empty gives null instead of throwing.
        val len = elementCount
        return if (len > 0) {
            elementData[len - 1] as E?
        } else {
            null
        }
    }

    /**
     * Removes the top of stack and returns that value to the caller.
     *
     * @return the item removed from the stack
     */
    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun pop(): E? {
        var ret: E? = null
        val len = elementCount - 1
        if (len >= 0) {
            ret = elementData[len] as E?
            elementData[len] = null
            elementCount = len
            // Bumping modCount lets open iterators detect the change.
            modCount++
        }
        return ret
    }

    /**
     * Add the value of [entry] to the stack and return the added value.
     *
     * @param entry the [java.lang.Object] to push
     * @return the same [java.lang.Object] that was added
     */
    fun push(entry: E?): E? {
        // A null entry is never pushed, and null is returned instead.
        return if (entry != null) {
            addElement(entry)
            entry
        } else null

    }

    /**
     * Searches from the top of the stack; returns the 1-based distance
     * from the top, or -1 if absent.
     */
    @Synchronized
    fun search(element: E): Int {
        val table = elementData
        val len = elementCount
        // Searching for null always gives -1.
        if (element != null) {
            var i = len - 1
            while (i >= 0) {
                // The top element gives 1, the one below it gives 2.
                if (element == table[i]) return len - i
                i--
            }
        }
        return -1
    }

    /**
     * Delegates to [java.util.Vector.removeAt].
     */
    override fun removeAt(index: Int): E? {
        return super.removeAt(index)
    }

    /**
     * size goes through getSize, so a subclass that overrides getSize changes size too.
     */
    override val size: Int get() = super.size
}
