/*
 * A stand-in for Realm's RealmObject (see Realm.java): the base of the stored models; it adds
 * nothing to them.
 */
package io.realm;

public abstract class RealmObject {
}
