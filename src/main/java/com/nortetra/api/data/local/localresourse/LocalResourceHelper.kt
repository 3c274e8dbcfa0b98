/*
 * Streams the device's images, videos and phone contacts from Android content providers as RxJava
 * Flowables batched into lists. Each method runs a content-resolver query inside Flowable.create,
 * emits one model per usable row, closes the cursor in a finally block and then completes.
 * buffer(n) groups the items into lists of n, and the last list may be shorter. Nothing is queried
 * until subscription, and the query runs on the subscribing thread unless the caller picks a
 * scheduler. getMedia emits every image before any video, so its combined stream is sorted by date
 * only within each kind.
 */
package com.nortetra.api.data.local.localresourse

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.MediaStore
import com.nortetra.api.data.local.localresourse.models.ContactModel
import com.nortetra.api.data.ui.models.MediaUI
import com.nortetra.api.data.ui.models.PhotoUI
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import java.io.File

class LocalResourceHelper(private val context: Context) {

    /**
     * bufferSize must be positive, because buffer throws IllegalArgumentException for zero or a
     * negative count.
     */
    fun getMedia(bufferSize: Int): Flowable<List<MediaUI>> =
            Flowable.create<MediaUI>({ subscriber ->
                try {
                    var cursor: Cursor?
                    var columnIndexData: Int
                    var columnIndexDate: Int
                    var isCancelled: Boolean
                    // A null projection returns all columns, so DATA, DATE_ADDED and DURATION can
                    // be looked up by name.
                    val projection: Array<String>? = null
                    // This yields "date_added DESC", which puts the newest items first.
                    val sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC"
                    val values = context.contentResolver

                    cursor = values.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder)
                    try {
                    if (cursor != null && cursor.moveToFirst()) {
                        // getColumnIndexOrThrow throws IllegalArgumentException if the column is
                        // absent, and the outer catch turns that into onError.
                        columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                        columnIndexDate = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED)
                        do {
                            val file = File(cursor.getString(columnIndexData))
                            val uri = Uri.fromFile(file)?.toString()
                            // createTime keeps DATE_ADDED as MediaStore stores it, in seconds
                            // since the epoch.
                            val date = cursor.getLong(columnIndexDate)
                            if (uri != null) {
                                val mediaUi = MediaUI(
                                        path = uri,
                                        isVideo = false,
                                        duration = 0,
                                        checked = false,
                                        createTime = date
                                )
                                // Checking cancellation before each emit lets a disposed
                                // subscriber end the scan early, and break still runs the finally
                                // block that closes the cursor.
                                if (subscriber.isCancelled)
                                    break

                                subscriber.onNext(mediaUi)
                            }
                        } while (cursor.moveToNext())
                    }
                    } finally {
                        cursor?.close()
                    }
                    // A second check skips the whole video query when the subscriber left during
                    // the image scan.
                    isCancelled = subscriber.isCancelled
                    if (!isCancelled) {
                        var columnIndexDuration: Int
                        cursor = values.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder)
                        try {
                        if (cursor != null && cursor.moveToFirst()) {
                            columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                            columnIndexDuration = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
                            columnIndexDate = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED)
                            cursor.getString(columnIndexDuration)
                            do {
                                val file = File(cursor.getString(columnIndexData))
                                val uri = Uri.fromFile(file)?.toString()
                                val date = cursor.getLong(columnIndexDate)
                                if (uri != null) {
                                    val mediaUi = MediaUI(
                                            path = uri,
                                            isVideo = true,
                                            duration = cursor.getLong(columnIndexDuration),
                                            checked = false,
                                            createTime = date
                                    )
                                    if (subscriber.isCancelled)
                                        break

                                    subscriber.onNext(mediaUi)
                                }
                            } while (cursor.moveToNext())
                        }
                        } finally {
                            cursor?.close()
                        }
                    }
                    // This is also reached after a cancellation, and the emitter ignores it then.
                    subscriber.onComplete()
                } catch (ex: Throwable) {
                    // Any throwable, including a failed query or a missing column, ends the stream
                    // with an error instead of escaping create.
                    subscriber.onError(ex)
                }
            }, BackpressureStrategy.BUFFER)
                    .buffer(bufferSize)

    /**
     * getPhotos runs the same newest-first image query as getMedia. It emits only the path, so it
     * never reads the date column.
     */
    fun getPhotos(bufferSize: Int): Flowable<List<PhotoUI>> =
            Flowable.create<PhotoUI>({ subscriber ->
                try {
                    var cursor: Cursor?
                    var columnIndexData: Int
                    val projection: Array<String>? = null
                    val sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC"
                    val values = context.contentResolver

                    cursor = values.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder)
                    try {
                    if (cursor != null && cursor.moveToFirst()) {
                        columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                        do {
                            val file = File(cursor.getString(columnIndexData))
                            val uri = Uri.fromFile(file)
                            // Every row produces a PhotoUI, and its path is null if Uri.fromFile
                            // returns null.
                            val photoModel = PhotoUI(path = uri?.toString(), checked = false)

                            if (subscriber.isCancelled)
                                break

                            subscriber.onNext(photoModel)
                        } while (cursor.moveToNext())
                    }
                    } finally {
                        cursor?.close()
                    }
                    subscriber.onComplete()
                } catch (ex: Throwable) {
                    subscriber.onError(ex)
                }
            }, BackpressureStrategy.BUFFER)
                    .buffer(bufferSize)

    /**
     * getContacts emits one ContactModel per phone-number row, so a contact with two numbers
     * appears twice. It has no explicit catch, and RxJava's create routes a thrown exception to
     * onError.
     */
    fun getContacts(buffer: Int): Flowable<List<ContactModel>> {
        return Flowable.create<ContactModel>({ subscriber: FlowableEmitter<ContactModel>? ->
            val cursor: Cursor? = context.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, null, null, null)
            try {
            if ((cursor != null) && cursor.moveToFirst()) {
                do {
                    val name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                    val number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))

                    // Rows that lack a name or a number are skipped silently, so nothing is
                    // emitted for them.
                    if ((name != null) && (number != null)) {
                        val contactModel = ContactModel(name, number)
                        subscriber?.onNext(contactModel)
                    }
                } while (cursor.moveToNext())
            }
            } finally {
                cursor?.close()
            }
            subscriber?.onComplete()
        }, BackpressureStrategy.BUFFER)
                .buffer(buffer)
    }
}
