package com.nortetra.api.data.remote.transfers

import android.content.Context
import android.net.Uri

import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.local.db.DbHelper
import com.nortetra.api.data.local.db.models.UploadDb
import com.nortetra.api.data.remote.http.HttpMediaHelper
import com.nortetra.api.data.remote.http.ProgressRequestBody
import com.nortetra.api.data.remote.http.models.ChunkUpload
import com.nortetra.api.data.remote.http.models.UploadedFile
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.nortetra.api.data.remote.services.ChatsAndMessagesService
import com.nortetra.api.data.remote.services.callbacks.MediaUpdate
import com.nortetra.api.data.ui.models.MessageUI
import com.nortetra.api.utils.ImageCompressor

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.io.File
import java.io.IOException
import java.net.URLConnection
import java.util.concurrent.ConcurrentHashMap

/**
 * Sends the files of media messages (photos, videos, voice) to the media server and hands each
 * finished one to ChatsAndMessagesService, which puts the file into its message and sends it.
 *
 * Each upload is kept as an UploadDb row while it runs, so that it survives the app: a photo is
 * first compressed (unless asked not to), then a resumable upload is begun on the server and the
 * file goes in chunks from the offset the server holds, and the upload is finished. The row goes
 * once the message has the file. Uploads left over from an earlier run go on when this service is
 * made; a failed one stays for [reUpload]. Each upload reports to [subscribeOnMediaUpdate] under
 * its message id: START, progress, then FINISH or ERROR.
 */
