/*
 * A stand-in for Realm's RealmResults (see Realm.java): the stored objects a query matched.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

	/**
	 * Mutable here; Realm's RealmResults throws UnsupportedOperationException on add.
	 */
	RealmResults(List<E> matches) {
		super(matches);
	}

	/** Removes the matched objects from the store, inside a transaction. */
	public boolean deleteAllFromRealm() {
		Realm.delete(this);
		boolean deleted = !isEmpty();
		clear();
		return deleted;
	}

	/** The same as deleteAllFromRealm. */
	public boolean deleteAll() {
		return deleteAllFromRealm();
	}
}
