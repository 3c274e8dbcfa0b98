/*
 * Realm cache entry keyed by its word, holding a nullable list of word themes and a numeric update
 * time.
 */
package com.nortetra.api.data.local.db.models

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class WordCacheDb : RealmObject() {
    @PrimaryKey
    var word: String = ""
    var wordThemeList: RealmList<WordThemeCacheDb>? = null
    var updateTime: Long = 0
}
