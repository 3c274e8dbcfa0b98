/*
 * Realm record keyed by a string id that groups cached pictures; WordCacheDb lists these themes.
 */
package com.nortetra.api.data.local.db.models

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class WordThemeCacheDb : RealmObject() {
    @PrimaryKey
    var id: String = ""
    var picturesDb: RealmList<PictureCacheDb>? = null
}
