/*
 * Caches one ServiceLoader per requested type in a shared Hashtable, so repeated lookups reuse the
 * same service instances. find loads and initialises the implementations on first use; reload and
 * reloadAll forget the cache, so the next find starts afresh.
 */
package com.synenor.component

import android.content.Context
import java.util.Hashtable
import java.util.ServiceLoader

class ServiceLoaderManager {
    companion object {

        private val loaderCache by lazy {
            Hashtable<Class<*>, ServiceLoader<*>>()
        }

        /**
         * Public because the inline functions, expanded at their call sites, cannot reach the
         * private cache.
         */
        val cache: Hashtable<Class<*>, ServiceLoader<*>> get() = loaderCache

        /**
         * The first lookup for a type calls init on every IService implementation. Later lookups
         * reuse the cached loader without calling init again. Returns null if nothing passes the
         * filter.
         */
        inline fun <reified T> find(context: Context, crossinline filter: (T) -> Boolean): T? {
            return cache.getOrPut(T::class.java) {
                ServiceLoader.load(T::class.java).onEach { (it as? IService)?.init(context) }
            }.firstOrNull {
                (it as? T)?.let { service -> filter(service) } ?: false
            } as T?
        }

        /**
         * A reload drops the cached loader, so the next lookup loads new instances and calls init
         * on them.
         */
        inline fun <reified T> reload() = cache.remove(T::class.java)

        inline fun reloadAll() {
            cache.clear()
        }

    }
}
