// Stand-in for Realm Java's io.realm.RealmConfiguration (Realm's native library can't load on a
// desktop JVM, and only Realm 10.x is served). Every configuration names the default file,
// filesDir/default.realm, whose in-memory store all Realm instances share. The store starts empty
// in each process, so it never has an older schema: schema version and migration are not needed.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    private final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public static class Builder {
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(Realm.filesDir(), "default.realm").getAbsolutePath());
        }
    }
}
