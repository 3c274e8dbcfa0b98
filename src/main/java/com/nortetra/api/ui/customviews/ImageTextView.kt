/*
 * Builds the shown text from a list of ImageWord items, starting from the view's current text:
 * items with a null id are appended as plain words, and items with any other id except -2 get a
 * one-character placeholder carrying the error drawable. Each placeholder starts a Glide bitmap
 * load whose listener swaps in the loaded image, scaled to fit imageSize. The text is set once
 * right away and again when the last pending load ends. A new marker object per list and the
 * countDown counter let listeners drop results from older lists and spot the final load. A tap is
 * mapped to a character offset, and the list index of a tapped image is reported through
 * onImageClickListener.
 */
package com.nortetra.api.ui.customviews

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.MotionEvent
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.ImageWord
import com.nortetra.api.glide.GlideUrlFetcher
import com.nortetra.api.ui.extensions.toPx
import com.nortetra.api.utils.AppResourceUtil

class ImageTextView : AppCompatTextView {

    /**
     * One entry per image placeholder, holding its list index and offset range in the built text;
     * onTouchEvent looks these up.
     */
    private val posList = arrayListOf<ActivePos>()
    // identifies the current word list; results of loads started for an older list are ignored
    private lateinit var marker: Any
    /**
     * Number of image loads for the current marker that have not yet succeeded or failed.
     */
    private var countDown = 0
    @DrawableRes
    var errorResource = R.drawable.ic_err_picture
    /**
     * Pixel bound for each image side; it is also the size passed to the Glide request.
     */
    var imageSize: Int = 40.toPx()
    var onImageClickListener: OnImageClickListener? = null

