/*
 * Lets registered interceptors answer permission checks: the result is GRANTED if any one grants,
 * otherwise DENIED, including when none is registered.
 */
package com.synenor.adcomponent

import android.content.pm.PackageManager

interface PermissionInterceptor {
    fun checkPermission(permName: String, pkgName: String): Int

    companion object {
        private var permissionHookers: List<PermissionInterceptor> = emptyList()

        internal fun checkPermission(permName: String, pkgName: String): Int {
            // map calls every interceptor, even after one has granted.
            return permissionHookers.map { it.checkPermission(permName, pkgName) }
                .firstOrNull { it == PackageManager.PERMISSION_GRANTED }
                ?: PackageManager.PERMISSION_DENIED
        }

        fun register(hooker: PermissionInterceptor) {
            // Builds a new list instead of changing the old one, so a check already iterating is
            // unaffected.
            permissionHookers = permissionHookers + hooker
        }

        fun unRegister(hooker: PermissionInterceptor) {
            // Removes only the first match, so a hooker registered twice needs two calls.
            permissionHookers = permissionHookers - hooker
        }
    }
}
