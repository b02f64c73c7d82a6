/*
 * Stores search keys in Realm as SearchHistory rows, each tagged with its search type.
 */
package repository

import com.telrono.zhongyaodaquan.data.entries.SearchHistory
import io.realm.Realm
import io.realm.RealmResults

/**
 * The kept search keys, one list per search type, oldest first.
 */
object HistoryRepository {

    @JvmStatic
    fun query(realm: Realm, type: Int): RealmResults<SearchHistory> =
        realm.where(SearchHistory::class.java).equalTo("type", type).findAll()

    /**
     * Keeps key as the newest of its type, once. To be called inside a transaction.
     */
    @JvmStatic
    fun save(realm: Realm, key: String, type: Int) {
        // Dropping earlier rows of this key and type keeps each key once and makes it the newest:
        // with a, b, c kept, saving a leaves b, c, a.
        realm.where(SearchHistory::class.java).equalTo("type", type).equalTo("key", key).findAll().deleteAll()
        realm.insertOrUpdate(listOf(SearchHistory().also {
            it.key = key
            it.type = type
        }))
    }
}
