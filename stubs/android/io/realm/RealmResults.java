// Stand-in for Realm Java's io.realm.RealmResults (Realm's native library can't load on a desktop
// JVM, and only Realm 10.x is served): the answer of RealmQuery.findAll, a snapshot of the managed
// objects that matched (Realm's results are live; these are not).
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final RealmStore store;
    private final List<E> objects;

    RealmResults(RealmStore store, List<E> objects) {
        this.store = store;
        this.objects = objects;
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /**
     * Deletes every object of these results from the store, inside a transaction.
     */
    public boolean deleteAllFromRealm() {
        store.checkInTransaction();
        @SuppressWarnings("unchecked")
        List<RealmObject> managed = (List<RealmObject>) (List<?>) objects;
        store.delete(managed);
        boolean deleted = !objects.isEmpty();
        objects.clear();
        return deleted;
    }
}
