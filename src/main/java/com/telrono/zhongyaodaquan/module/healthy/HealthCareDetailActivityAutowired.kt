/*
 * Sets a HealthCareDetailActivity's contentId and contentTitle from the "id" and "title" string
 * extras of its intent when ARouter injects it. A missing extra leaves the field null. Any other
 * object passed in fails the cast with ClassCastException.
 */
package com.telrono.zhongyaodaquan.module.healthy

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HealthCareDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as HealthCareDetailActivity
        substitute.contentId = substitute.intent.getStringExtra("id")
        substitute.contentTitle = substitute.intent.getStringExtra("title")
    }
}
