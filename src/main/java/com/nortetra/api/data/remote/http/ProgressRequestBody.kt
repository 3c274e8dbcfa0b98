package com.nortetra.api.data.remote.http

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.File
import java.io.RandomAccessFile

/**
 * Sends length bytes of file from offset, reporting to callbacks after each buffer is written.
 * Progress is counted over the whole file (offset included), so the chunks of one upload report
 * one running total.
 */
class ProgressRequestBody(
        private val file: File,
        private val contentType: String,
        private val callbacks: UploadCallbacks?,
        private val offset: Long = 0L,
        private val length: Long = file.length() - offset
) : RequestBody() {

    interface UploadCallbacks {
        fun onProgressUpdate(total: Long, progress: Long)
    }

    override fun contentType(): MediaType? = MediaType.parse(contentType)

    override fun contentLength(): Long = length

    override fun writeTo(sink: BufferedSink) {
        val total = file.length()
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        RandomAccessFile(file, "r").use { input ->
            input.seek(offset)
            var written = 0L
            while (written < length) {
                val read = input.read(buffer, 0, Math.min(buffer.size.toLong(), length - written).toInt())
                if (read == -1)
                    break
                sink.write(buffer, 0, read)
                written += read
                callbacks?.onProgressUpdate(total, offset + written)
            }
        }
    }

    companion object {
        private const val DEFAULT_BUFFER_SIZE = 2048
    }
}
