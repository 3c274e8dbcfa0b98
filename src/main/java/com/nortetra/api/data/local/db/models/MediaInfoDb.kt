/*
 * Realm record of a local id range, a count and a type string, with the numbers defaulting to -1.
 */
package com.nortetra.api.data.local.db.models

import io.realm.RealmObject

open class MediaInfoDb : RealmObject() {
    var minLocalId: Long = -1
    var maxLocalId: Long = -1
    var count: Long = -1
    var type: String = ""

}
