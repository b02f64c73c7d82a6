/*
 * Runs one social share as a WorkManager job. The companion enqueues a unique request whose input
 * data carries the share fields. doWork waits for the Mob SDK initializer, then routes on the
 * "type" value to QQ, QZone, Weibo, WeChat, Moments or the clipboard. Each route returns a
 * Deferred of Data that is completed either at once or by ShareListener when ShareSDK calls back.
 * The result holds the whole input data plus a "keyType" status (2 done, 0 cancelled, -1 failed)
 * and is published through setProgress rather than as output; the job itself returns success in
 * every case.
 */
package com.telrono.zhongyaodaquan.worker

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.App
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qq.utils.QQClientNotExistException
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import cn.sharesdk.wechat.utils.WechatClientNotExistException

import com.telrono.init.MobSdkInitializer

import share.FileShareParamsSource
import share.ShareParamsSource

import util.createForegroundInfo
import androidx.core.content.isAppExists
import util.toPairArray

import java.io.File
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay

/**
 * 分享任务
 */
class ShareWork(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {
    /**
     * Entry point for callers; both members use the same unique work name, so observers of
     * getWorkInfos see whatever job enqueue most recently started.
     */
    companion object Scheduler {
        /**监听运行状态*/
        fun getWorkInfos(): LiveData<List<WorkInfo>> {
            // Progress is readable from these WorkInfo objects only while the job runs, which is
            // why doWork pauses for 1500 ms after setProgress and before returning.
            return WorkManager.getInstance(App.getApplicationContext())
                .getWorkInfosForUniqueWorkLiveData("ShareWork")
        }

        /**创建任务*/
        fun enqueue(
            params: ShareParamsSource,
            type: Int,
            flag: Int = -1,
            onlyText: Boolean = false
        ): UUID {
            // The keys written into this input data are the ones every other method reads back, so
            // renaming one here means renaming it in all readers.
            val request = OneTimeWorkRequest
                .Builder(ShareWork::class.java)
                .setInitialDelay(100, TimeUnit.MILLISECONDS)
                .setInputData(
                    Data.Builder()
                        //设置参数
                        .also {
                            // A FileShareParamsSource also adds its local "path", which
                            // buildShareParams checks to decide on an image share; other sources
                            // add no "path" key.
                            it.putAll(
                                //基础参数
                                mapOf(
                                    "title" to params.title,
                                    "desc" to params.desc,
                                    "icon" to params.icon(),
                                    "url" to params.url(),
                                    "onlyText" to onlyText,
                                    "type" to type,
                                    "flag" to flag,
                                    //文件参数
                                    if (params is FileShareParamsSource) "path" to params.path() else "" to ""
                                )
                            )
                        }
                        .build()
                )
                .build()
            // REPLACE means a new share cancels any share still pending or running under the same
            // name, so only one is active at a time.
            WorkManager
                .getInstance(App.getApplicationContext())
                .enqueueUniqueWork("ShareWork", ExistingWorkPolicy.REPLACE, request)
            // Callers can compare this id with WorkInfo.id to pick their own job out of the
            // LiveData list.
            return request.id
        }
    }

    /**开始分享*/
    private fun startShare(
        platform: Platform,
        params: Platform.ShareParams
    ): CompletableDeferred<Data> {
        // Bridges ShareSDK's callback API to coroutines: the deferred stays incomplete until one
        // of the listener's three callbacks fires, so the await in doWork suspends until then.
        val future = CompletableDeferred<Data>()
        // The listener is installed before share is called, so a callback fired during or after
        // the call reaches this deferred.
        platform.platformActionListener = ShareListener(future, this)
        platform.SSOSetting(false)
        platform.share(params)
        return future
    }

    /**解析错误*/
    private fun errorMessage(e: Throwable, action: Int): String {
        // Missing-client exceptions from WeChat, QQ and QZone all map to the same text. Otherwise
        // the message is inspected: for example, "access token invalid" yields the
        // expired-authorization text, and "HTTP 404" yields the missing-link-or-image text.
        return when {
            e is WechatClientNotExistException
                    || e is QQClientNotExistException
                    || e is cn.sharesdk.tencent.qzone.utils.QQClientNotExistException
            -> {
                "分享失败：找不到客户端"
            }
            else -> {
                // An empty message is treated like a null one and gives the bare failure text.
                when (val message = e.message?.takeIf { it.isNotEmpty() }) {
                    null -> "分享失败"
                    else -> when {
                        // Checks run in order, so a message that contains both "token" and "404"
                        // is reported as an expired authorization. Unmatched messages keep the
                        // action code and raw message: action 9 with "timeout" gives
                        // "分享失败:9,timeout".
                        message.contains("token") -> "分享失败：授权已过期"
                        message.contains("404") || message.contains("sendReq") -> "分享失败：链接或图片不存在"
                        else -> "分享失败:${action},${message}"
                    }
                }
            }
        }
    }

    /**分享监听器*/
    class ShareListener(
        private val future: CompletableDeferred<Data>,
        private val work: ShareWork
    ) : PlatformActionListener {
        /**
         * Every callback copies the work's full input data first and then appends its own keys. In
         * a mapOf literal later pairs win, so a status key would override an input key of the same
         * name.
         */
        override fun onComplete(
            platform: Platform?,
            action: Int,
            res: HashMap<String, Any?>?
        ) {
            // On success the raw ShareSDK result map is merged in too, after the input data and
            // before the status keys, so the status keys win over any clash.
            future.complete(
                Data.Builder()
                    .also {
                        it.putAll(
                            mapOf(
                                *work.inputData.keyValueMap.toPairArray(),
                                *res.toPairArray(),
                                "keyType" to 2,
                                "keyPlatform" to platform?.name,
                                "keyAction" to action
                            )
                        )
                    }
                    .build()
            )
        }

        /**
         * Cancellation reports keyType 0 and carries no error text.
         */
        override fun onCancel(platform: Platform?, action: Int) {
            future.complete(
                Data.Builder()
                    .also {
                        it.putAll(
                            mapOf(
                                *work.inputData.keyValueMap.toPairArray(),
                                "keyType" to 0,
                                "keyPlatform" to platform?.name,
                                "keyAction" to action
                            )
                        )
                    }
                    .build()
            )
        }

        /**
         * keyError is null when the SDK supplies no throwable; otherwise errorMessage turns it
         * into user-facing text.
         */
        override fun onError(platform: Platform?, action: Int, t: Throwable?) {
            future.complete(
                Data.Builder()
                    .also {
                        it.putAll(
                            mapOf(
                                *work.inputData.keyValueMap.toPairArray(),
                                "keyType" to -1,
                                "keyPlatform" to platform?.name,
                                "keyAction" to action,
                                "keyError" to t?.let { e ->
                                    work.errorMessage(e, action)
                                }//错误
                            )
                        )
                    }
                    .build()
            )
        }
    }

    /**复制到剪切板*/
    private fun copyToClipboard(): CompletableDeferred<Data> {
        // Missing fields become empty strings, and the clip text is desc followed directly by url
        // with no separator; the title is used only as the clip label.
        val title = inputData.getString("title") ?: ""
        val value =
            (inputData.getString("desc") ?: "") + (inputData.getString("url") ?: "")
        val data = ClipData.newPlainText(title, value)
        // If the clipboard service is unavailable, nothing is copied, yet the result below still
        // reports keyType 2.
        ContextCompat.getSystemService(applicationContext, ClipboardManager::class.java)
            ?.setPrimaryClip(data)
        // The deferred is created already completed, so the await in doWork returns at once.
        return CompletableDeferred(
            Data.Builder()
                .also {
                    it.putAll(
                        mapOf(
                            *inputData.keyValueMap.toPairArray(),
                            "keyType" to 2
                        )
                    )
                }
                .build()
        )
    }

    /**调整QQ分享*/
    private fun shareToQq(): Deferred<Data> {
        // Text-only shares go straight to an installed client through an ACTION_SEND intent. Other
        // shares, and text shares with no client installed, go through ShareSDK.
        return when (inputData.getBoolean("onlyText", false)) {
            //通过客户端分享文本
            true -> {
                // Prefers the QQ package and falls back to TIM; name is null when neither is
                // installed.
                val name = when (null) {
                    //QQ
                    else -> "com.tencent.mobileqq".takeIf {
                        applicationContext.isAppExists(it)
                    } ?: when {
                        //TIM
                        applicationContext.isAppExists("com.tencent.tim") -> "com.tencent.tim"
                        else -> null
                    }
                }
                // Success here only means the client activity was launched; whether the user
                // finishes the share is not observed.
                name?.let { packageName ->
                    //分享
                    buildShareIntent(inputData)
                        .also {
                            // Both QQ and TIM are addressed with the same activity class name
                            // inside the chosen package.
                            it.component =
                                ComponentName(packageName, "com.tencent.mobileqq.activity.JumpActivity")
                        }
                        .also {
                            applicationContext.startActivity(it)
                        }
                        //返回状态
                        .let {
                            // keyType 2 is reported as soon as startActivity returns.
                            CompletableDeferred(
                                Data.Builder()
                                    .also {
                                        it.putAll(
                                            mapOf(
                                                *inputData.keyValueMap.toPairArray(),
                                                "keyType" to 2
                                            )
                                        )
                                    }
                                    .build()
                            )
                        }
                }
                    //未安装
                    ?: shareToPlatform(QQ.NAME)
            }
            //通过平台分享
            false -> {
                shareToPlatform(QQ.NAME)
            }
        }
    }

    /**调整微信分享*/
    private fun shareToWechat(): Deferred<Data> {
        // Same flow as shareToQq, but with only the WeChat package to check and no alternative
        // client.
        return when (inputData.getBoolean("onlyText", false)) {
            //通过客户端分享文本
            true -> {
                when (null) {
                    //微信
                    else -> "com.tencent.mm".takeIf {
                        applicationContext.isAppExists(it)
                    } ?: when {
                        else -> null
                    }
                }?.let { name ->
                    //分享
                    buildShareIntent(inputData)
                        .also {
                            // The explicit component sends the text intent to WeChat's share
                            // screen instead of showing a chooser.
                            it.component =
                                ComponentName(name, "com.tencent.mm.ui.tools.ShareImgUI")
                        }
                        .also {
                            applicationContext.startActivity(it)
                        }
                    //返回状态
                    CompletableDeferred(
                        Data.Builder()
                            .also {
                                it.putAll(
                                    mapOf(
                                        *inputData.keyValueMap.toPairArray(),
                                        "keyType" to 2
                                    )
                                )
                            }
                            .build()
                    )
                    //未安装
                } ?: shareToPlatform(Wechat.NAME)
            }
            //通过平台分享
            false -> {
                // Non-text WeChat shares go through ShareSDK's Wechat friends platform; Moments is
                // a separate type value handled in doWork.
                shareToPlatform(Wechat.NAME)
            }
        }
    }

    /**分享到平台*/
    private fun shareToPlatform(name: String): CompletableDeferred<Data> {
        // The params are rebuilt from inputData on every call, and the result arrives
        // asynchronously through ShareListener.
        return startShare(
            ShareSDK.getPlatform(name),
            buildShareParams(inputData)
        )
    }

    /**标准分享参数*/
    private fun buildShareParams(data: Data): Platform.ShareParams {
        //设置分享参数
        return Platform.ShareParams()
            .also {
                //设置文件
                when (data.hasKeyWithValueOfType("path", String::class.java)) {
                    // A path counts only if it is non-empty and names an existing file. Otherwise
                    // this block does nothing and the share falls through to the text or webpage
                    // setup below.
                    true -> data.getString("path")?.takeIf {
                        //检查存在
                        it.isNotEmpty()
                                && it.let { path ->
                            File(path).exists()
                        }
                    }?.let { path ->
                        it.setImagePath(path)
                        it.shareType = Platform.SHARE_IMAGE
                        // Returns from buildShareParams, not just from the lambda, so an image
                        // share carries only the image path and type, with no title, text or URLs.
                        return it
                    }
                    false -> {}
                }
            }
            //基础参数
            .also {
                // Text-only requests become SHARE_TEXT and all others SHARE_WEBPAGE. The default
                // expression is used only when "onlyText" is absent from the input.
                it.shareType = when (data.getBoolean("onlyText", it.shareType != Platform.SHARE_IMAGE)) {
                    true -> Platform.SHARE_TEXT
                    else -> Platform.SHARE_WEBPAGE
                }
                it.setImageUrl(data.getString("icon"))
                it.title = data.getString("title")
                it.titleUrl = data.getString("url")
                // The same url value fills titleUrl, url and siteUrl.
                it.url = data.getString("url")
                it.siteUrl = data.getString("url")
                // The body "#app name#title", a newline and desc is built only when the title is
                // non-empty. With no title, the text ends up as just the url appended below.
                it.text = StringBuilder()
                    .also { b ->
                        when (!data.getString("title").isNullOrEmpty()) {
                            true -> {
                                b.append("#")
                                b.append(applicationContext.getString(com.telrono.zhongyaodaquan.R.string.app_name))
                                b.append("#")
                                b.append(it.title)
                                b.append("\n")
                                b.append(data.getString("desc"))
                            }
                            else -> {}
                        }
                    }
                    .also { b ->
                        (it.url?.length ?: 0)
                            //内容加上链接超过140字时截断内容
                            .let { length ->
                                when {
                                    // Keeps body plus url within 140 characters. Example: a
                                    // 150-char body and a 30-char url give 180 > 140 and 30 < 135,
                                    // so the body is cut to 105 chars, "..." makes 108, and
                                    // appending the url gives 138. A url of 135 or more characters
                                    // leaves the body uncut.
                                    b.length + length > 140
                                            && length < 140 - 5 -> {
                                        b.delete(140 - 5 - length, b.length)
                                        b.append("...")
                                    }
                                    else -> {}
                                }
                            }
                    }
                    .also { b ->
                        when (it.url?.length ?: 0) {
                            -1, 0 -> {}
                            //追加链接
                            else -> b.append(it.url)
                        }
                    }
                    .let {
                        it.toString()
                    }
            }
    }

    /**调整分享*/
    private fun buildShareIntent(data: Data): Intent {
        // Plain-text send intent used only for direct client launches. EXTRA_TEXT carries desc
        // alone, so neither url nor title reaches the client.
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, "分享")//邮件
        intent.putExtra(Intent.EXTRA_TEXT, data.getString("desc"))//微信
        // NEW_TASK: the client is started from the application context
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                Intent.FLAG_ACTIVITY_FORWARD_RESULT or
                Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP or
                Intent.FLAG_GRANT_READ_URI_PERMISSION
        // API 21 and later open the client as a separate document task; older versions add the
        // deprecated reset flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        } else {
            @Suppress("DEPRECATION")
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
        }
        return intent
    }

    /**执行分享*/
    override suspend fun doWork(): Result {
        //异步设置通知
        setForegroundAsync(
            applicationContext.createForegroundInfo(
                1,
                "温馨提示",
                "分享中...",
                "分享服务通知"
            )
        )

        //分享
        when {
            //等待初始化
            MobSdkInitializer.ensureInitialized()
                .await() -> {
                //分享
                when (inputData.getInt("type", 5)) {
                    // Type codes map 0 to QQ, 1 to QZone, 2 to Weibo, 3 to WeChat and 4 to
                    // Moments. Anything else, including the default 5 when "type" is absent,
                    // copies to the clipboard.
                    0 -> shareToQq()
                    1 -> shareToPlatform(QZone.NAME)
                    2 -> shareToPlatform(SinaWeibo.NAME)
                    3 -> shareToWechat()
                    4 -> shareToPlatform(WechatMoments.NAME)
                    else -> copyToClipboard()
                }
                    //获取响应
                    .await()
                    .let { data ->
                        //刷新状态
                        setProgress(data)
                    }
            }
            //未初始化
            else -> {
                //刷新状态
                setProgress(
                    Data.Builder()
                        .also {
                            // When the Mob SDK could not be initialized, no platform is tried. The
                            // failure is reported with keyType -1, a fixed error text and no
                            // keyPlatform, and the job still ends with success after the delay.
                            it.putAll(
                                mapOf(
                                    *inputData.keyValueMap.toPairArray(),
                                    "keyType" to -1,
                                    "keyError" to "无法初始化分享服务"
                                )
                            )
                        }
                        .build()
                )
            }
        }

        //延迟
        delay(1500)

        //结束响应
        return Result.success()
    }
}
