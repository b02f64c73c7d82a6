package com.synenor.adcomponent.api

import com.synenor.adcomponent.bean.Ad
import com.synenor.component.IService

/**
 * As an IService, each implementation gets init when ServiceLoaderManager first loads it.
 */
interface IAdService : IService {
    val platform: Int

    /**
     * 默认的 gap
     * 广告取失效策略
     */
    fun defaultPolicyMillis(ad: Ad?): Long

    fun take(ad: Ad?): Boolean

    fun createProvider(ad: Ad?): AdViewProvider?
}
