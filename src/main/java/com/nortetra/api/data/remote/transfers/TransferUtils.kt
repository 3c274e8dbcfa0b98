/*
 * Builds folders and file paths on external storage for transferred media, checks whether a
 * download is already complete, turns byte counts into a percentage and rotates bitmaps by their
 * EXIF orientation. Download paths take the form root/PARENT_FOLDER/<type
 * folder>/<mediaId>.<extension>, with mediaFolderName choosing the type folder and
 * getFileExtension taking the extension from the original name. buildFilePath only builds the
 * string, so createParentMediaFolderHierarchy has to succeed before a file is written there. The
 * object holds no state and checks storage afresh on each call.
 */
package com.nortetra.api.data.remote.transfers

import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Environment
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import java.io.File
import java.io.IOException

object TransferUtils {

    const val PARENT_FOLDER = "Nortetra"
    const val AUDIO_FOLDER = "Audio"
    const val VIDEO_FOLDER = "Video"
    const val IMAGE_FOLDER = "Image"
    const val OTHER_FOLDER = "Other"

    fun getFileExtension(fileName: String?): String {
        return try {
            // lastIndexOf gives -1 when there is no dot, so the whole name comes back: "clip.mp4"
            // gives "mp4", "a.tar.gz" gives "gz" and "notes" gives "notes"; a null name throws at
            // !! and yields an empty string.
            fileName!!.substring(fileName.lastIndexOf(".") + 1)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Returns parent folder of the media on external storage.
     */
    fun getParentFolder(): String {
        val sd = Environment.getExternalStorageDirectory()
        return sd.absolutePath + File.separator + PARENT_FOLDER
    }

    /**
     * Creates the parent folder if it does not exist, then the media folder for [messageType].
     */
    fun createParentMediaFolderHierarchy(messageType: MessageType): String? {
        val parentFolder = getParentFolder()
        // mkdir creates only the last path segment; if it fails, the result is null and no media
        // folder is attempted.
        return if (!File(parentFolder).exists()) {
            if (File(parentFolder).mkdir()) {
                createMediaFolder(parentFolder, messageType)
            } else null
        } else {
            createMediaFolder(parentFolder, messageType)
        }
    }

    /**
     * Creates media folder on [parentFolderPath] which is path to [PARENT_FOLDER] folder.
     */
    fun createMediaFolder(parentFolderPath: String, messageType: MessageType): String? {
        val folder = mediaFolderName(messageType)
        val fullPath = parentFolderPath + File.separator + folder
        if (!File(fullPath).exists()) {
            // Null tells the caller the folder could not be made; an existing folder's path is
            // returned unchanged.
            return if (File(fullPath).mkdir()) fullPath else null
        }
        return fullPath
    }

    /**
     * Only VOICE, IMAGE and VIDEO get their own folder; every other type shares OTHER_FOLDER.
     */
    fun mediaFolderName(messageType: MessageType): String {
      return when (messageType) {
            MessageType.VOICE -> AUDIO_FOLDER
            MessageType.IMAGE -> IMAGE_FOLDER
            MessageType.VIDEO -> VIDEO_FOLDER
            else -> OTHER_FOLDER
        }
    }

    /**
     * Returns the path for fileName under DCIM/PARENT_FOLDER without creating the file itself;
     * null when DCIM is missing or the subfolder cannot be made.
     */
    fun buildPhotoPathInGallery(fileName: String): String? {
        // DCIM must already exist. Only the Nortetra folder beneath it is created.
        return if (File(Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DCIM).exists()) {
            val dir = File(
                Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DCIM + "/" + PARENT_FOLDER
            )
            if (dir.exists()) {
                Environment.getExternalStorageDirectory()
                    .toString() + "/" + Environment.DIRECTORY_DCIM + "/" + PARENT_FOLDER + "/" + fileName
            } else {
                if (dir.mkdir()) {
                    Environment.getExternalStorageDirectory()
                        .toString() + "/" + Environment.DIRECTORY_DCIM + "/" + PARENT_FOLDER + "/" + fileName
                } else {
                    null
                }
            }
        } else {
            null
        }
    }

    /**
     * Example: VIDEO, "abc", "clip.mp4" gives <root>/Nortetra/Video/abc.mp4; a null fileName gives
     * "abc." with an empty extension.
     */
    fun buildFilePath(messageType: MessageType, mediaId: String?, fileName: String?): String {
        val folder = mediaFolderName(messageType)
        val sd = Environment.getExternalStorageDirectory()
        return sd.absolutePath +
            File.separator +
            PARENT_FOLDER +
            File.separator +
            folder +
            File.separator +
            "$mediaId.${getFileExtension(fileName)}"
    }

    fun isExistFullFile(messageType: MessageType, mediaId: String?, fileName: String?, size: Long): String? {
        val fullPath = buildFilePath(messageType, mediaId, fileName)
        // A file counts as complete only when its length equals size exactly, so a shorter partial
        // file gives null.
        return if (File(fullPath).exists() && File(fullPath).length() == size) {
            fullPath
        } else null
    }

    fun convertToPercents(total: Long, progress: Long): Int {
        // A zero total reports 100 instead of dividing by zero; total 2048 and progress 512 give
        // 25, with the product kept in Long.
        return if (total != 0L) ((progress * 100) / total).toInt() else 100
    }

    /**
     * Unlike the overload above, this checks only that the file exists, not its size.
     */
    fun isExistFullFile(localPath: String?): Boolean {
        return localPath != null && File(localPath).exists()
    }

    @Throws(IOException::class)
    fun rotateBitmap(sourceBitmap: Bitmap, path: String): Bitmap {
        // A missing tag reads as ORIENTATION_NORMAL, which maps to 0 degrees; the ExifInterface
        // constructor throws IOException if the path cannot be read.
        val orientation = ExifInterface(path)
            .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        val degrees = exifToDegrees(orientation)
        val matrix = Matrix()
        if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
            matrix.preRotate(degrees.toFloat())
        }
        return Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.width, sourceBitmap.height, matrix, true)
    }

    private fun exifToDegrees(exifOrientation: Int): Int {
        // Flipped or transposed orientations fall to 0, so mirroring is not undone.
        return when (exifOrientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                90
            }
            ExifInterface.ORIENTATION_ROTATE_180 -> {
                180
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> {
                270
            }
            else -> 0
        }
    }
}
