package com.nortetra.api.data.local.db.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * Realm model of one queued operation (see BaseTask); the defaults give Realm its no-argument
 * constructor.
 */
open class TaskDb(
        @PrimaryKey
        var id: String = "",
        var type: Int = 0,
        var content: String = "",
        var date: Date = Date()
) : RealmObject()
