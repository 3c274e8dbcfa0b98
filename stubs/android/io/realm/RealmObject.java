// Stand-in for Realm Java's io.realm.RealmObject (Realm's native library can't load on a desktop JVM,
// and only Realm 10.x is served): the base class of the models that the in-memory store keeps.
package io.realm;

import java.util.Collections;

public abstract class RealmObject implements RealmModel {

    /**
     * The store that holds this object, null while it is an unmanaged copy. Not a model field: the
     * store copies only the fields the subclasses declare.
     */
    transient RealmStore store;

    /**
     * Removes this managed object from its store, inside a transaction; links to it become null and
     * lists drop it, as in Realm.
     */
    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        store.checkInTransaction();
        store.delete(Collections.singletonList(this));
    }
}
