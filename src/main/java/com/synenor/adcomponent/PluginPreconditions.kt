/*
 * Global switch for plugin support, off by default; volatile so writes are seen across threads.
 */
package com.synenor.adcomponent

class PluginPreconditions private constructor() {
    companion object {
        /**
         * 是否支持插件机制
         * false => Disabled
         */
        @JvmField
        @Volatile
        var supportPlugin = false
    }
}
