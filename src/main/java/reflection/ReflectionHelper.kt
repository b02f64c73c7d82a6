/*
 * Reaches members by name through Java reflection. on() or with() fix the class searched and the
 * target (null for a class, so only static members work). field() or method() looks one member up
 * through the superclass chain, makes it accessible and keeps it; get(), set() or call() then act
 * on the kept one. A later field() or method() replaces the earlier pick.
 */
package reflection

import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * Reads and writes fields and calls methods by name, private ones and those a superclass declares
 * included. field() and method() pick the member and return the helper, so calls chain; any
 * failure throws [ReflectionException].
 */
class ReflectionHelper private constructor(private val type: Class<*>, private val target: Any?) {
    private var field: Field? = null
    private var method: Method? = null

    fun field(name: String): ReflectionHelper {
        field = find { it.getDeclaredField(name) }
        return this
    }

    fun get(): Any? = attempt { field!!.get(target) }

    fun set(value: Any?): ReflectionHelper {
        attempt { field!!.set(target, value) }
        return this
    }

    fun method(name: String, vararg parameterTypes: Class<*>?): ReflectionHelper {
        method = find { it.getDeclaredMethod(name, *parameterTypes) }
        return this
    }

    fun call(vararg args: Any?): Any? = attempt { method!!.invoke(target, *args) }

    /**
     * Tries lookup on type, then on each superclass. The nearest declaring class wins, so a
     * subclass member hides a same-named one above it. When no class declares the member, the
     * first miss, from type itself, is the cause thrown.
     */
    private fun <T : java.lang.reflect.AccessibleObject> find(lookup: (Class<*>) -> T): T {
        var current: Class<*>? = type
        var failure: Exception? = null
        while (current != null) {
            try {
                return lookup(current).also { it.isAccessible = true }
            } catch (e: NoSuchFieldException) {
                failure = failure ?: e
            } catch (e: NoSuchMethodException) {
                failure = failure ?: e
            }
            current = current.superclass
        }
        throw ReflectionException(failure)
    }

    private fun <T> attempt(action: () -> T): T = try {
        action()
    } catch (e: Exception) {
        throw ReflectionException(e)
    }

    class ReflectionException(cause: Throwable?) : Exception(cause)

    companion object {
        /**
         * A class gives its static members; any other object its own members.
         */
        @JvmStatic
        fun on(any: Any): ReflectionHelper = if (any is Class<*>) ReflectionHelper(any, null) else with(any)

        @JvmStatic
        fun with(any: Any): ReflectionHelper = ReflectionHelper(any.javaClass, any)
    }
}
