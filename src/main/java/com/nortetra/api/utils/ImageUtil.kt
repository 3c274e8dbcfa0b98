/*
 * Decodes an image file at reduced size, turns it upright and writes it out in a chosen format and
 * quality. Both compressImage overloads take the same path, decodeSampledBitmapFromFile then
 * writeBitmap. They differ only in argument order and in whether the size is reported. Each
 * recycles its bitmap afterwards, so compressImage never hands a bitmap to its caller.
 */
package com.nortetra.api.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * The work behind ImageCompressor. All calls are synchronous.
 */
object ImageUtil {

    /**
     * The caller owns this bitmap and frees it when done, as compressImage does in its finally
     * block.
     */
    class PicturesInfo(val bitmap: Bitmap)

    @Throws(IOException::class)
    fun compressImage(imageFile: File, reqWidth: Int, reqHeight: Int,
                      compressFormat: Bitmap.CompressFormat, quality: Int, destinationPath: String): File {
        val bitmap = decodeSampledBitmapFromFile(imageFile, reqWidth, reqHeight).bitmap
        /**
         * The pixel memory is freed whether or not the write succeeds; the File is returned only
         * on success.
         */
        try {
            return writeBitmap(bitmap, compressFormat, quality, destinationPath)
        } finally {
            bitmap.recycle()
        }
    }

    /**
     * As above, but also reports the size of the picture written.
     */
    @Throws(IOException::class)
    fun compressImage(imageFile: File, reqWidth: Int, reqHeight: Int,
                      compressFormat: Bitmap.CompressFormat, destinationPath: String, quality: Int): ImageCompressor.ImageFile {
        val bitmap = decodeSampledBitmapFromFile(imageFile, reqWidth, reqHeight).bitmap
        try {
            val file = writeBitmap(bitmap, compressFormat, quality, destinationPath)
            // The reported size is that of the decoded, rotated bitmap, not of the source; a
            // 4000x3000 photo sampled by 4 reports 1000x750.
            return ImageCompressor.ImageFile(bitmap.width, bitmap.height, file)
        } finally {
            bitmap.recycle()
        }
    }

    /**
     * Decodes at the largest power-of-two reduction that still leaves both sides at least the
     * requested size, and turns the picture upright as its EXIF orientation says.
     */
    @Throws(IOException::class)
    fun decodeSampledBitmapFromFile(imageFile: File, reqWidth: Int, reqHeight: Int): PicturesInfo {
        val options = BitmapFactory.Options()
        // The first pass fills only outWidth and outHeight and allocates no pixels, so the sample
        // size can be chosen before the real decode.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imageFile.absolutePath, options)
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
        options.inJustDecodeBounds = false

        // decodeFile returns null for a missing or undecodable file; that null becomes an
        // IOException, so callers see one failure type.
        val bitmap = BitmapFactory.decodeFile(imageFile.absolutePath, options)
                ?: throw IOException("Cannot decode " + imageFile.absolutePath)

        // Only the three plain rotations are handled; mirrored orientations and a missing tag give
        // 0 and leave the bitmap as decoded.
        val degrees = when (ExifInterface(imageFile.absolutePath)
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
        if (degrees == 0f) {
            return PicturesInfo(bitmap)
        }
        val matrix = Matrix()
        matrix.postRotate(degrees)
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        // createBitmap may return the same object when nothing changes, and recycling it then
        // would free the result.
        if (rotated != bitmap) {
            bitmap.recycle()
        }
        return PicturesInfo(rotated)
    }

    /**
     * outWidth/outHeight must have been read (inJustDecodeBounds); when they are unknown (0) the
     * answer is 1, a full-size decode.
     */
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        // For a 4000x3000 source asked for 1000x750, the halves are 2000x1500. The size steps 1→2
        // because 2000 and 1500 meet the request, then 2→4 because 1000 and 750 still do. At 4,
        // 500 falls short, so 4 is returned and the decode is 1000x750.
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    @Throws(IOException::class)
    private fun writeBitmap(bitmap: Bitmap, compressFormat: Bitmap.CompressFormat, quality: Int,
                            destinationPath: String): File {
        val file = File(destinationPath)
        // Missing parent folders are created first; if that fails, the FileOutputStream
        // constructor throws instead.
        file.parentFile?.mkdirs()
        FileOutputStream(file).use {
            bitmap.compress(compressFormat, quality, it)
        }
        return file
    }
}
