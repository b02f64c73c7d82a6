/*
 * Creates one value lazily from the first getInstance argument with double-checked locking,
 * ignoring later arguments.
 */
package androidx.core.util

/**
 * 單例模式
 */
internal open class Singleton<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator

    @Volatile
    private var _value: T? = null

    fun getInstance(arg: A): T = _value ?: synchronized(this) {
        _value ?: creator!!(arg).also {
            _value = it
            creator = null
        }
    }
}
