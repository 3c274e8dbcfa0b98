/*
 * Realm record of one upload keyed by a string id, linking a local file and chat to its upload id,
 * MIME type, size and download URL.
 */
package com.nortetra.api.data.local.db.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class UploadDb: RealmObject() {
    @PrimaryKey
    var id: String = ""
    var localPath: String = ""
    var chatId:String = ""
    var uploadId:String? = null
    var messageType:Int = 0
    var mimeType:String? = null
    var uploadSize:Long = 0
    var downloadUrl:String? = null
    /**
     * Set to the time the object is constructed, unless overwritten.
     */
    var createTime:Date = Date()
    /**
     * Nullable, so an unset value stays distinct from false.
     */
    var compress:Boolean? = null
    var prepared:Boolean = false
}
