// Stand-in for Realm Java's io.realm.RealmModel (Realm's native library can't load on a desktop JVM,
// and only Realm 10.x is served): the marker of the classes the in-memory store keeps.
package io.realm;

public interface RealmModel {
}
