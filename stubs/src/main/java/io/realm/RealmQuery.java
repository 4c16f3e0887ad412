// A stand-in for Realm's RealmQuery (Realm is native and not served for this JVM): equality
// filters over a model class's fields, read by reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A query over the stored objects of one model class. Filters added with equalTo must all hold;
 * numbers compare by value, so a long argument matches an int field.
 */
public class RealmQuery<E extends RealmObject> {

    private final RealmStore store;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<Field>();
    private final List<Object> values = new ArrayList<Object>();

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return filter(fieldName, value);
    }

    /** The first matching object in creation order, or null when none matches. */
    public E findFirst() {
        List<E> found = matches();
        return found.isEmpty() ? null : found.get(0);
    }

    /** All matching objects in creation order. */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<E>();
        results.addAll(matches());
        return results;
    }

    /**
     * The largest value of a whole-number field among the matching objects; null when nothing
     * matches.
     */
    public Number max(String fieldName) {
        Field field = RealmStore.field(clazz, fieldName);
        Number max = null;
        for (E row : matches()) {
            Number value = (Number) RealmStore.get(field, row);
            if (value == null) {
                continue;
            }
            if (max == null || value.longValue() > max.longValue()) {
                max = value.longValue();
            }
        }
        return max;
    }

    private RealmQuery<E> filter(String fieldName, Object value) {
        fields.add(RealmStore.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    private List<E> matches() {
        List<E> found = new ArrayList<E>();
        synchronized (store) {
            for (RealmObject row : store.rows(clazz)) {
                boolean match = true;
                for (int i = 0; i < fields.size() && match; i++) {
                    match = RealmStore.same(RealmStore.get(fields.get(i), row), values.get(i));
                }
                if (match) {
                    found.add(clazz.cast(row));
                }
            }
        }
        return found;
    }
}
