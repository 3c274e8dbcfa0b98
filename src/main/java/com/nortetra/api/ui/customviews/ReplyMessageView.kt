/*
 * Rebuilds itself in code into a compact preview of a message being replied to or edited. The
 * preview has a blue title, a thin blue bar along the start edge, a content row chosen by message
 * type, and a round close button at the end. fillReplyMessage titles it with the author's name and
 * fillEditMessage with a fixed string; both go through fillMessage, which first removes every
 * child, so each call replaces the previous preview. Image previews take their size from this
 * view's own layout height, so that height must be set beforehand. Tapping the close button only
 * notifies onForwardMessageClickListener, if one is set.
 */
package com.nortetra.api.ui.customviews

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.nortetra.api.R
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.nortetra.api.data.remote.transfers.TransferUtils
import com.nortetra.api.data.ui.models.BaseMedia
import com.nortetra.api.data.ui.models.ImageWord
import com.nortetra.api.data.ui.models.MessageUI
import com.nortetra.api.ui.extensions.toDp
import com.nortetra.api.ui.extensions.toPx
import com.nortetra.api.utils.ChatUtils
import de.hdodenhof.circleimageview.CircleImageView

class ReplyMessageView : RelativeLayout {

    var onForwardMessageClickListener: OnForwardMessageClickListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun fillReplyMessage(message: MessageUI) {
        // The local name wins over the author's name; if both are null, the title is empty.
        val titleText = message.author.localName ?: message.author.name
        fillMessage(message, titleText ?: "")
    }

    fun fillEditMessage(message: MessageUI) {
        val titleText = context.getString(R.string.text_edit_message)
        fillMessage(message, titleText)
    }

