// A small working stand-in for Realm (Realm is native and not served for this JVM): an in-memory
// object store with the members this app calls.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * A handle to the store of one realm file. Stores live in memory for the life of the process,
 * one per absolute path of "default.realm" in the files dir given to init; every instance on the
 * same store sees the same Java objects, and close() does not invalidate anything.
 *
 * <p>Transactions hold the store's lock, so other threads wait for them. A transaction that throws
 * is NOT rolled back: the changes it made before the exception stay. executeTransaction rethrows
 * the exception. executeTransactionAsync runs the transaction at once on the calling thread (on a
 * second instance of the same store) and then posts onSuccess, or onError with the exception, to
 * the calling thread's Looper (called directly when that thread has no Looper); without an
 * OnError, a failure is rethrown to the caller.
 */
public class Realm {

    private static String defaultPath;
    private static RealmConfiguration defaultConfiguration;

    private final RealmStore store;

    Realm(RealmStore store) {
        this.store = store;
    }

    /** Remembers the realm file of this context's files dir; call before building a configuration. */
    public static synchronized void init(Context context) {
        defaultPath = new File(context.getFilesDir(), "default.realm").getAbsolutePath();
    }

    static synchronized String defaultPath() {
        return defaultPath;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /** An instance on the default configuration's store; a new store first gets its initialData. */
    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        return new Realm(RealmStore.open(configuration));
    }

    /** Nothing to release: the store stays for other instances. */
    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(store, clazz);
    }

    /** Stores a new object of the class; its RealmList fields start empty. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        return store.create(clazz, false, null);
    }

    /**
     * Stores a new object whose @PrimaryKey field is set to the given value.
     *
     * @throws IllegalArgumentException when an object of the class already has that key
     */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        return store.create(clazz, true, primaryKeyValue);
    }

    /** Deletes every object of every class from the store. */
    public void deleteAll() {
        store.deleteAll();
    }

    /** Runs the transaction on this thread while holding the store's lock; exceptions propagate. */
    public void executeTransaction(Transaction transaction) {
        synchronized (store) {
            transaction.execute(this);
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    public void executeTransactionAsync(Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        Throwable failure = null;
        try {
            new Realm(store).executeTransaction(transaction);
        } catch (RuntimeException | Error e) {
            if (onError == null) {
                throw e;
            }
            failure = e;
        }
        if (failure == null && onSuccess == null) {
            return;
        }
        final Throwable error = failure;
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    onError.onError(error);
                } else if (onSuccess != null) {
                    onSuccess.onSuccess();
                }
            }
        };
        Looper looper = Looper.myLooper();
        if (looper != null) {
            new Handler(looper).post(callback);
        } else {
            callback.run();
        }
    }

    /** The work of a transaction, and the callbacks of an asynchronous one. */
    public interface Transaction {

        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
