/*
 * Context and ActivityManager extensions for checking processes, foreground state, installed
 * packages, mock location, manifest meta-data and network state, and for starting activities.
 * Starting an activity runs through startActivityForResult. It first asks matchDefaultOnly whether
 * any activity resolves, then uses unwrap to choose between an Activity launch and a new-task
 * launch. startApp calls it up to twice, the second time with the package's launch intent.
 * isInBackground builds on activePackages, and isMainProcess on currentProcessName.
 */
package androidx.core.content

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.provider.Settings
import androidx.annotation.RequiresPermission
import androidx.core.text.EMPTY_VALUE

//<editor-fold>
/**
 * 返回进入前台的apps
 */
fun ActivityManager.activePackages(): Array<String> = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
    // Before Lollipop only the single top running task decides, and the !! throws if it has no
    // topActivity.
    val componentInfo = this.getRunningTasks(1)[0].topActivity
    arrayOf(componentInfo!!.packageName)
} else {
    // From Lollipop on, the packages of every foreground process are collected, and the set drops
    // packages that several processes share.
    HashSet<String>().run {
        this@activePackages.runningAppProcesses.forEach {
            if (it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                addAll(it.pkgList)
            }
        }
        toTypedArray()
    }

}
//</editor-fold>

/**
 * 判断是否存在模拟位置化方法
 */
fun Context.areThereMockPermissionApps(): Boolean {
    // Asks every installed app for its requested permissions one by one, so the cost grows with
    // the number of installed packages.
    packageManager.getInstalledApplications(PackageManager.GET_META_DATA).forEach { info ->
        val packageInfo: PackageInfo = try {
            packageManager
                .getPackageInfo(info.packageName, PackageManager.GET_PERMISSIONS)
        } catch (e: PackageManager.NameNotFoundException) {
            // A package that cannot be found is skipped, and the scan continues with the next one.
            return@forEach
        }
        packageInfo.requestedPermissions?.forEach {
            // The calling app itself is excluded, so requesting the permission here does not make
            // the result true.
            if ("android.permission.ACCESS_MOCK_LOCATION" == it && info.packageName != packageName) {
                return true
            }
        }
    }
    return false
}

/**
 * 获取manifest中application 元素数据
 *
 * @param key
 * @param defaultValue :defaultValue
 * @return
 */
fun Context.getMeta(
    key: String, defaultValue: String = String.EMPTY_VALUE
): String {
    var value = defaultValue
    try {
        // Gives defaultValue when the key or all meta-data is absent or the package lookup fails.
        value = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            .metaData?.getString(key, defaultValue) ?: defaultValue
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }

    return value
}

/**
 * check package is exists or not
 */
fun Context.isAppExists(packageName: String): Boolean {
    return try {
        // The lookup throws when the package is not installed, and that maps to false.
        packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

//<editor-fold>
/**
 * 程序是否在后台运行
 * 需要权限
 * Manifest.permission.GET_TASKS
 */
fun Context.isInBackground(): Boolean {
    val am: ActivityManager? = ContextCompat.getSystemService(this, ActivityManager::class.java)
    val packages = am?.activePackages()
    // A match with the app's own package means foreground; a missing ActivityManager or an empty
    // list gives true.
    packages?.forEach {
        if (packageName == it) return false
    }
    return true
}
//</editor-fold>

/**
 * 此方法用来判断当前应用的进程名和当前手机中的进程ID是否一致，
 * 因为一般情况下，一个应用(一个包名)的进程名是等于包名(这里指主进程)，
 * 如果不一致的话，一般默认为这个应用是进程名后面加了进程标记，名字呈现为“com.example.app:remote”等，
 * 一般在绑定的远程服务端比较多
 */
fun Context.isMainProcess(): Boolean {
    // A suffixed process name such as pkg:remote gives false.
    return packageName == currentProcessName()
}

/**
 * 是否模拟
 */
fun Context.isMockSettingsON(): Boolean {
    // A setting that is not present reads as null, which differs from "0", so it also gives true.
    return Settings.Secure.getString(contentResolver, Settings.Secure.ALLOW_MOCK_LOCATION) != "0"
}


//<editor-fold>
@RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
fun Context.isWifiConnected(): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val cm: ConnectivityManager? = ContextCompat.getSystemService(this, ConnectivityManager::class.java)
        cm?.let {
            // no active network yields no capabilities
            val networkCapabilities = it.getNetworkCapabilities(it.activeNetwork) ?: return false

            // The active network must carry Wi-Fi, validated or not.
            return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        }
    } else {
        // Below API 23 the legacy Wi-Fi NetworkInfo must be CONNECTED, so CONNECTING gives false.
        val state = ContextCompat.getSystemService(this, ConnectivityManager::class.java)?.getNetworkInfo(
            ConnectivityManager.TYPE_WIFI
        )
            ?.state
        return state == NetworkInfo.State.CONNECTED
    }
    // Reached only on API 23 and above when no ConnectivityManager is available.
    return false
}
//</editor-fold>

