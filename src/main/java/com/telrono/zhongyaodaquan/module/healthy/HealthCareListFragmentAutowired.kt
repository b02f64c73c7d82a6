/*
 * Sets a HealthCareListFragment's categoryId and type from its arguments bundle when ARouter
 * injects it. Each read passes the field's current value as the default, so an absent key, or an
 * "id" stored as another type, keeps that value. It must run after the arguments are set.
 */
package com.telrono.zhongyaodaquan.module.healthy

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HealthCareListFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as HealthCareListFragment
        // A fragment reads its arguments; without them both fields keep their defaults.
        val arguments = substitute.arguments ?: return
        substitute.categoryId = arguments.getInt("id", substitute.categoryId)
        substitute.type = arguments.getString("type", substitute.type)
    }
}
