package com.nortetra.api.data.remote.http

import com.nortetra.api.data.remote.http.models.ChunkUpload
import com.nortetra.api.data.remote.http.models.CreateUploadFile
import com.nortetra.api.data.remote.http.models.UploadFile
import com.nortetra.api.data.remote.http.models.UploadedFile
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.Single

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import java.io.File
import java.net.URLConnection

/**
 * Builds the multipart bodies of BonerMediaService from local files. Every file goes through a
 * ProgressRequestBody, so the callbacks see the bytes as they are sent. A large file is sent in
 * chunks: uploadChunkBegin, then uploadChunk from the offset the server holds
 * (checkUploadedOffset), then uploadChunkFinish.
 */
class HttpMediaHelper(private val service: BonerMediaService,
                      private val gson: Gson) {

    companion object {
        const val FILE_PART = "file"
        const val UPLOAD_OFFSET = "Upload-Offset"
        const val RANGE = "Range"
    }

    /**
     * A missing local file sends only profile_id.
     */
    fun uploadAvatar(profileId: String, localUrl: String, callbacks: ProgressRequestBody.UploadCallbacks?): Observable<UploadFile> {
        val file = File(localUrl)
        return service.uploadAvatar(textPart(profileId), if (file.exists()) filePart(file, null, callbacks) else null)
    }

    fun uploadFile(profileId: String, localUrl: String, type: MessageType, mimeType: String?,
                   callbacks: ProgressRequestBody.UploadCallbacks?): Single<UploadedFile> =
            service.uploadFile(textPart(profileId), textPart(gson.toJsonTree(type).asString),
                    filePart(File(localUrl), mimeType, callbacks))

    fun uploadChunkBegin(profileId: String, localUrl: String, type: MessageType, mimeType: String): Single<ChunkUpload> {
        val file = File(localUrl)
        return service.uploadChunkBegin(CreateUploadFile(profileId, file.length(), file.name, mimeType, type))
    }

    /**
     * The number of bytes the server holds of the upload, from its Upload-Offset header (0 when
     * the header is missing).
     */
    fun checkUploadedOffset(uploadId: String): Single<Long> =
            service.checkUploadedOffset(uploadId)
                    .map { it.headers().get(UPLOAD_OFFSET)?.toLong() ?: 0L }

    /**
     * Sends up to chunkSize bytes of the file from offset; the answer holds the new offset.
     */
    fun uploadChunk(chunkUpload: ChunkUpload, localUrl: String, offset: Long, chunkSize: Long,
                    callbacks: ProgressRequestBody.UploadCallbacks?): Single<ChunkUpload> {
        val file = File(localUrl)
        val body = ProgressRequestBody(file, chunkUpload.mimeType, callbacks, offset,
                Math.min(chunkSize, file.length() - offset))
        return service.uploadChunk(chunkUpload.id, hashMapOf(UPLOAD_OFFSET to offset.toString()),
                MultipartBody.Part.createFormData(FILE_PART, file.name, body))
    }

    fun uploadChunkFinish(uploadId: String): Single<UploadedFile> = service.uploadChunkFinish(uploadId)

    /**
     * Streams the file at url; a non-zero offset asks only for the bytes from there on, to go on
     * with a partly written file. The caller reads and closes the body.
     */
    fun downloadFile(url: String, offset: Long = 0L): Single<ResponseBody> =
            service.downloadFile(if (offset > 0L) hashMapOf(RANGE to "bytes=$offset-") else HashMap(), url)

    //util
    private fun textPart(value: String): RequestBody = RequestBody.create(MediaType.parse("text/plain"), value)

    private fun filePart(file: File, mimeType: String?, callbacks: ProgressRequestBody.UploadCallbacks?): MultipartBody.Part =
            MultipartBody.Part.createFormData(FILE_PART, file.name, ProgressRequestBody(file,
                    mimeType ?: URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream",
                    callbacks))
}
