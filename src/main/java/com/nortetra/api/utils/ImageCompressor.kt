/*
 * Shrinks image files to a configurable bounding box, format and quality, either writing the
 * result under a destination directory or returning a bitmap. The chaining setters change mutable
 * fields that each compress method reads at call time, so settings must be applied before
 * compressing. Scaling and encoding are delegated to ImageUtil. The Flowable methods wrap the
 * synchronous calls so a caller can schedule them.
 */
package com.nortetra.api.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import io.reactivex.Flowable
import java.io.File
import java.io.IOException

/**
 * Compress a bitmap image. All operations are sync, it is up to caller to use this from background thread.
 */
class ImageCompressor(context: Context) {

    /**
     * These default bounds of 612 by 816 pixels are passed to ImageUtil on every call until a
     * setter replaces them.
     */
    private var maxWidth = 612
    private var maxHeight = 816
    private var compressFormat = Bitmap.CompressFormat.JPEG
    private var quality = 80
    /**
     * By default this is an images folder inside the app cache directory; outputs are written to
     * this path, a separator and the output name.
     */
    private var destinationDirectoryPath: String = context.cacheDir.path + File.separator + "images"

    fun setMaxWidth(maxWidth: Int): ImageCompressor {
        this.maxWidth = maxWidth
        return this
    }

    fun setMaxHeight(maxHeight: Int): ImageCompressor {
        this.maxHeight = maxHeight
        return this
    }

    fun setCompressFormat(compressFormat: Bitmap.CompressFormat): ImageCompressor {
        this.compressFormat = compressFormat
        return this
    }

    fun setQuality(quality: Int): ImageCompressor {
        this.quality = quality
        return this
    }

    fun setDestinationDirectoryPath(destinationDirectoryPath: String): ImageCompressor {
        this.destinationDirectoryPath = destinationDirectoryPath
        return this
    }

    @JvmOverloads
    @Throws(IOException::class)
    fun compressToFile(imageFile: File, compressedFileName: String = imageFile.name): File {
        return ImageUtil.compressImage(imageFile, maxWidth, maxHeight, compressFormat,
                quality, destinationDirectoryPath
                + File.separator + compressedFileName)
    }

    class ImageFile(val width: Int, val height: Int, file: File) {
        val file: File = file
    }

    @Throws(IOException::class)
    fun compressToImageFile(imageFile: File, compressedFileName: String): ImageFile {
        Log.d("mym", "start compressToImageFile")
        var iw = 0
        var ih = 0
        // a file already in the destination directory is only measured, not compressed again
        val res: ImageFile
        // The paths are compared as plain strings, so a file is only measured when its parent path
        // equals destinationDirectoryPath exactly.
        if (imageFile.parent == destinationDirectoryPath) {
            try {
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(imageFile.absolutePath, options)
                // The first decode reads only the dimensions. The sample size derived from them
                // makes the second decode allocate a reduced bitmap, and the reported width and
                // height are those of that sampled bitmap.
                options.inSampleSize = ImageUtil.calculateInSampleSize(options, maxWidth, maxHeight)
                options.inJustDecodeBounds = false

                // If decoding returns null, the non-null declaration throws. The outer catch then
                // runs before iw is set, so the result is 0 by 0.
                val bitmap2: Bitmap = BitmapFactory.decodeFile(imageFile.absolutePath, options)
                iw = bitmap2.width
                ih = bitmap2.height
                try {
                    bitmap2.recycle()
                } catch (e: Exception) {
                    // a failed recycle is not fatal
                }
            } catch (e: Exception) {
                // unreadable image: height is reported as 0
                ih = 0
            }

            res = ImageFile(iw, ih, imageFile)
        } else {
            res = ImageUtil.compressImage(imageFile, maxWidth, maxHeight,
                    compressFormat, destinationDirectoryPath + File.separator + compressedFileName, quality)
        }

        Log.d("mym", "stop compressToImageFile")
        return res
    }


    @Throws(IOException::class)
    fun compressToBitmap(imageFile: File): Bitmap {
        val picturesInfo = ImageUtil.decodeSampledBitmapFromFile(imageFile, maxWidth, maxHeight)
        return picturesInfo.bitmap
    }

    /**
     * defer postpones the compression until subscription, so the work runs on the subscriber's
     * scheduler.
     */
    fun compressToImageFileAsFlowable(imageFile: File, compressedFileName: String): Flowable<ImageFile> {
        return Flowable.defer<ImageFile> { Flowable.just(compressToImageFile(imageFile, compressedFileName)) }
    }

    @Throws(IOException::class)
    fun compressToImageFileAsFlowable(imageFile: File): Flowable<ImageFile> {
        // Unlike the other Flowable methods, this one compresses at once on the calling thread and
        // only wraps the finished result. The output name gains a millisecond timestamp, so
        // photo.jpg becomes photo_<millis>.jpg.
        return Flowable.just(
                compressToImageFile(imageFile, imageFile.nameWithoutExtension +
                        "_" + System.currentTimeMillis() + "." + imageFile.extension)
        )
    }

    @JvmOverloads
    fun compressToFileAsFlowable(imageFile: File, compressedFileName: String = imageFile.name): Flowable<File> {
        return Flowable.defer<File> { Flowable.just(compressToFile(imageFile, compressedFileName)) }
    }

    fun compressToBitmapAsFlowable(imageFile: File): Flowable<Bitmap> {
        return Flowable.defer<Bitmap> { Flowable.just(compressToBitmap(imageFile)) }
    }
}
