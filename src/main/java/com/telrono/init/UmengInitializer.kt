/*
 * Configures the Umeng analytics SDK from App Startup and forwards the device OAID to
 * OaidReporter. create runs the init call, the settings and the OAID request on a GlobalScope
 * coroutine, then completes the private initState. preInit is a separate static call that does not
 * touch initState.
 */
package com.telrono.init

import android.content.Context
import androidx.core.app.App
import androidx.startup.Initializer
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import oaid.OaidReporter

/**
 * 友盟 Sdk 初始化
 */
class UmengInitializer : Initializer<UmengInitializer> {
    private val initState = CompletableDeferred<Boolean>()

    override fun create(context: Context): UmengInitializer {
        GlobalScope.launch {
            /**
             * 初始化
             * [pushSecret]推送密钥
             */
            UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null)
            // The SDK is told not to collect uncaught exceptions.
            MobclickAgent.setCatchUncaughtExceptions(false)
            /**
             * 设置页面收集模式：自动采集
             */
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
            UMConfigure.setLogEnabled(false)
            // The OAID comes back through a callback, so it may be reported after initState has
            // already completed.
            UMConfigure.getOaid(context) {
                reportOaid(context, it)
            }
            initState.complete(true)
        }
        return this
    }

    private fun reportOaid(context: Context, oaid: String?) {
        // A null OAID is reported as an empty string.
        OaidReporter(context).report(oaid ?: "")
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    companion object {
        /**
         * 预初始化
         */
        fun preInit() {
            UMConfigure.preInit(App.getApplicationContext(), null, null)
        }
    }
}
