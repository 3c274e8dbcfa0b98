// Stand-in for Realm Java's io.realm.DynamicRealm (Realm's native library can't load on a desktop
// JVM, and only Realm 10.x is served). Only named as the parameter of RealmMigration.migrate, which
// the in-memory store never calls.
package io.realm;

public final class DynamicRealm {
    private DynamicRealm() {
    }
}
