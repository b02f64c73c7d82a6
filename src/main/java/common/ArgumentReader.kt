/*
 * Reads named arguments by looking in the bundle first and falling back to the link's query
 * parameter of the same name, turning whatever value is found into a string.
 */
package common

import android.net.Uri
import android.os.Bundle

/** A screen's arguments: a value from its bundle (extras or saved state), else from its link's query. */
class ArgumentReader private constructor(private val bundle: Bundle?, private val data: Uri?) {

    operator fun get(key: String): Argument {
        // A key that is in the bundle but has a null value also falls back to the query, and a
        // value of any type becomes its toString().
        val value = bundle?.get(key) ?: data?.getQueryParameter(key)
        return Argument(value?.toString())
    }

    class Argument(val value: String?) {
        /** The value, or the default when it is missing or empty. */
        fun orDefault(default: String): String = if (value.isNullOrEmpty()) default else value
    }

    companion object {
        @JvmStatic
        fun read(bundle: Bundle?, data: Uri?): ArgumentReader = ArgumentReader(bundle, data)
    }
}
