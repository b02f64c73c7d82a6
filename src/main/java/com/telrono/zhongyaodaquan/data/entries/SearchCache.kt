/*
 * Cached search result stored in Realm that opens its own target page through ARouter. defaultJump
 * prefers the stored scheme URI and otherwise picks a route from type, then passes id and title to
 * whichever route was built and navigates from the given context.
 */
package com.telrono.zhongyaodaquan.data.entries

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import scheme.SchemeJump

/**
 * 搜索缓存实体类
 */
open class SearchCache : RealmObject(), SchemeJump {

    /**
     * id
     */
    @SerializedName("id")
    var id: String? = null

    /**
     * 标题
     */
    @SerializedName(value = "title", alternate = ["name"])
    var title: String? = null

    /**
     * 描述
     */
    @SerializedName("desc")
    var description: String? = null

    /**
     * 图片的链接地址
     */
    @SerializedName("imgUrl")
    var imageUrl: String? = null

    /**
     * 跳转链接
     */
    @SerializedName("scheme")
    private var scheme: String? = null

    /**
     * 类型
     */
    @SerializedName("type")
    var type: Int = -1

    override fun getScheme(): String? {
        return null
    }

    override fun defaultJump(context: Context): Boolean {
        val targetScheme = scheme
        // 设置跳转地址，优先使用scheme解析地址，若跳转地址为空时，则解析为默认跳转
        val postcard = if (!targetScheme.isNullOrEmpty()) {
            ARouter.getInstance().build(Uri.parse(targetScheme))
        } else when (type) {
            3, 0 -> ARouter.getInstance().build("/health_care/detail")
            2 -> ARouter.getInstance().build("/search/acupoint")
                .withInt("type", 1)
            -1 -> return false
            else -> ARouter.getInstance().build("/meridians/detail")
                .withInt("type", 1)
        }
        postcard
            .withString("id", id)
            .withString("title", title)
            .navigation(context)
        // Every case except type -1 ends here and reports the jump as handled.
        return true
    }

    interface Properties
}