//<editor-fold> 跳转
fun Context.startActivityForResult(
    intent: Intent,
    requestCode: Int = 0,
    bundle: Bundle? = null
): Boolean {
    // Nothing starts, and false is returned, unless at least one activity resolves for the intent.
    return if (matchDefaultOnly(intent)) {
        // The bundle goes into the intent as extras, and on API 16 and above the same bundle is
        // also passed as start options.
        if (bundle != null) intent.putExtras(bundle)
        val context = this.unwrap()
        // Only ActivityNotFoundException is caught, and other exceptions from the launch
        // propagate.
        try {
            if (context is Activity) {
                // requestCode 0 means a plain start with no result expected.
                if (requestCode != 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        context.startActivityForResult(intent, requestCode, bundle)
                    } else {
                        context.startActivityForResult(intent, requestCode)
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        context.startActivity(intent, bundle)
                    } else {
                        context.startActivity(intent)
                    }
                }
            } else {
                // A non-Activity context, such as an Application or a Service's base, needs
                // FLAG_ACTIVITY_NEW_TASK to start an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            true
        } catch (e: ActivityNotFoundException) {
            false
        }

    } else {
        false
    }
}//</editor-fold>

//<editor-fold> 其他
/**
 * 检测网络连接
 * 联网权限
 * <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE" />
 *
 * @return
 */
@RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
fun Context.networkEnable(): Boolean {
    // False when the service is missing or there is no active network.
    return ContextCompat.getSystemService(this, ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected ?: false
}
//</editor-fold>

/**
 * 启动App
 *
 * @param packageName
 * @param className
 */
fun Context.startApp(packageName: String, className: String): Boolean {
    val intent = Intent()
    intent.addCategory(Intent.CATEGORY_LAUNCHER)

    // Tries the explicit launcher component first, as a plain start with requestCode 0.
    intent.component = ComponentName(packageName, className)
    if (!this.startActivityForResult(intent)) {
        // Falls back to the package's launch intent when the named class does not resolve, and
        // gives false if the package has none.
        val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
        if (launchIntent != null) {
            return this.startActivityForResult(launchIntent)
        }
        return false
    }

    return true
}

fun Context.matchDefaultOnly(intent: Intent): Boolean {
    // MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT.
    return packageManager.queryIntentActivities(
        intent,
        PackageManager.MATCH_DEFAULT_ONLY
    ).size > 0
}

fun Context.currentProcessName(): String {
    val pid = Process.myPid()
    var processName = ""
    val manager: ActivityManager? = ContextCompat.getSystemService(this, ActivityManager::class.java)
    val processes = manager?.runningAppProcesses
    // Looks for the running process with this pid; an empty string results when none matches or
    // ActivityManager is unavailable, which makes isMainProcess false.
    processes?.forEach {
        if (it.pid == pid) {
            processName = it.processName ?: ""
            return processName
        }
    }

    return processName
}

fun Context.unwrap(): Context {
    var context = this
    // Unwraps one level only, and never an Activity; nested wrappers stay wrapped.
    if (context is ContextWrapper && context !is Activity) context = context.baseContext
    return context
}
