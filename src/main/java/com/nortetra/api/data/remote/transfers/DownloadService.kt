package com.nortetra.api.data.remote.transfers

import android.content.Context

import com.nortetra.api.data.remote.http.HttpMediaHelper
import com.nortetra.api.data.remote.services.callbacks.MediaUpdate
import com.nortetra.api.data.ui.models.BaseMedia
import com.nortetra.api.data.ui.models.MessageUI

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import okhttp3.ResponseBody

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * Downloads the media of messages into the app's folders on external storage, at the path
 * TransferUtils.buildFilePath gives (media id and the file name's extension), where the views look
 * for it. A partly written file is gone on with from where it stopped. Each download reports to
 * [subscribeOnMediaUpdate] under the id of the message it was asked for: START, progress, then
 * FINISH once the file holds exactly the media's size, or ERROR.
 */
class DownloadService(context: Context,
                      private val httpMediaHelper: HttpMediaHelper) {

    private val downloads = ConcurrentHashMap<String, CompositeDisposable>()
    private val mediaUpdates = PublishSubject.create<MediaUpdate>().toSerialized()

    fun subscribeOnMediaUpdate(): Observable<MediaUpdate> = mediaUpdates.hide()

    fun isDownloading(messageId: String): Boolean = downloads.containsKey(messageId)

    /**
     * Does nothing for a message without media or one already downloading.
     */
    fun download(message: MessageUI) {
        val media = (message.message as? MessageUI.MessageContent<*>)?.content as? BaseMedia ?: return
        val disposables = CompositeDisposable()
        if (downloads.putIfAbsent(message.id, disposables) != null) {
            return
        }
        mediaUpdates.onNext(MediaUpdate.MediaStatus(message.id, MediaUpdate.MediaStatus.STATUS_START))
        val file = File(TransferUtils.buildFilePath(message.type, media.id, media.name))
        disposables.add(Completable.defer {
            TransferUtils.createParentMediaFolderHierarchy(message.type)
                    ?: throw IOException("Can't create the folder of ${file.path}")
            val offset = if (file.length() < media.size) file.length() else 0L
            httpMediaHelper.downloadFile(media.url, offset)
                    .flatMapCompletable { body -> write(message.id, body, file, offset, media.size) }
        }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    downloads.remove(message.id)
                    mediaUpdates.onNext(MediaUpdate.MediaStatus(message.id, MediaUpdate.MediaStatus.STATUS_FINISH))
                }, {
                    downloads.remove(message.id)
                    mediaUpdates.onNext(MediaUpdate.MediaStatus(message.id, MediaUpdate.MediaStatus.STATUS_ERROR))
                }))
    }

    /**
     * Stops a download; what it wrote stays, to be gone on with.
     */
    fun cancel(messageId: String) {
        downloads.remove(messageId)?.dispose()
    }

    /**
     * The body goes after the offset when it is the rest of the file, else it replaces the file.
     */
    private fun write(messageId: String, body: ResponseBody, file: File, offset: Long, size: Long): Completable =
            Completable.create { emitter ->
                try {
                    body.use {
                        val append = offset > 0 && body.contentLength() == size - offset
                        var written = if (append) offset else 0L
                        var percent = -1
                        FileOutputStream(file, append).use { output ->
                            val input = body.byteStream()
                            val buffer = ByteArray(BUFFER_SIZE)
                            while (!emitter.isDisposed) {
                                val read = input.read(buffer)
                                if (read == -1) {
                                    break
                                }
                                output.write(buffer, 0, read)
                                written += read
                                val now = TransferUtils.convertToPercents(size, written)
                                if (now != percent) {
                                    percent = now
                                    mediaUpdates.onNext(MediaUpdate.MediaUpdate_2(messageId, size, written))
                                }
                            }
                        }
                    }
                    if (file.length() == size) {
                        emitter.onComplete()
                    } else if (!emitter.isDisposed) {
                        file.delete()
                        emitter.onError(IOException("Got ${file.length()} of $size bytes for ${file.path}"))
                    }
                } catch (e: IOException) {
                    // a cancelled download may end here too, with no one left to tell
                    emitter.tryOnError(e)
                }
            }

    companion object {
        private const val BUFFER_SIZE = 8192
    }
}
