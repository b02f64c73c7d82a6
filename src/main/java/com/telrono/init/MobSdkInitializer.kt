/*
 * Runs Mob SDK setup through AndroidX App Startup and lets callers wait for it and report the
 * privacy policy choice. create starts MobSDK.init on a GlobalScope coroutine and returns at once,
 * so the only sign that setup finished is initState completing with true. submitPolicyGrant does
 * not wait on initState and launches its own coroutine.
 */
package com.telrono.init

import android.content.Context
import androidx.core.app.App
import androidx.startup.AppInitializer
import androidx.startup.Initializer
import com.mob.MobSDK
import com.mob.OperationCallback
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Mob Sdk 初始化
 * 初始化、提交隐私政策授权结果
 */
class MobSdkInitializer : Initializer<MobSdkInitializer> {
    /**
     * 初始化状态通知
     */
    val initState = CompletableDeferred<Boolean>()
    override fun create(context: Context): MobSdkInitializer {
        GlobalScope.launch {
            MobSDK.init(context)
            initState.complete(true)
        }
        return this
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }

    companion object {
        /**
         * 确保已经初始化，并返回初始化状态
         */
        fun ensureInitialized(): CompletableDeferred<Boolean> {
            // initializeComponent creates the component on the first request and returns the
            // cached instance after that, so every caller gets the same initState.
            return AppInitializer.getInstance(App.getApplicationContext())
                .initializeComponent(MobSdkInitializer::class.java)
                .initState
        }
        /**
         * 提交隐私政策授权结果
         */
        fun submitPolicyGrant(
            isContinue: Boolean,
            block: (Boolean) -> Unit = {}
        ) {
            GlobalScope.launch {
                MobSDK.submitPolicyGrantResult(isContinue, object : OperationCallback<Void?>() {
                    // Success and failure both pass the caller's own isContinue to block, so block
                    // cannot tell the two apart.
                    override fun onComplete(data: Void?) {
                        // 回调成功
                        block(isContinue)
                    }
                    override fun onFailure(t: Throwable) {
                        // 回调失败
                        block(isContinue)
                    }
                })
            }
        }
    }
}
