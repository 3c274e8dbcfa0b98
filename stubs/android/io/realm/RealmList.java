// Stand-in for Realm Java's io.realm.RealmList (Realm's native library can't load on a desktop JVM,
// and only Realm 10.x is served): the list field of the models. A plain list; the in-memory store
// copies it element by element when the owner is stored.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