class UploadService(private val context: Context,
                    private val globalSetting: GlobalSetting,
                    private val httpMediaHelper: HttpMediaHelper,
                    private val chatsAndMessagesService: ChatsAndMessagesService,
                    private val dbHelper: DbHelper) {

    /**
     * One upload as its UploadDb row keeps it. id is the message's id and roomId its chat; uri is
     * the file sent (once prepared, the compressed copy of a photo). chunkUpload is the server's
     * upload once begun; uploadId the bytes the server held when the row was saved
     * (UploadDb.uploadSize). downloadUrl is the file's address once the server has finished it.
     */
    data class Upload(val id: String,
                      val uri: String,
                      val roomId: String,
                      val mimeType: String?,
                      val type: MessageType,
                      val fileSize: Long,
                      val chunkUpload: ChunkUpload?,
                      val uploadId: Long,
                      val compress: Boolean?,
                      val prepared: Boolean,
                      val downloadUrl: String?)

    private val uploads = ConcurrentHashMap<String, CompositeDisposable>()
    private val mediaUpdates = PublishSubject.create<MediaUpdate>().toSerialized()

    init {
        dbHelper.getUploads().subscribe({ it.forEach { upload -> start(upload) } }, {})
    }

    fun subscribeOnMediaUpdate(): Observable<MediaUpdate> = mediaUpdates.hide()

    /**
     * Sends the file at the message's local path. compress: false sends a photo as it is (null or
     * true compresses it); videos and voice are sent as they are.
     */
    fun upload(message: MessageUI, compress: Boolean?) {
        // The composer names its files as file:// URIs (Uri.fromFile); what is sent is the file.
        val path = message.localPath?.let { Uri.parse(it).path } ?: return
        start(Upload(
                id = message.id,
                uri = path,
                roomId = message.chatId ?: "",
                mimeType = mimeType(path, message.type),
                type = message.type,
                fileSize = File(path).length(),
                chunkUpload = null,
                uploadId = 0L,
                compress = compress,
                prepared = false,
                downloadUrl = null))
    }

    /**
     * Starts a failed upload of the message again, from where it stopped.
     */
    fun reUpload(messageId: String) {
        if (uploads.containsKey(messageId)) {
            return
        }
        dbHelper.getUploads()
                .subscribe({ list -> list.firstOrNull { it.id == messageId }?.let { start(it) } }, {})
    }

    /**
     * Stops the upload of the message and forgets it.
     */
    fun cancel(messageId: String) {
        uploads.remove(messageId)?.dispose()
        dbHelper.deleteUpload(messageId).subscribe({}, {})
    }

    private fun start(upload: Upload) {
        val disposables = CompositeDisposable()
        if (uploads.putIfAbsent(upload.id, disposables) != null) {
            return
        }
        mediaUpdates.onNext(MediaUpdate.MediaStatus(upload.id, MediaUpdate.MediaStatus.STATUS_START))
        disposables.add(save(upload)
                .andThen(prepare(upload))
                .flatMap { send(it) }
                .flatMapCompletable { chatsAndMessagesService.onUploadFinished(upload.id, it) }
                .andThen(dbHelper.deleteUpload(upload.id))
                .subscribeOn(Schedulers.io())
                .subscribe({
                    uploads.remove(upload.id)
                    mediaUpdates.onNext(MediaUpdate.MediaStatus(upload.id, MediaUpdate.MediaStatus.STATUS_FINISH))
                }, {
                    uploads.remove(upload.id)
                    chatsAndMessagesService.onUploadFinished(upload.id, null).subscribe({}, {})
                    mediaUpdates.onNext(MediaUpdate.MediaStatus(upload.id, MediaUpdate.MediaStatus.STATUS_ERROR))
                }))
    }

    /**
     * A photo is compressed into the cache once; the copy is what is sent from then on.
     */
    private fun prepare(upload: Upload): Single<Upload> {
        if (upload.prepared) {
            return Single.just(upload)
        }
        return Single.fromCallable {
            if (upload.type == MessageType.IMAGE && upload.compress != false) {
                val file = ImageCompressor(context).compressToImageFile(File(upload.uri), "${upload.id}.jpg").file
                upload.copy(uri = file.path, mimeType = "image/jpeg", fileSize = file.length(), prepared = true)
            } else {
                upload.copy(prepared = true)
            }
        }.flatMap { prepared -> save(prepared).toSingleDefault(prepared) }
    }

    private fun send(upload: Upload): Single<UploadedFile> {
        val begun = upload.chunkUpload?.let { Single.just(it) }
                ?: Single.defer {
                    httpMediaHelper.uploadChunkBegin(globalSetting.profileId!!, upload.uri, upload.type, upload.mimeType!!)
                }.flatMap { chunk -> save(upload.copy(chunkUpload = chunk)).toSingleDefault(chunk) }
        val callbacks = progress(upload.id)
        return begun
                .flatMap { chunk ->
                    httpMediaHelper.checkUploadedOffset(chunk.id)
                            .flatMap { offset -> sendChunks(upload, chunk, offset, callbacks) }
                }
                .flatMap { chunk ->
                    httpMediaHelper.uploadChunkFinish(chunk.id)
                            .flatMap { file ->
                                save(upload.copy(chunkUpload = chunk, uploadId = chunk.size, downloadUrl = file.url))
                                        .toSingleDefault(file)
                            }
                }
    }

    /**
     * Sends the file from offset to its end, a chunk at a time, keeping the server's offset in the
     * row after each chunk.
     */
    private fun sendChunks(upload: Upload, chunk: ChunkUpload, offset: Long,
                           callbacks: ProgressRequestBody.UploadCallbacks): Single<ChunkUpload> {
        if (offset >= upload.fileSize) {
            return Single.just(chunk)
        }
        return httpMediaHelper.uploadChunk(chunk, upload.uri, offset, CHUNK_SIZE, callbacks)
                .flatMap { next ->
                    if (next.size <= offset) {
                        throw IOException("The server took nothing of ${upload.uri} from $offset")
                    }
                    save(upload.copy(chunkUpload = next, uploadId = next.size))
                            .andThen(Single.defer { sendChunks(upload, next, next.size, callbacks) })
                }
    }

    /**
     * Progress reaches the subscribers once per percent.
     */
    private fun progress(messageId: String) = object : ProgressRequestBody.UploadCallbacks {
        private var percent = -1

        override fun onProgressUpdate(total: Long, progress: Long) {
            val now = TransferUtils.convertToPercents(total, progress)
            if (now != percent) {
                percent = now
                mediaUpdates.onNext(MediaUpdate.MediaUpdate_2(messageId, total, progress))
            }
        }
    }

    private fun save(upload: Upload): Completable = dbHelper.saveUpload(UploadDb().apply {
        id = upload.id
        localPath = upload.uri
        chatId = upload.roomId
        uploadId = upload.chunkUpload?.id
        messageType = upload.type.value
        mimeType = upload.mimeType
        uploadSize = upload.chunkUpload?.size ?: 0L
        downloadUrl = upload.downloadUrl
        compress = upload.compress
        prepared = upload.prepared
    })

    private fun mimeType(path: String, type: MessageType): String =
            URLConnection.guessContentTypeFromName(path) ?: when (type) {
                MessageType.IMAGE -> "image/jpeg"
                MessageType.VIDEO -> "video/mp4"
                MessageType.VOICE -> "audio/mp4"
                else -> "application/octet-stream"
            }

    companion object {
        private const val CHUNK_SIZE = 512 * 1024L
    }
}
