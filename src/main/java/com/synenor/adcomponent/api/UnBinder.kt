/*
 * Handle used to release an ad binding, and NO_OP does nothing.
 */
package com.synenor.adcomponent.api

interface UnBinder {
    fun unbind()

    companion object {
        val NO_OP = object : UnBinder {
            override fun unbind() {}
        }
    }
}
