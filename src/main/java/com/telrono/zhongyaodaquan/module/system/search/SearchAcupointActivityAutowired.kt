/*
 * Sets a SearchAcupointActivity's activityId and activityTitle from the "id" and "title" string
 * extras of its intent when ARouter injects it. A missing extra leaves the field null, and any
 * other object fails the cast.
 */
package com.telrono.zhongyaodaquan.module.system.search

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SearchAcupointActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as SearchAcupointActivity
        substitute.activityId = substitute.intent.getStringExtra("id")
        substitute.activityTitle = substitute.intent.getStringExtra("title")
    }
}
