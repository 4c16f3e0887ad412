// A stand-in for Realm's RealmResults (Realm is native and not served for this JVM): the rows a
// RealmQuery found, as a list taken when findAll ran.
package io.realm;

import java.util.ArrayList;

/**
 * The result of RealmQuery.findAll. Unlike a real Realm result it is not live: it keeps the rows
 * that matched when the query ran.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults() {
    }

    /**
     * Deletes every row in these results from its store (as RealmObject.deleteFromRealm does) and
     * empties this list. Returns whether there was anything to delete.
     */
    public boolean deleteAllFromRealm() {
        boolean any = !isEmpty();
        for (E row : new ArrayList<E>(this)) {
            row.deleteFromRealm();
        }
        clear();
        return any;
    }
}
