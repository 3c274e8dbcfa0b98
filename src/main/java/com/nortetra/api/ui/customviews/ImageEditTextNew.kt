package com.nortetra.api.ui.customviews

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.nortetra.api.data.ui.models.DraftUI
import com.nortetra.api.data.ui.models.ImageWord
import com.nortetra.api.data.ui.models.PictureUI
import com.nortetra.api.glide.GlideUrlFetcher
import com.nortetra.api.ui.extensions.toPx

/**
 * The message input. Each typed word is looked up once it is complete (a non-word character
 * follows it): the look-up goes out through [OnRequestTextChanged] and the answer comes back to
 * [onReceiveImageUrls]. A word with a picture that is not on sale is then drawn as that picture;
 * the word stays in the text under the picture, so editing it turns it back into text. Pictures
 * chosen from the sticker pages are inserted as one placeholder character each. Tapping a word
 * with pictures offers them through [OnChangeTextClickListener]; [wordList] gives the content to
 * send, as text runs and picture words.
 */
class ImageEditTextNew : AppCompatEditText {

    interface OnRequestTextChanged {
        fun onRequestImage(word: String)
    }

    interface OnInputTextListener {
        fun onInputText()
    }

    interface OnChangeTextClickListener {
        fun onChangedText(spanModel: SpanModel, pos: Int, touchPosition: Point)
        fun onCancel()
    }

    interface OnKeyPreImeListener {
        fun setOnKeyPreImeListener(keyCode: Int, event: KeyEvent)
    }

    /**
     * A looked-up word or an inserted picture, kept as a span over its characters so that its
     * place follows the edits around it. imageSpans holds the pictures drawn over it (none while
     * the look-up is pending or found nothing).
     */
    class SpanModel(val word: String) {
        val imageSpans = ArrayList<ImageSpanModel>()
        internal var pending = true
    }

    /**
     * The pictures found for a word and the one drawn (pictureId, null while only sale pictures
     * were found).
     */
    class ImageSpanModel(var pictures: List<PictureUI>, var pictureId: Int?) {
        internal var imageSpan: ImageSpan? = null
    }

    private var onRequestTextChanged: OnRequestTextChanged? = null
    private var onInputTextListener: OnInputTextListener? = null
    private var onChangeTextClickListener: OnChangeTextClickListener? = null
    private var onKeyPreImeListener: OnKeyPreImeListener? = null

