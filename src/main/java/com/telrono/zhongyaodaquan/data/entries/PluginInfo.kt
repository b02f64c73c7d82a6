/*
 * Realm-persisted plugin record filled by Gson from JSON keys of the same names; version and
 * initFlag both start at 0.
 */
package com.telrono.zhongyaodaquan.data.entries

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

/**
 * 插件实体类
 */
open class PluginInfo : RealmObject() {

    /**
     * 组件ID
     */
    @SerializedName("componentId")
    var componentId: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("url")
    var url: String? = null

    /**
     * 当前组件的版本号
     */
    @SerializedName("version")
    var version: Int = 0

    /**
     * 组件当前的初始化状态
     */
    @SerializedName("initFlag")
    var initFlag: Int = 0

    /**
     * A new record's initFlag of 0 matches neither FLAG_ENABLED (1) nor FLAG_DISABLED (2).
     */
    companion object {
        val FLAG_ENABLED = 1
        val FLAG_DISABLED = 2
    }

    interface Properties
}
