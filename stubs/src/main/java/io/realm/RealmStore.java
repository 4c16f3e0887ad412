// Part of a small stand-in for Realm (Realm is native and not served for this JVM): the
// in-memory store behind one realm file.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of one realm file, kept in memory for the life of the process: per model class, its
 * objects in creation order. Each row is one Java object, so every Realm instance on this store
 * sees the same objects. Every read and write of the tables synchronizes on this store.
 */
final class RealmStore {

    /** One store per realm file path. */
    private static final Map<String, RealmStore> STORES = new HashMap<String, RealmStore>();

    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<Class<?>, List<RealmObject>>();

    /** Returns the store of the configuration's file, making it and running initialData when new. */
    static RealmStore open(RealmConfiguration configuration) {
        synchronized (STORES) {
            RealmStore store = STORES.get(configuration.path);
            if (store == null) {
                store = new RealmStore();
                STORES.put(configuration.path, store);
                if (configuration.initialData != null) {
                    new Realm(store).executeTransaction(configuration.initialData);
                }
            }
            return store;
        }
    }

    /** Makes and stores a new object; every RealmList field starts empty. */
    synchronized <E extends RealmObject> E create(Class<E> clazz, boolean withKey, Object primaryKey) {
        E object;
        try {
            object = clazz.getDeclaredConstructor().newInstance();
            for (Field field : fields(clazz)) {
                if (RealmList.class.isAssignableFrom(field.getType())) {
                    field.set(object, new RealmList<Object>());
                } else if (withKey && field.isAnnotationPresent(PrimaryKey.class)) {
                    for (RealmObject row : table(clazz)) {
                        if (same(field.get(row), primaryKey)) {
                            throw new IllegalArgumentException("Primary key value already exists: "
                                    + primaryKey + " (" + clazz.getSimpleName() + ")");
                        }
                    }
                    field.set(object, primaryKey);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
        object.store = this;
        table(clazz).add(object);
        return object;
    }

    /** A copy of the rows of the class, in creation order. */
    synchronized List<RealmObject> rows(Class<?> clazz) {
        return new ArrayList<RealmObject>(table(clazz));
    }

    /** Removes the object from its table and from every RealmList held by any stored object. */
    synchronized void delete(RealmObject object) {
        removeSame(table(object.getClass()), object);
        for (List<RealmObject> rows : tables.values()) {
            for (RealmObject row : rows) {
                for (Field field : fields(row.getClass())) {
                    if (RealmList.class.isAssignableFrom(field.getType())) {
                        List<?> list = (List<?>) get(field, row);
                        if (list != null) {
                            removeSame(list, object);
                        }
                    }
                }
            }
        }
        object.store = null;
    }

    synchronized void deleteAll() {
        for (List<RealmObject> rows : tables.values()) {
            for (RealmObject row : rows) {
                row.store = null;
            }
        }
        tables.clear();
    }

    private List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> rows = tables.get(clazz);
        if (rows == null) {
            rows = new ArrayList<RealmObject>();
            tables.put(clazz, rows);
        }
        return rows;
    }

    /** Removes by identity, since a model's equals may say two different rows are equal. */
    private static void removeSame(List<?> list, Object object) {
        for (Iterator<?> it = list.iterator(); it.hasNext(); ) {
            if (it.next() == object) {
                it.remove();
            }
        }
    }

    /** The instance fields of a model class and its superclasses below RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> result = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    result.add(field);
                }
            }
        }
        return result;
    }

    /** The named field of a model class; a name it lacks is an error, as in a real query. */
    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' not found in " + clazz.getSimpleName());
    }

    static Object get(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Equality as a query sees it: numbers by value, whatever their boxed type. */
    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return a == null ? b == null : a.equals(b);
    }
}
