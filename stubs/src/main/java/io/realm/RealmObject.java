// A stand-in for Realm's RealmObject (Realm is native and not served for this JVM): the base
// class of the model classes, knowing the in-memory store that holds it.
package io.realm;

/**
 * Base class of stored model objects. An object made by Realm.createObject belongs to one store
 * until it is deleted.
 */
public abstract class RealmObject {

    /** The store holding this object; null before it is stored and after it is deleted. */
    RealmStore store;

    /**
     * Removes this object from its store and from every RealmList of every object in that store.
     */
    public final void deleteFromRealm() {
        store.delete(this);
    }
}
