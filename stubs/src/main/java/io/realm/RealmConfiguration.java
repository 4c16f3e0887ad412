// A stand-in for Realm's RealmConfiguration (Realm is native and not served for this JVM): names
// the store file and the data a new store starts with.
package io.realm;

/**
 * Which store to open (the file "default.realm" in the files dir given to Realm.init) and the
 * transaction that fills a new store.
 */
public class RealmConfiguration {

    final String path;
    final Realm.Transaction initialData;

    private RealmConfiguration(String path, Realm.Transaction initialData) {
        this.path = path;
        this.initialData = initialData;
    }

    public static class Builder {

        private final String path;
        private Realm.Transaction initialData;

        public Builder() {
            path = Realm.defaultPath();
        }

        /** The transaction run once, when the store is first opened and is new. */
        public Builder initialData(Realm.Transaction transaction) {
            initialData = transaction;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(path, initialData);
        }
    }
}
