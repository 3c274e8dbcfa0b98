/*
 * Realm record of a cached picture keyed by an integer id, holding a name and an optional
 * ProductDb link.
 */
package com.nortetra.api.data.local.db.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class PictureCacheDb : RealmObject() {
    @PrimaryKey
    var id: Int = 0
    var name: String = ""
    var productDb:ProductDb? = null
}
