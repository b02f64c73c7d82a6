/*
 * Answers the plugin loader's component and package queries with constant results: null for single
 * lookups and an empty list for the query methods. getInstance hands out one shared instance, and
 * refresh has no work to do.
 */
package plugin

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import com.didi.virtualapk.internal.LoadedPlugin

/**
 * The app's plugin registry. No plugin is loaded into this process (PluginPreconditions.supportPlugin
 * stays false), so every lookup finds nothing and the package queries fall through to the host.
 */
class PluginManager private constructor() {

    fun getPluginByComponent(component: ComponentName): LoadedPlugin? = null

    fun getPluginByPackage(packageName: String): LoadedPlugin? = null

    fun queryIntentActivities(intent: Intent, flags: Int): List<ResolveInfo> = emptyList()

    fun queryBroadcastReceivers(intent: Intent, flags: Int): List<ResolveInfo> = emptyList()

    fun queryIntentServices(intent: Intent, flags: Int): List<ResolveInfo> = emptyList()

    fun resolveActivity(intent: Intent, flags: Int): ResolveInfo? = null

    fun resolveService(intent: Intent, flags: Int): ResolveInfo? = null

    fun resolveContentProvider(name: String?, flags: Int): ProviderInfo? = null

    fun findResolveInfo(intent: Intent): ResolveInfo? = null

    companion object {
        @Volatile
        private var instance: PluginManager? = null

        @JvmStatic
        fun getInstance(context: Context): PluginManager =
            instance ?: synchronized(this) {
                instance ?: PluginManager().also { instance = it }
            }

        /**
         * Called after the plugin list is stored; with no plugin loaded there is nothing to reload.
         */
        @JvmStatic
        fun refresh() {
        }
    }
}
