/*
 * Holds one shared string key, ID, in the companion object Key.
 */
package androidx.core

interface Constants {


    companion object Key {

        const val ID = "id"
    }
}
