/*
 * Copies intent extras into HealthyListActivity's routed fields: id and title as strings, which
 * become null when missing, and type as an int that keeps its current value, 0 from the field
 * initializer, when the extra is absent. The cast means inject accepts only a HealthyListActivity.
 */
package com.telrono.zhongyaodaquan.module.healthy.video

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HealthyListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as HealthyListActivity
        substitute.listId = substitute.intent.getStringExtra("id")
        substitute.title = substitute.intent.getStringExtra("title")
        substitute.listType = substitute.intent.getIntExtra("type", substitute.listType)
    }
}
