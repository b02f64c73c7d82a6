/*
 * A stand-in for Realm's RealmList (see Realm.java): a plain list; Realm copies it with its
 * elements.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
