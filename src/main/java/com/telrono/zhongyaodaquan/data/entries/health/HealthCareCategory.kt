/*
 * Category that opens the health-care pager through ARouter, passing its id, title and type, and
 * always reports the jump as handled.
 */
package com.telrono.zhongyaodaquan.data.entries.health

import android.content.Context
import androidx.annotation.Keep
import category.BaseCategory
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 健康常识分类
 */
@Keep
class HealthCareCategory : BaseCategory() {
    override fun defaultJump(context: Context): Boolean {
        ARouter.getInstance().build("/health_care/pager")
            .withInt("id", id)
            .withString("title", title)
            .withString("type", type)
            .navigation()
        return true
    }
}
