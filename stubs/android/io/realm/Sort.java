// Stand-in for Realm Java's io.realm.Sort (Realm's native library can't load on a desktop JVM, and
// only Realm 10.x is served): the order of RealmQuery.sort.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
