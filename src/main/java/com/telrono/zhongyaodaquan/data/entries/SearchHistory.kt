/*
 * A Realm-stored record of one searched key and the search type it belongs to.
 */
package com.telrono.zhongyaodaquan.data.entries

import io.realm.RealmObject

/**
 * 搜索历史: a key searched on the search screen of one type (0 herb, 1 meridian, 2 symptom, 3 article).
 */
open class SearchHistory : RealmObject() {

    var key: String? = null

    var type: Int = 0
}
