/*
 * Static accessor for the default Realm, callable from Java without INSTANCE.
 */
package database

import io.realm.Realm

/**
 * Opens the default Realm. Each instance is the caller's to close.
 */
object RealmHolder {
    @JvmStatic
    fun defaultRealm(): Realm = Realm.getDefaultInstance()
}
