// Stand-in for Realm Java's io.realm.Realm (Realm's native library can't load on a desktop JVM, and
// only Realm 10.x is served). Objects live in memory, per process: all instances of one
// configuration share one store (RealmStore). A transaction that throws keeps what it wrote before
// the throw (Realm would roll it back).
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.IdentityHashMap;

public class Realm implements Closeable {
    private static File filesDir;
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final RealmStore store;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.of(configuration.getPath());
    }

    /**
     * Must run before any configuration is built; it also sets the default configuration.
     */
    public static synchronized void init(Context context) {
        if (filesDir == null) {
            filesDir = context.getFilesDir();
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    static synchronized File filesDir() {
        if (filesDir == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return filesDir;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(configuration);
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store, clazz);
    }

    /**
     * Runs the transaction while holding the store, so other threads see all of its writes or none.
     */
    public void executeTransaction(Transaction transaction) {
        checkOpen();
        store.beginWrite();
        try {
            transaction.execute(this);
        } finally {
            store.endWrite();
        }
    }

    /**
     * Stores a copy of the object (and of the objects it links), or updates the stored object with
     * the same primary key; gives the managed object.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkOpen();
        store.checkInTransaction();
        return store.copyOrUpdate(object, new IdentityHashMap<>());
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkOpen();
        store.checkInTransaction();
        store.deleteAll(clazz);
    }

    public String getPath() {
        return configuration.getPath();
    }

    /**
     * Writes a copy of the data to a file that must not exist yet. The in-memory store has no Realm
     * file to copy, so the copy is a text dump: one line per object, its class and field=value.
     */
    public void writeCopyTo(File destination) {
        checkOpen();
        if (destination.exists()) {
            throw new IllegalArgumentException("The destination file already exists: " + destination);
        }
        try (FileOutputStream out = new FileOutputStream(destination)) {
            out.write(store.dump().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Could not write the copy to " + destination, e);
        }
    }

    @Override
    public void close() {
        closed = true;
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }
}
