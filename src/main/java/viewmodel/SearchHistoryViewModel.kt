/*
 * Holds the search screen's type and last key. search() records a key in Realm and then publishes
 * it.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import database.RealmHolder
import repository.HistoryRepository

/**
 * The search screen's state, shared by the screen and its history: the search type, and the key
 * searched last ("" for none), which the screen shows the results of and the history lists.
 */
class SearchHistoryViewModel : ViewModel() {

    private var type = 0

    val key = MutableLiveData<String>()

    fun searchType(): Int = type

    fun setSearchType(type: Int) {
        this.type = type
    }

    /**
     * Searches text without its surrounding blanks; a key that is left is kept in the history first.
     */
    fun search(text: String) {
        val key = text.trim()
        if (key.isNotEmpty()) {
            // A Realm is opened for this one write and closed by use. The write runs
            // synchronously, so the history holds the key before observers of key hear of it.
            RealmHolder.defaultRealm().use { realm ->
                realm.executeTransaction { HistoryRepository.save(it, key, type) }
            }
        }
        this.key.value = key
    }
}
