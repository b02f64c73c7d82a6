/*
 * Turns off Baidu push debug mode when App Startup creates this component; it has no dependencies
 * and produces no value.
 */
package com.telrono.init

import android.content.Context
import androidx.startup.Initializer
import com.baidu.android.pushservice.PushSettings
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PushSdkInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        disableDebugMode(context)
    }

    fun disableDebugMode(context: Context) {
        // The call runs on a coroutine, so create returns without waiting for it.
        GlobalScope.launch {
            PushSettings.enableDebugMode(false)
        }
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}
