/*
 * A stand-in for Realm's RealmObjectProxy (see ../Realm.java): the interface of the proxy
 * classes Realm generates for its models. The stand-in generates none, so nothing implements it.
 */
package io.realm.internal;

public interface RealmObjectProxy {

	void realm$injectObjectContext();
}
