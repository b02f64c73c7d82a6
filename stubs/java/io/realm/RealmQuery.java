/*
 * A stand-in for Realm's RealmQuery (see Realm.java): conditions on a model's fields, read by
 * name through reflection; an unknown field name throws as Realm does.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

	private final Class<E> clazz;
	private List<E> matches;

	RealmQuery(Class<E> clazz, List<E> objects) {
		this.clazz = clazz;
		this.matches = objects;
	}

	/**
	 * Empty values match nothing; Realm's in throws IllegalArgumentException.
	 */
	public RealmQuery<E> in(String fieldName, String[] values) {
		return filter(fieldName, Arrays.asList((Object[]) values));
	}

	public RealmQuery<E> equalTo(String fieldName, String value) {
		return filter(fieldName, Arrays.asList((Object) value));
	}

	public RealmQuery<E> equalTo(String fieldName, Integer value) {
		return filter(fieldName, Arrays.asList((Object) value));
	}

	public E findFirst() {
		return matches.isEmpty() ? null : matches.get(0);
	}

	public RealmResults<E> findAll() {
		return new RealmResults<>(matches);
	}

	private RealmQuery<E> filter(String fieldName, List<Object> values) {
		// A value of the wrong type for the field matches nothing; Realm throws.
		java.lang.reflect.Field field = Realm.field(clazz, fieldName);
		List<E> kept = new ArrayList<>();
		for (E object : matches) {
			try {
				Object value = field.get(object);
				for (Object wanted : values) {
					if (Objects.equals(value, wanted)) {
						kept.add(object);
						break;
					}
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		matches = kept;
		return this;
	}
}
