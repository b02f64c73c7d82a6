/*
 * Integer codes for ad types and platforms, kept in companion objects of source-only annotations
 * and compared with an ad's type and platform, plus one resource key name.
 */
package com.synenor.adcomponent

interface Constants {
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type {
        companion object {
            const val SPLASH = 1
            const val BANNER = 2
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class Platform {
        companion object {
            const val APP = 1
            const val BAIDU = 2
            const val GDT = 3
            const val OPPO = 4
            const val CSJ = 5
        }
    }

    companion object {
        const val RES_APP_NAME = "RES_APP_NAME"
        const val UN_SUPPORT = 0//不支持该广告位
    }
}
