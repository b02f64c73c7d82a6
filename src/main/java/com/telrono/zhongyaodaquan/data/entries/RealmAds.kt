/*
 * Maps a channel key to a comma-separated list of ad ids and resolves that list into detached
 * RealmAd copies. queryAdsByKey takes the first RealmAds row whose key is among the given keys,
 * splits its ids, and loads every RealmAd whose adId is in that list; a missing row, no ids or no
 * matching ads all yield null rather than an empty list.
 */
package com.telrono.zhongyaodaquan.data.entries

import database.RealmHolder
import io.realm.Realm
import io.realm.RealmObject

/**
 * 渠道广告表.
 */
open class RealmAds : RealmObject() {
    /**
     * 渠道.
     */
    var key: String? = null
    /**
     * 广告id列表，以 "," 分隔
     */
    var adIds: String? = null

    companion object {

        /**
         * 获取所有的广告id
         */
        private fun splitAdIds(ads: RealmAds): Array<String>? {
            val adIds = ads.adIds ?: return null
            // Trailing empty pieces are dropped, so "a,b," gives [a, b], while an inner empty as
            // in "a,,b" stays.
            return adIds.split(Regex(",")).dropLastWhile { it.isEmpty() }.toTypedArray()
        }

        /**
         * 查询一个渠道的广告列表
         * @param key 渠道名
         */
        fun queryAdsByKey(realm: Realm, vararg key: String?): List<RealmAd>? {
            val ads = realm.where(RealmAds::class.java).`in`(Properties.KEY, key).findFirst()
                ?: return null
            val adIds = splitAdIds(ads)
            if (adIds.isNullOrEmpty()) {
                return null
            }
            val result =
                realm.where(RealmAd::class.java).`in`(RealmAd.Properties.ID, adIds).findAll()
            if (result.isEmpty()) {
                return null
            }
            // Copying detaches the ads from the Realm, which the default-Realm variant needs
            // because use closes that instance right after the query.
            return realm.copyFromRealm(result)
        }

        /**
         * 从默认 Realm 查询一个渠道的广告列表.
         * @param key 渠道名
         */
        fun queryAdsByKeyFromDefaultRealm(vararg key: String?) =
            RealmHolder.defaultRealm().use { queryAdsByKey(it, *key) }
    }

    interface Properties {
        companion object {
            val KEY = "key"
            private val CLASS_NAME = "RealmAds"
        }
    }
}
