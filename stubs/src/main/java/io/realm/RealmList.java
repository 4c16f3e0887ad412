// A stand-in for Realm's RealmList (Realm is native and not served for this JVM): a plain list
// held in a model object's field.
package io.realm;

import java.util.ArrayList;

/**
 * A list of stored objects. It holds the store's own objects, so contains and remove find the
 * same Java objects that queries return. RealmObject.deleteFromRealm takes a deleted object out
 * of every RealmList in its store.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
