/*
 * Stores, looks up and removes favorites in Realm, matching rows on both id and type. Each call
 * opens the default Realm and closes it when done, and toggle does its delete and insert in one
 * transaction.
 */
package favorite

import com.telrono.zhongyaodaquan.data.entries.SearchCache
import database.RealmHolder

/**
 * The favorites: each a SearchCache kept in the default Realm under its id and type (the type
 * its defaultJump opens with; an article, 3, unless told).
 */
object FavoriteManager {

    const val TYPE_ARTICLE = 3

    @JvmStatic
    fun isFavorite(id: String?, type: Int = TYPE_ARTICLE): Boolean {
        if (id == null) return false
        RealmHolder.defaultRealm().use { realm ->
            return realm.where(SearchCache::class.java).equalTo("id", id).equalTo("type", type).findFirst() != null
        }
    }

    /**
     * Keeps (wanted) or drops the favorite of id and type; fill gives a kept one its title, text
     * and image. Returns whether it is a favorite now.
     */
    @JvmStatic
    fun toggle(id: String?, wanted: Boolean, type: Int = TYPE_ARTICLE, fill: (SearchCache) -> Unit): Boolean {
        if (id == null) return false
        RealmHolder.defaultRealm().use { realm ->
            realm.executeTransaction {
                // Deleting first means a kept favorite replaces any earlier row of the same id and
                // type instead of adding a second one.
                it.where(SearchCache::class.java).equalTo("id", id).equalTo("type", type).findAll().deleteAllFromRealm()
                if (wanted) {
                    it.insertOrUpdate(listOf(SearchCache().also { cache ->
                        cache.id = id
                        cache.type = type
                        // fill runs inside the transaction after id and type are set. If it
                        // throws, the transaction is cancelled and the delete is undone as well.
                        fill(cache)
                    }))
                }
            }
        }
        return wanted
    }
}
