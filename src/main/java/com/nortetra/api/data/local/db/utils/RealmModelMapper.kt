/*
 * Converts between remote or task models and the local database models. mapUser builds a UserDb
 * from a User plus a name supplied by the caller. mapTask and mapTaskDb copy the same four fields
 * in opposite directions, so a round trip keeps a task unchanged. mapUploadDb rebuilds an upload
 * from its stored record and reads the file size from disk each time it is called.
 */
package com.nortetra.api.data.local.db.utils

import com.nortetra.api.data.local.db.models.TaskDb
import com.nortetra.api.data.local.db.models.UploadDb
import com.nortetra.api.data.local.db.models.UserDb
import com.nortetra.api.data.local.tasks.BaseTask
import com.nortetra.api.data.remote.http.models.ChunkUpload
import com.nortetra.api.data.remote.http.models.User
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.nortetra.api.data.remote.transfers.UploadService
import java.io.File

object RealmModelMapper {
    /**
     * localName comes from the caller, not from user, and user.name is stored as nickName.
     */
    fun mapUser(user: User, localName: String?): UserDb {
        return UserDb(
                id = user.id,
                avatar = user.avatar,
                phone = user.phone,
                thought = user.thought,
                nickName = user.name,
                localName = localName,
                lastSeen = user.lastSeen
        )
    }

    fun mapTask(baseTask: BaseTask) = TaskDb(
            id = baseTask.id,
            type = baseTask.type,
            content = baseTask.content,
            date = baseTask.date
    )

    fun mapTaskDb(task: TaskDb) = BaseTask(
            id = task.id,
            type = task.type,
            content = task.content,
            date = task.date
    )

    fun mapUploadDb(upload: UploadDb): UploadService.Upload {
        val localPath = upload.localPath
        // File.length returns 0 when the file is missing or unreadable, so a deleted file gives
        // fileSize 0 in both the chunk and the upload.
        val fileSize = File(localPath).length()
        // A chunked upload only exists once the server has assigned an upload id
        val uploadDb = upload.uploadId?.run {
            ChunkUpload(
                    id = this,
                    size = upload.uploadSize,
                    mimeType = upload.mimeType!!,
                    fileSize = fileSize
            )
        }
        return UploadService.Upload(
                id = upload.id,
                uri = upload.localPath,
                roomId = upload.chatId,
                mimeType = upload.mimeType,
                type = MessageType.fromValue(upload.messageType),
                fileSize = fileSize,
                chunkUpload = uploadDb,
                uploadId = upload.uploadSize,
                compress = upload.compress,
                prepared = upload.prepared,
                downloadUrl = upload.downloadUrl
        )
    }
}
