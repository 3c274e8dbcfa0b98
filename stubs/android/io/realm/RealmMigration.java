// Stand-in for Realm Java's io.realm.RealmMigration (Realm's native library can't load on a desktop
// JVM, and only Realm 10.x is served). The in-memory store starts empty in each process, so it never
// has an older schema to migrate; the configuration only keeps the migration.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
