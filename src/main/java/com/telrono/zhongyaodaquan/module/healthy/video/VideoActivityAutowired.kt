package com.telrono.zhongyaodaquan.module.healthy.video

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import x.RouterHolder

class `VideoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = RouterHolder.instance().provider(SerializationService::class.java)
        val substitute = `object` as VideoActivity
        // Each field becomes null when its extra is absent.
        substitute.title = substitute.intent.getStringExtra("title")
        substitute.url = substitute.intent.getStringExtra("url")
        substitute.imageUrl = substitute.intent.getStringExtra("imgUrl")
    }
}