    private fun fillMessage(message: MessageUI, titleText: String) {
        // For a forwarded message the preview shows the original message's content, while a reply
        // title still comes from the outer message's author.
        val replyMessage = message.forwardMessage ?: message
        removeAllViews()
        val labelView = TextView(context)
        labelView.maxLines = 1
        // getDimension returns pixels but the textSize setter takes sp, so the value is truncated
        // to an int and passed through toDp before use.
        labelView.textSize = context.resources.getDimension(R.dimen.text_smallX).toInt().toDp().toFloat()
        labelView.setTextColor(ContextCompat.getColor(context, R.color.fill_blue))
        val labelLayoutParams = RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        labelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
        labelLayoutParams.marginStart = 8.toPx()
        labelLayoutParams.marginEnd = 24.toPx()
        labelView.layoutParams = labelLayoutParams
        labelView.text = titleText
        addView(labelView)
        val contentLayout = LinearLayout(context)
        val contentLayoutParams = RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
        contentLayoutParams.marginStart = 8.toPx()
        contentLayoutParams.marginEnd = 16.toPx()
        // Label and content both align to the start with no rule between them, so this top margin
        // is what places the content below the label.
        contentLayoutParams.topMargin = 24.toPx()
        contentLayout.layoutParams = contentLayoutParams
        addView(contentLayout)
        val lineView = View(context)
        // A MATCH_PARENT height makes the 2.toPx()-wide bar run the full height of this view along
        // its start edge.
        val lineParams = RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_START)
        lineParams.width = 2.toPx()
        lineView.layoutParams = lineParams
        lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.fill_blue))
        addView(lineView)

        // Only JSON, image, voice and video messages get a preview. Any other type removes the
        // label, content row and bar again, leaving just the close button added below.
        if (replyMessage.type == MessageType.JSON)
            fillJSONContent(replyMessage, contentLayout)
        else if (replyMessage.type == MessageType.IMAGE)
            fillImageContent(replyMessage, contentLayout)
        else if (replyMessage.type == MessageType.VOICE)
            fillAudioContent(replyMessage, contentLayout)
        else if (replyMessage.type == MessageType.VIDEO)
            fillVideoContent(replyMessage, contentLayout)
        else
            removeAllViews()
        // Added last, so it is laid out at the end edge on top of the earlier children, as a
        // 24.toPx() square with 4.toPx() padding on each side.
        val btnClose = CircleImageView(context)
        val btnCloseParams = RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        btnCloseParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        btnCloseParams.height = 24.toPx()
        btnCloseParams.width = 24.toPx()
        btnClose.setPadding(4.toPx(), 4.toPx(), 4.toPx(), 4.toPx())
        btnClose.layoutParams = btnCloseParams
        btnClose.setImageResource(R.drawable.ic_cros)
        addView(btnClose)
        btnClose.setOnClickListener {
            onForwardMessageClickListener?.onReplyMessageCancel()
        }
    }

    private fun fillJSONContent(message: MessageUI, contentLayout: LinearLayout) {
        val height = 20.toPx()
        contentLayout.removeAllViews()
        val imageTextView = ImageTextView(context)
        imageTextView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Text and inline images share the 20.toPx() height, so images line up with a single text
        // line.
        imageTextView.setMinHeight(height)
        imageTextView.maxLines = 1
        imageTextView.gravity = Gravity.CENTER_VERTICAL
        imageTextView.text = ""
        imageTextView.imageSize = height

        // Precondition: a JSON message's message field must be a MessageContent holding a list of
        // ImageWord. The cast checks only the MessageContent part, so a wrong element type
        // surfaces later, when the list is read.
        val imageWords = (message.message as MessageUI.MessageContent<List<ImageWord>>).content

        imageTextView.setImageWordList(imageWords)
        contentLayout.addView(imageTextView)
    }

    private fun fillImageContent(message: MessageUI, contentLayout: LinearLayout) {
        val imageDescription = (message.message as MessageUI.MessageContent<*>).content as BaseMedia.Image?
        val requestOptions = RequestOptions()
        requestOptions.centerCrop()
        requestOptions.error(R.drawable.ic_error_photo)
        val glideImageUrl: String?
        if (TransferUtils.isExistFullFile(message.localPath)) {
            glideImageUrl = message.localPath
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE)
        } else {
            glideImageUrl = imageDescription?.url
            requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA)
        }
        val imageView = ImageView(context)
        val layoutParams = RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        // The image gets this view's layout height minus 24.toPx() left for the title: 168 and 72
        // give 96. A WRAP_CONTENT or MATCH_PARENT height would make this negative.
        layoutParams.height = getLayoutParams().height - 24.toPx()
        // Width keeps the image's aspect ratio, multiplying before dividing: 96 high for a
        // 1920x1080 picture gives 184320 / 1080 = 170. A zero dimension or a missing description
        // yields a square.
        layoutParams.width = if (imageDescription?.height == 0 || imageDescription?.width == 0)
            layoutParams.height
        else
            layoutParams.height * (imageDescription?.width ?: 1) / (imageDescription?.height ?: 1)
        imageView.layoutParams = layoutParams
        requestOptions.override(imageView.layoutParams.width, imageView.layoutParams.height)
        // The application context ties the request to the app's lifecycle rather than to the
        // hosting screen's.
        Glide.with(context.applicationContext)
                .load(glideImageUrl)
                .apply(requestOptions)
                .into(imageView)
        contentLayout.addView(imageView)
    }

    private fun fillAudioContent(message: MessageUI, contentLayout: LinearLayout) {
        val labelView = TextView(context)
        labelView.maxLines = 1
        labelView.textSize = context.resources.getDimension(R.dimen.text_smallX).toInt().toDp().toFloat()
        labelView.setTextColor(ContextCompat.getColor(context, R.color.text_second_color))
        val messageLayotParams = RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        messageLayotParams.addRule(RelativeLayout.ALIGN_PARENT_START)
        messageLayotParams.marginStart = 16.toPx()
        messageLayotParams.marginEnd = 16.toPx()
        labelView.layoutParams = messageLayotParams
        // The label is the text ChatUtils.getMediaMessage gives for the message type, or empty
        // when it returns null.
        labelView.text = ChatUtils.getMediaMessage(context.applicationContext, message.type) ?: ""
        contentLayout.addView(labelView)
    }

    /**
     * Builds the same label as fillAudioContent; only the type passed to getMediaMessage differs.
     */
    private fun fillVideoContent(message: MessageUI, contentLayout: LinearLayout) {
        val labelView = TextView(context)
        labelView.maxLines = 1
        labelView.textSize = context.resources.getDimension(R.dimen.text_smallX).toInt().toDp().toFloat()
        labelView.setTextColor(ContextCompat.getColor(context, R.color.text_second_color))
        val messageLayotParams = RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        messageLayotParams.addRule(RelativeLayout.ALIGN_PARENT_START)
        messageLayotParams.marginStart = 16.toPx()
        messageLayotParams.marginEnd = 16.toPx()
        labelView.layoutParams = messageLayotParams
        labelView.text = ChatUtils.getMediaMessage(context.applicationContext, message.type) ?: ""
        contentLayout.addView(labelView)
    }

    interface OnForwardMessageClickListener {
        fun onReplyMessageCancel()
    }

}
