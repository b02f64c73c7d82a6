/*
 * Sets a MeridiansDetailActivity's detailId, title and type from the "id", "title" and "type"
 * extras of its intent when ARouter injects it. The two string fields become null when their extra
 * is missing. Any other object fails the cast with ClassCastException.
 */
package com.telrono.zhongyaodaquan.module.meridians

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MeridiansDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as MeridiansDetailActivity
        substitute.detailId = substitute.intent.getStringExtra("id")
        substitute.title = substitute.intent.getStringExtra("title")
        // An absent "type" extra keeps the current type, 0 by default.
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
    }
}