    /**
     * Each constructor sets black text and, on API 23 and above, the simple line break strategy.
     */
    constructor(context: Context) : super(context) {
        this.setTextColor(Color.BLACK)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.setTextColor(Color.BLACK)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.setTextColor(Color.BLACK)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
        }
    }

    /**
     * Rebuilds the spans from scratch for a new list. Older loads still finish but change nothing,
     * because their marker no longer matches.
     */
    fun setImageWordList(list: List<ImageWord>) {
        posList.clear()
        val marker = Object()
        this.marker = marker
        countDown = 0
        val spannableStringBuilder = SpannableStringBuilder(text)
        AppResourceUtil.getPunctsMap().keys
        list.forEachIndexed { index, item ->
            if (item.id == null) {
                spannableStringBuilder.append(SpannableString("${item.word}"))
            } else {
                // Items with id -2 add nothing to the text and have no entry in posList.
                if (item.id != -2) {
                    val drawable = ContextCompat.getDrawable(context, errorResource)
                    drawable?.setBounds(0, 0, imageSize, imageSize)
                    val imageSpan = ImageSpan(drawable)
                    val spannableString = SpannableString("s")
                    spannableString.setSpan(imageSpan, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    val s = spannableStringBuilder.length
                    spannableStringBuilder.append(spannableString)
                    val e = spannableStringBuilder.length
                    // The entry records the list index rather than a count of images, so clicks
                    // report the item's position in the original list.
                    posList.add(ActivePos(index, s, spannableString.length))
                    // s and e span exactly the one placeholder character that the load will later
                    // replace.
                    fillImage(spannableStringBuilder, item, s, e, marker, index)
                    countDown++
                }
            }
        }
        // With END ellipsizing the text is cut to the layout width; otherwise the whole builder is
        // shown.
        val txt = if (ellipsize == TextUtils.TruncateAt.END) {
            TextUtils.ellipsize(spannableStringBuilder, this.paint, layoutParams.width.toFloat(), TextUtils.TruncateAt.END)
        } else {
            spannableStringBuilder
        }
        text = txt
    }

    /**
     * Loads one image for the placeholder at s..e. The listener writes into the shared builder and
     * pushes it to the view only when countDown reaches zero.
     */
    private fun fillImage(spannableStringBuilder: SpannableStringBuilder, imageWord: ImageWord, s: Int, e: Int, marker: Any, pos: Int) {
        Glide
                .with(context.applicationContext)
                .asBitmap()
                .apply(RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .centerInside()
                )
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                        // A result that belongs to an older word list is ignored and does not
                        // touch countDown.
                        if (this@ImageTextView.marker == marker) {
                            countDown--
                            if (context == null) return true
                            // A failed load keeps the error placeholder, but it still counts
                            // toward finishing the list.
                            if (countDown == 0) {
                                val txt = if (ellipsize == TextUtils.TruncateAt.END) {
                                    TextUtils.ellipsize(spannableStringBuilder, this@ImageTextView.paint, layoutParams.width.toFloat(), TextUtils.TruncateAt.END)
                                } else {
                                    spannableStringBuilder
                                }
                                text = txt
                            }
                        }
                        return false
                    }

                    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        if (this@ImageTextView.marker == marker) {
                            countDown--
                            if (context == null) return true
                            val drawable = BitmapDrawable(context.resources, resource)
                            // The longer side is set to imageSize. With imageSize 40, a 200x100
                            // bitmap (ratio 2) gets bounds 40x20, and a 100x200 bitmap (ratio 0.5)
                            // gets 20x40.
                            val aspectRatio = resource.width / resource.height.toFloat()
                            if (aspectRatio > 1) {
                                drawable.setBounds(0, 0, imageSize, (imageSize / aspectRatio).toInt())
                            } else {
                                drawable.setBounds(0, 0, (imageSize * aspectRatio).toInt(), imageSize)
                            }
                            val imageSpan = ImageSpan(drawable)
                            val spannableString = SpannableString("s")
                            spannableString.setSpan(imageSpan, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            // The old error span is removed first so it does not stay attached
                            // next to the new one.
                            spannableStringBuilder.getSpans(s, e, ImageSpan::class.java)
                                .forEach { spannableStringBuilder.removeSpan(it) }
                            // The replacement is also one character, so the offsets held by
                            // posList and by other pending loads stay valid.
                            spannableStringBuilder.replace(s, e, spannableString)
                            if (countDown == 0) {
                                val txt = if (ellipsize == TextUtils.TruncateAt.END) {
                                    TextUtils.ellipsize(spannableStringBuilder, this@ImageTextView.paint, layoutParams.width.toFloat(), TextUtils.TruncateAt.END)
                                } else {
                                    spannableStringBuilder
                                }
                                text = txt
                            }
                        }
                        // Returning false lets Glide go on and deliver the result to its target as
                        // well.
                        return false
                    }
                })
                .load(GlideUrlFetcher().buildProductUrl(imageWord.id!!))
                .submit(imageSize, imageSize)
    }

    /**
     * Image taps are handled only while a listener is set; any other event, or a tap that misses
     * every image, goes to the default handling.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (onImageClickListener != null) {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Consuming ACTION_DOWN is what makes the view receive the matching ACTION_UP.
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    val layout = layout
                    val x = event!!.x - 0
                    if (layout != null) {
                        val line = layout.getLineForVertical(event.y.toInt())
                        var off = layout.getOffsetForHorizontal(line, x)
                        // getOffsetForHorizontal returns the nearest boundary, so a boundary right
                        // of the tap means the tapped character is the one before it. Only offsets
                        // from start to start+length-1 count. The first match wins.
                        if (off > layout.getLineStart(line) && layout.getPrimaryHorizontal(off) > x) off--
                        val pos = posList.firstOrNull { off >= it.start && off < it.start + it.length }
                        // posList is empty until setImageWordList has run, so taps before then
                        // never match.
                        if (pos != null) {
                            val imageClickListener = onImageClickListener
                            imageClickListener?.onImageClick(pos.pos)
                            return true
                        }
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * pos is the item's index in the word list; start and length give its range in the text.
     */
    private data class ActivePos(
            val pos: Int,
            val start: Int,
            val length: Int
    )

    /**
     * onImageClick receives the list index stored in ActivePos.
     */
    interface OnImageClickListener {
        fun onImageClick(pos: Int)
        fun onWordClick()
    }
}
