/*
 * Realm-stored ad that also serves as an Ad: Gson maps JSON id, type, mode and time onto fields,
 * and the interface reads them back as id, type, platform and timeMillis, while extras are kept
 * out of Gson and read only through getExtra.
 */
package com.telrono.zhongyaodaquan.data.entries

import androidx.core.text.EMPTY_VALUE
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.synenor.adcomponent.bean.Ad
import io.realm.RealmList
import io.realm.RealmObject

open class RealmAd : RealmObject(), Ad {

    @SerializedName("id")
    var adId: String = String.EMPTY_VALUE

    @SerializedName("type")
    override var type: Int = 0

    @SerializedName("mode")
    var mode: Int = 0

    @SerializedName("time")
    var time: Int = 0

    @Expose(serialize = false, deserialize = false)
    var extras: RealmList<RealmNode>? = null

    override val platform: Int
        get() = mode

    /**
     * Only the first extra with a matching nodeKey counts; if its value is null, or no extra
     * matches, or extras is null, the empty value is returned.
     */
    override fun getExtra(key: String): String {
        extras?.firstOrNull { key == it.nodeKey }?.takeIf { it.nodeValue != null }?.let {
            return it.nodeValue ?: String.EMPTY_VALUE
        }
        return String.EMPTY_VALUE
    }

    override val timeMillis: Long get() {
        return time.toLong()
    }

    override val minPlatformVersion: Int get() {
        return 0
    }

    override fun getId(): String {
        return adId
    }

    interface Properties {
        companion object {
            val ID = "adId"
            private val CLASS_NAME = "RealmAd"
        }
    }
}
