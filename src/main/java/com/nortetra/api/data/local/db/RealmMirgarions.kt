/*
 * A Realm migration whose migrate does nothing; DB_VERSION is its schema version.
 */
package com.nortetra.api.data.local.db

import io.realm.DynamicRealm
import io.realm.RealmMigration

class RealmMirgarions: RealmMigration {
    override fun migrate(realm: DynamicRealm?, oldVersion: Long, newVersion: Long) {
    }

    companion object {
        const val DB_VERSION = 1L
    }
}
