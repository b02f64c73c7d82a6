/*
 * A stand-in for Realm (its native core cannot load under Robolectric): an in-memory store,
 * one per process, started empty by init. Instances share it; writes go straight in between
 * beginTransaction and commitTransaction, which hold one write lock. Stored objects are copies of
 * what was inserted; queries give the stored objects, copyFromRealm gives detached copies.
 */
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {

	public interface Transaction {
		void execute(Realm realm);
	}

	private static Map<Class<?>, List<RealmObject>> store;
	private static final ReentrantLock writeLock = new ReentrantLock();

	private boolean closed;

	private Realm() {
	}

	public static synchronized void init(Context context) {
		// Each call starts a new empty store and drops every stored object; Realm.init leaves
		// stored data as it is.
		store = new HashMap<>();
	}

	public static synchronized Realm getDefaultInstance() {
		if (store == null) {
			throw new IllegalStateException("Call Realm.init(Context) before getDefaultInstance()");
		}
		return new Realm();
	}

	public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
		if (closed) {
			throw new IllegalStateException("This Realm instance has already been closed");
		}
		// The query filters the table as it is copied now, so later writes don't reach it; Realm
		// reads the data when a find method runs.
		return new RealmQuery<>(clazz, snapshot(clazz));
	}

	public void beginTransaction() {
		// The lock is reentrant, so a nested begin on one thread passes; Realm throws
		// IllegalStateException.
		writeLock.lock();
	}

	public void commitTransaction() {
		writeLock.unlock();
	}

	public void executeTransaction(Transaction transaction) {
		beginTransaction();
		try {
			transaction.execute(this);
		} finally {
			// Writes made before an exception stay; Realm's executeTransaction cancels them.
			commitTransaction();
		}
	}

	/** Stores a copy of each object (no model here has a primary key, so nothing is replaced). */
	public void insertOrUpdate(Collection<? extends RealmObject> objects) {
		checkInTransaction();
		synchronized (Realm.class) {
			for (RealmObject object : objects) {
				List<RealmObject> table = store.get(object.getClass());
				if (table == null) {
					store.put(object.getClass(), table = new ArrayList<>());
				}
				table.add(copy(object));
			}
		}
	}

	public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
		List<E> copies = new ArrayList<>();
		for (E object : objects) {
			copies.add(copy(object));
		}
		return copies;
	}

	@Override
	public void close() {
		closed = true;
	}

	@SuppressWarnings("unchecked")
	private static synchronized <E extends RealmObject> List<E> snapshot(Class<E> clazz) {
		List<RealmObject> table = store.get(clazz);
		return table == null ? new ArrayList<>() : new ArrayList<>((List<E>) table);
	}

	static void checkInTransaction() {
		if (!writeLock.isHeldByCurrentThread()) {
			throw new IllegalStateException("Cannot modify the Realm outside a transaction");
		}
	}

	static synchronized void delete(Collection<? extends RealmObject> objects) {
		checkInTransaction();
		for (RealmObject object : objects) {
			List<RealmObject> table = store.get(object.getClass());
			if (table != null) {
				table.remove(object);
			}
		}
	}

	/** Field by field, RealmLists with their elements, down to RealmObject. */
	@SuppressWarnings("unchecked")
	private static <E> E copy(E object) {
		if (!(object instanceof RealmObject)) {
			return object;
		}
		try {
			Constructor<?> constructor = object.getClass().getDeclaredConstructor();
			constructor.setAccessible(true);
			E copy = (E) constructor.newInstance();
			for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers())) {
						continue;
					}
					field.setAccessible(true);
					Object value = field.get(object);
					if (value instanceof RealmList) {
						RealmList<Object> list = new RealmList<>();
						for (Object element : (RealmList<?>) value) {
							list.add(copy(element));
						}
						value = list;
					}
					field.set(copy, value);
				}
			}
			return copy;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot copy " + object.getClass().getName(), e);
		}
	}

	static Field field(Class<?> clazz, String name) {
		for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException ignored) {
			}
		}
		throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
	}
}