    @DrawableRes
    private var loadImage = 0
    private var disableInputText = false
    // Set while this view changes its own text, so that no typing is reported for it.
    private var selfChange = false
    private val imageSize = 32.toPx()

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        // While input is disabled (a voice recording), typed characters are dropped; deleting
        // and this view's own changes still go through.
        filters = filters + InputFilter { source, start, end, _, _, _ ->
            if (disableInputText && !selfChange && end > start) "" else null
        }
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (count > 0 && !selfChange && !disableInputText) {
                    onInputTextListener?.onInputText()
                }
            }

            override fun afterTextChanged(s: Editable) {
                onChangeTextClickListener?.onCancel()
                updateWords(s)
            }
        })
    }

    fun setOnRequestTextChanged(listener: OnRequestTextChanged?) {
        onRequestTextChanged = listener
    }

    fun setOnInputTextListener(listener: OnInputTextListener?) {
        onInputTextListener = listener
    }

    fun setOnChangeTextClickListener(listener: OnChangeTextClickListener?) {
        onChangeTextClickListener = listener
    }

    fun setOnKeyPreImeListener(listener: OnKeyPreImeListener?) {
        onKeyPreImeListener = listener
    }

    /**
     * The drawable shown while a picture loads and when it fails to load.
     */
    fun setLoadImage(@DrawableRes resId: Int) {
        loadImage = resId
    }

    fun getDisableInputText(): Boolean = disableInputText

    fun setDisableInputText(disable: Boolean) {
        disableInputText = disable
    }

    /**
     * The looked-up words and inserted pictures in text order; pos in the listener calls is an
     * index in this list.
     */
    private fun spanModels(): List<SpanModel> {
        val editable = text ?: return emptyList()
        return editable.getSpans(0, editable.length, SpanModel::class.java)
                .sortedBy { editable.getSpanStart(it) }
    }

    /**
     * Drops the words whose characters were edited and starts a look-up for each complete word
     * not looked up yet.
     */
    private fun updateWords(editable: Editable) {
        for (model in editable.getSpans(0, editable.length, SpanModel::class.java)) {
            val start = editable.getSpanStart(model)
            val end = editable.getSpanEnd(model)
            if (start >= end || editable.subSequence(start, end).toString() != model.word) {
                removeModel(editable, model)
            }
        }
        val requests = ArrayList<String>()
        for (match in WORD.findAll(editable)) {
            val start = match.range.first
            val end = match.range.last + 1
            // The last word is still being typed until something follows it.
            if (end >= editable.length) continue
            val covering = editable.getSpans(start, end, SpanModel::class.java)
            if (covering.any { editable.getSpanStart(it) == start && editable.getSpanEnd(it) == end }) continue
            covering.forEach { removeModel(editable, it) }
            editable.setSpan(SpanModel(match.value), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            requests.add(match.value)
        }
        if (!disableInputText) {
            requests.forEach { onRequestTextChanged?.onRequestImage(it) }
        }
    }

    private fun removeModel(editable: Editable, model: SpanModel) {
        model.imageSpans.forEach { imageSpanModel ->
            imageSpanModel.imageSpan?.let { editable.removeSpan(it) }
            imageSpanModel.imageSpan = null
        }
        editable.removeSpan(model)
    }

    /**
     * The answer to a look-up: every pending occurrence of rawWord gets the pictures, and the
     * first picture not on sale (or the one a draft chose) is drawn in its place. Null or no
     * pictures leave the word as text.
     */
    fun onReceiveImageUrls(rawWord: String, images: ArrayList<PictureUI>?) {
        val editable = text ?: return
        for (model in spanModels()) {
            if (model.word != rawWord || !model.pending) continue
            model.pending = false
            if (images == null || images.isEmpty()) continue
            val drafted = model.imageSpans.firstOrNull()
            if (drafted != null) {
                drafted.pictures = images
            } else {
                val imageSpanModel = ImageSpanModel(images, images.firstOrNull { !it.sale }?.id)
                model.imageSpans.add(imageSpanModel)
                if (imageSpanModel.pictureId != null) showImage(editable, model, imageSpanModel)
            }
        }
    }

    /**
     * Draws picture innerCounter of image span counter of word pos (as offered through
     * onChangedText). A picture on sale is not drawn: it has to be bought first.
     */
    fun changeWordToImage(pos: Int, counter: Int, innerCounter: Int) {
        val editable = text ?: return
        val model = spanModels().getOrNull(pos) ?: return
        val imageSpanModel = model.imageSpans.getOrNull(counter) ?: return
        val picture = imageSpanModel.pictures.getOrNull(innerCounter) ?: return
        if (picture.sale) return
        imageSpanModel.pictureId = picture.id
        showImage(editable, model, imageSpanModel)
    }

    /**
     * Inserts a picture (a favourite, an emoji or a sticker) at the cursor, in place of any
     * selected text.
     */
    fun insertTextImage(id: Int) {
        val editable = text ?: return
        val start = Math.max(0, Math.min(selectionStart, selectionEnd))
        val end = Math.max(0, Math.max(selectionStart, selectionEnd))
        val model = SpanModel(PICTURE)
        model.pending = false
        val imageSpanModel = ImageSpanModel(emptyList(), id)
        model.imageSpans.add(imageSpanModel)
        selfChange = true
        editable.replace(start, end, SpannableStringBuilder(PICTURE).apply {
            setSpan(model, 0, PICTURE.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        })
        selfChange = false
        showImage(editable, model, imageSpanModel)
        setSelection(Math.min(start + PICTURE.length, editable.length))
    }

    private fun showImage(editable: Editable, model: SpanModel, imageSpanModel: ImageSpanModel) {
        val start = editable.getSpanStart(model)
        val end = editable.getSpanEnd(model)
        val id = imageSpanModel.pictureId
        if (start < 0 || id == null) return
        val placeholder = (if (loadImage != 0) ContextCompat.getDrawable(context, loadImage) else null)
                ?: ColorDrawable(Color.LTGRAY)
        val span = setImageSpan(editable, imageSpanModel, placeholder, start, end)
        Glide.with(context.applicationContext)
                .asBitmap()
                .load(GlideUrlFetcher().buildProductUrl(id))
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                .into(object : SimpleTarget<Bitmap>(imageSize, imageSize) {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Dropped when the word was edited or another picture was chosen since.
                        val current = text ?: return
                        if (imageSpanModel.imageSpan !== span || current.getSpanStart(model) < 0) return
                        setImageSpan(current, imageSpanModel, BitmapDrawable(resources, resource),
                                current.getSpanStart(model), current.getSpanEnd(model))
                    }
                })
    }

    private fun setImageSpan(editable: Editable, imageSpanModel: ImageSpanModel, drawable: Drawable, start: Int, end: Int): ImageSpan {
        // The longer side gets imageSize, e.g. a 200 x 100 bitmap is drawn 32 x 16 dp.
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else imageSize
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else imageSize
        val scale = imageSize.toFloat() / Math.max(width, height)
        drawable.setBounds(0, 0, (width * scale).toInt(), (height * scale).toInt())
        imageSpanModel.imageSpan?.let { editable.removeSpan(it) }
        val span = CenteredImageSpan(drawable)
        imageSpanModel.imageSpan = span
        editable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /**
     * The content to send: runs of plain text (id null) and picture words (the word with the id
     * of its picture; an inserted picture has an empty word).
     */
    val wordList: List<ImageWord>
        get() {
            val editable = text ?: return emptyList()
            val result = ArrayList<ImageWord>()
            var last = 0
            for (model in spanModels()) {
                val id = model.imageSpans.firstOrNull()?.pictureId ?: continue
                val start = editable.getSpanStart(model)
                if (start > last) result.add(ImageWord(editable.substring(last, start), null))
                result.add(ImageWord(if (model.word == PICTURE) "" else model.word, id))
                last = editable.getSpanEnd(model)
            }
            if (last < editable.length) result.add(ImageWord(editable.substring(last), null))
            return result
        }

    /**
     * The unsent content, in the same runs as [wordList].
     */
    val draft: DraftUI
        get() = DraftUI(wordList.map { DraftUI.ImageWordModel(it.word, it.id, null) })

    /**
     * Puts a saved draft back: its text, with each drafted picture drawn again. Drafted words are
     * looked up again so that tapping them offers their pictures.
     */
    fun setDraft(draft: DraftUI) {
        val builder = SpannableStringBuilder()
        val drafted = ArrayList<Pair<SpanModel, ImageSpanModel>>()
        for (item in draft.content) {
            val id = item.id
            if (id == null) {
                builder.append(item.word)
                continue
            }
            val model = SpanModel(if (item.word.isEmpty()) PICTURE else item.word)
            val imageSpanModel = ImageSpanModel(emptyList(), id)
            model.imageSpans.add(imageSpanModel)
            model.pending = item.word.isNotEmpty()
            val start = builder.length
            builder.append(model.word)
            builder.setSpan(model, start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            drafted.add(Pair(model, imageSpanModel))
        }
        selfChange = true
        setText(builder)
        selfChange = false
        val editable = text ?: return
        drafted.forEach { showImage(editable, it.first, it.second) }
        if (!disableInputText) {
            drafted.filter { it.first.pending }.forEach { onRequestTextChanged?.onRequestImage(it.first.word) }
        }
    }

    /**
     * Empties the field after a message was sent.
     */
    fun release() {
        val editable = text ?: return
        selfChange = true
        editable.getSpans(0, editable.length, SpanModel::class.java).forEach { removeModel(editable, it) }
        editable.clear()
        selfChange = false
    }

    /**
     * A tap on a word with pictures offers them; a tap anywhere else closes the offer.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val result = super.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            val editable = text
            val listener = onChangeTextClickListener
            if (editable != null && listener != null) {
                val offset = getOffsetForPosition(event.x, event.y)
                val models = spanModels()
                val pos = models.indexOfFirst {
                    editable.getSpanStart(it) <= offset && offset <= editable.getSpanEnd(it)
                            && it.imageSpans.any { imageSpanModel -> imageSpanModel.pictures.isNotEmpty() }
                }
                if (pos >= 0) {
                    listener.onChangedText(models[pos], pos, Point(event.rawX.toInt(), event.rawY.toInt()))
                } else {
                    listener.onCancel()
                }
            }
        }
        return result
    }

    /**
     * The back key goes to the listener (which closes what is open above the field) instead of
     * the input method or the activity.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        val listener = onKeyPreImeListener
        if (listener != null && keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) {
                listener.setOnKeyPreImeListener(keyCode, event)
            }
            return true
        }
        return super.onKeyPreIme(keyCode, event)
    }

    companion object {
        // Letters and digits in any script, e.g. "cat", "кот" or "2018".
        private val WORD = Regex("[\\p{L}\\p{N}]+")
        // The character an inserted picture stands on.
        private const val PICTURE = "\uFFFC"
    }
}
