package com.synenor.adcomponent.bean

/**
 * 一条广告: which service shows it (platform), in which form (type) and for how long.
 */
interface Ad {
    /**
     * 广告形式: 1 splash, 2 banner.
     */
    val type: Int

    /**
     * 广告平台, matched against the service's platform.
     */
    val platform: Int

    /**
     * 轮播时长; 0 takes the service's default.
     */
    val timeMillis: Long

    /**
     * The lowest service version that may show this ad.
     */
    val minPlatformVersion: Int

    /**
     * 平台参数, such as "appid" and "posId".
     */
    fun getExtra(key: String): String?

    fun getId(): String
}
