/*
 * Sets a HealthCarePagerActivity's categoryId, pagerType and pageTitle from the "id", "type" and
 * "title" extras of its intent when ARouter injects it. The string fields become null when their
 * extra is missing. Only that activity may be passed in, or the cast throws ClassCastException.
 */
package com.telrono.zhongyaodaquan.module.healthy

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HealthCarePagerActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as HealthCarePagerActivity
        // An absent "id" extra keeps the current categoryId, 0 by default.
        substitute.categoryId = substitute.intent.getIntExtra("id", substitute.categoryId)
        substitute.pagerType = substitute.intent.getStringExtra("type")
        substitute.pageTitle = substitute.intent.getStringExtra("title")
    }
}
