/*
 * Copies the title, url and imgUrl string extras from the activity's current intent into
 * VideoActivity's fields; a missing extra sets its field to null. VideoActivity runs it in
 * onCreate, and again in onNewIntent after setIntent, so it reads the newest intent.
 */
package com.telrono.zhongyaodaquan.module.healthy.video

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `VideoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as VideoActivity
        substitute.title = substitute.intent.getStringExtra("title")
        substitute.url = substitute.intent.getStringExtra("url")
        substitute.imageUrl = substitute.intent.getStringExtra("imgUrl")
    }
}
