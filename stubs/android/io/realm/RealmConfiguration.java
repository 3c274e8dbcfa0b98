// Stand-in for Realm Java's io.realm.RealmConfiguration (Realm's native library can't load on a
// desktop JVM, and only Realm 10.x is served). Realms of configurations with the same file share one
// in-memory store per process; schema version and migration are kept but never needed, since the
// store starts empty in each process.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    private final String path;
    private final long schemaVersion;
    private final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        path = new File(Realm.filesDir(), builder.name).getAbsolutePath();
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
    }

    public String getPath() {
        return path;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public RealmMigration getMigration() {
        return migration;
    }

    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion = 0;
        private RealmMigration migration;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
