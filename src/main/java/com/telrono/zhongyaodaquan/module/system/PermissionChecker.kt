/*
 * Answers two questions about a PermissionItem. isGranted checks each of its permissions against
 * the system. isPermanentlyDenied combines the system's state with an "asked" flag per permission,
 * kept in the "permissions" shared preferences. The flags are only ever set to true, so once a
 * permission is recorded it stays recorded.
 */
package com.telrono.zhongyaodaquan.module.system

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** The state of a permission row. */
object PermissionChecker {

    /** Whether every permission of the row is granted. */
    fun isGranted(item: PermissionItem, context: Context): Boolean = item.permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Whether the system will not ask for the row again: it was asked before, is not granted, and
     * the system shows no rationale (the user chose not to be asked). A row not asked before is
     * noted as asked, since the caller asks it next.
     */
    fun isPermanentlyDenied(item: PermissionItem, activity: Activity): Boolean {
        val asked = activity.getSharedPreferences("permissions", Context.MODE_PRIVATE)
        // One permission of the row in that state is enough: in a row of two, one that was asked
        // before, refused and gives no rationale makes the result true.
        val denied = item.permissions.any {
            asked.getBoolean(it, false)
                    && ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
        }
        // Marks every permission of the row after reading, so the first call for a new row returns
        // false; apply() writes to disk in the background, but later reads in this process already
        // see the flags.
        asked.edit().apply { item.permissions.forEach { putBoolean(it, true) } }.apply()
        return denied
    }
}
