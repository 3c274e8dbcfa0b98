// Stand-in for Realm Java's io.realm.Case (Realm's native library can't load on a desktop JVM, and
// only Realm 10.x is served): whether a string condition of a RealmQuery minds letter case.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
