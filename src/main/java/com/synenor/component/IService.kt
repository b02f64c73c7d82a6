/*
 * A named, versioned component service with a priority, initialised with an Android Context.
 */
package com.synenor.component

import android.content.Context

interface IService {
    /**
     * 服务名字
     */
    val name: String

    /**
     * 初始化
     */
    fun init(context: Context)

    /**
     * 组件版本号
     */
    val version: Int

    /**
     * 执行优先级
     */
    val priority: Int
}
