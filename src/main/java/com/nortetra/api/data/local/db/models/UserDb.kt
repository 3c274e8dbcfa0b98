package com.nortetra.api.data.local.db.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * Realm model of one user, keyed by id. The constructor takes the server's names (avatar,
 * nickName), stored as avatarUrl and name; localName is the name from the phone book.
 */
open class UserDb(
        @PrimaryKey
        var id: String = "",
        avatar: String? = null,
        var phone: String = "",
        var thought: String? = null,
        nickName: String? = null,
        var localName: String? = null,
        var lastSeen: Date? = null
) : RealmObject() {
    var name: String? = nickName
    var avatarUrl: String? = avatar
    /**
     * True for the users the server lists as the current user's contacts.
     */
    var isInContactList: Boolean = false
}
