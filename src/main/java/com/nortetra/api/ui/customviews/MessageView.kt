/*
 * Builds the bubble of one chat row from a MessageUI each time fillMessage is called: it drops the
 * old content, then adds a reply header, a forward author label and a section picked by the shown
 * message's type. Media rows keep stateIcon and progressBar so that upload and download reports,
 * subscribed while the row is attached, can move the bar or rebuild the row. Voice rows keep
 * playButton, seekBar and voiceUrl and compare voiceUrl with the player state held in the
 * companion's playingUrl. A main-thread handler polls the player every 500 ms while this row's
 * song plays. setSentType must come before fillMessage, because the upload and retry states are
 * worked out at bind time from sent.
 */
package com.nortetra.api.ui.customviews

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.remote.MusicManager
import com.nortetra.api.data.remote.rabbitmq.models.Message
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.nortetra.api.data.remote.services.callbacks.MediaUpdate
import com.nortetra.api.data.remote.transfers.DownloadService
import com.nortetra.api.data.remote.transfers.TransferUtils
import com.nortetra.api.data.remote.transfers.UploadService
import com.nortetra.api.data.ui.models.BaseMedia
import com.nortetra.api.data.ui.models.ImageWord
import com.nortetra.api.data.ui.models.MessageUI
import com.nortetra.api.ui.extensions.toPx
import com.nortetra.api.ui.utils.ScreenUtil
import com.nortetra.api.utils.ChatUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The bubble of one chat message: an optional reply or forward header over the content, which is
 * word-picture text, a picture, a video or a voice message. Pictures and videos show their
 * transfer: an upload in progress (tap cancels it), a failed upload (tap sends again), a file not
 * yet here (tap downloads it, or it comes by itself when automatic photo download is on) and a
 * download in progress (tap cancels it). A voice message plays, pauses, resumes and seeks through
 * the music player. Taps go out through [OnMessageClickListener].
 */
class MessageView : RelativeLayout {

    @Inject
    lateinit var downloadService: DownloadService
    @Inject
    lateinit var globalSetting: GlobalSetting
    @Inject
    lateinit var uploadService: UploadService
    @Inject
    lateinit var musicManager: MusicManager

    /**
     * Callbacks to the host. The id passed is sometimes the row's own message id and sometimes the
     * forwarded original's id (shown.id); each call site shows which one.
     */
    interface OnMessageClickListener {
        fun addToDownLoad(messageId: String)
        fun cancelDownLoad(messageId: String)
        fun onReUpload(messageId: String)
        fun onMessageClick(messageId: String)
        fun onMessageContent(messageId: String, transitionName: String)
        fun findReplyMessage(messageId: String, localId: Long)
        fun onPictureClick(message: MessageUI, startPos: Int)
        fun onCancelUpload(messageId: String)
        fun onPauseMusic(messageId: String)
        fun onPlayMusic(messageId: String)
        fun onResumeMusic(messageId: String)
        fun onRewindMusic(messageId: String, progress: Int)
    }

    private var onMessageClickListener: OnMessageClickListener? = null
    /**
     * Sets the bubble colour and whether the failed-send, upload and retry states apply. It is
     * read at bind time and again on every tap.
     */
    private var sent = false
    /**
     * The row's own message. For a forward, the content shown comes from its forwardMessage
     * instead.
     */
    private var message: MessageUI? = null

    private val content = LinearLayout(context)
    // Set while a picture, video or voice message is shown.
    private var progressBar: ProgressBar? = null
    private var stateIcon: ImageView? = null
    private var playButton: ImageButton? = null
    private var seekBar: SeekBar? = null
    /**
     * Compared with playingUrl.first to decide whether the player's current song is this row's. It
     * is null unless a voice message is bound.
     */
    private var voiceUrl: String? = null

    /**
     * Holds the three subscriptions made in onAttachedToWindow. clear() disposes them but leaves
     * the container usable, so the next attach can add new ones.
     */
    private val disposables = CompositeDisposable()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posts itself again after 500 ms only while this row's song is current and playing. Once
     * playback stops or another song becomes current, it ends without posting. It copies
     * progressSong as it is into a seek bar whose max is 100.
     */
    private val progressTicker = object : Runnable {
        override fun run() {
            if (isCurrentSong() && playingUrl.second) {
                seekBar?.progress = musicManager.progressSong.toInt()
                handler.postDelayed(this, 500)
            }
        }
    }

    constructor(context: Context) : this(context, null)

    /**
     * Injection runs first because the lateinit services are used by the rest of the view.
     * setSentType(false) gives the row a white bubble even before any message is bound.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // App.applicationComponent must be set before a chat row is inflated.
        App.applicationComponent!!.inject(this)
        content.orientation = LinearLayout.VERTICAL
        content.setPadding(8.toPx(), 6.toPx(), 8.toPx(), 6.toPx())
        addView(content, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Handles taps that land outside the header and media frame, which have their own
        // listeners. Before fillMessage there is no message, so nothing is reported.
        setOnClickListener { message?.let { onMessageClickListener?.onMessageClick(it.id) } }
        setSentType(false)
    }

    fun setOnMessageClickListener(listener: OnMessageClickListener?) {
        onMessageClickListener = listener
    }

    /**
     * Sent messages get a blue bubble, received ones a white bubble.
     */
    fun setSentType(sent: Boolean) {
        this.sent = sent
        // A new drawable is made on each call, so changing the type never changes a background
        // shared with another row.
        content.background = GradientDrawable().apply {
            cornerRadius = 12.toPx().toFloat()
            setColor(if (sent) SENT_COLOR else Color.WHITE)
        }
    }

    /**
     * Rebinds the row from scratch. onMediaUpdate also calls it with the current message when a
     * transfer finishes, so the row is rebuilt around the local file.
     */
    fun fillMessage(message: MessageUI) {
        this.message = message
        // Stops the ticker of any previous voice content before the views it writes to are
        // removed.
        handler.removeCallbacks(progressTicker)
        content.removeAllViews()
        // Clears the references so a row reused for text keeps no pointers to views that are gone.
        // onMediaUpdate and showState then do nothing for that row.
        progressBar = null
        stateIcon = null
        playButton = null
        seekBar = null
        voiceUrl = null

        message.replyMessage?.let { addReplyHeader(it) }
        // A forwarded message shows the original's author over the original's content.
        val shown = message.forwardMessage ?: message
        if (message.forwardMessage != null) {
            content.addView(label(shown.author.localName ?: shown.author.name ?: ""))
        }
        // The type of shown decides the section. For example, a forwarded picture goes to addMedia
        // with the forwarder as message and the original as shown.
        when (shown.type) {
            MessageType.JSON -> addWords(message, shown)
            MessageType.IMAGE, MessageType.VIDEO -> addMedia(message, shown)
            MessageType.VOICE -> addVoice(shown)
            else -> content.addView(TextView(context).apply {
                text = context.getString(R.string.text_unsupported_content)
            })
        }
    }

    /**
     * One-line author name in fill_blue, used for the reply and forward headers.
     */
    private fun label(text: String): TextView = TextView(context).apply {
        this.text = text
        maxLines = 1
        setTextColor(ContextCompat.getColor(context, R.color.fill_blue))
    }

    /**
     * The author label uses the reply itself, but the preview uses the forwarded original when the
     * reply is a forward. A tap asks the host to find the replied message by its id and local id.
     */
    private fun addReplyHeader(reply: MessageUI) {
        val header = LinearLayout(context)
        header.orientation = LinearLayout.VERTICAL
        header.setPadding(8.toPx(), 0, 0, 4.toPx())
        header.addView(label(reply.author.localName ?: reply.author.name ?: ""))
        val replied = reply.forwardMessage ?: reply
        if (replied.type == MessageType.JSON) {
            val words = ImageTextView(context)
            words.imageSize = 20.toPx()
            words.maxLines = 1
            words.text = ""
            @Suppress("UNCHECKED_CAST")
            words.setImageWordList((replied.message as MessageUI.MessageContent<List<ImageWord>>).content)
            header.addView(words)
        } else {
            // For other types, ChatUtils gives a short placeholder for the media kind, or an empty
            // string when it returns null.
            header.addView(TextView(context).apply { text = ChatUtils.getMediaMessage(context, replied.type) ?: "" })
        }
        header.setOnClickListener { onMessageClickListener?.findReplyMessage(reply.id, reply.localId) }
        content.addView(header)
    }

    /**
     * Word-picture text; a tap on a picture opens the message viewer on it.
     */
    private fun addWords(message: MessageUI, shown: MessageUI) {
        val words = ImageTextView(context)
        words.text = ""
        words.maxWidth = (ScreenUtil.getDisplayWidth(context) * 0.7).toInt()
        words.onImageClickListener = object : ImageTextView.OnImageClickListener {
            override fun onImageClick(pos: Int) {
                onMessageClickListener?.onPictureClick(shown, pos)
            }

            override fun onWordClick() {
                onMessageClickListener?.onMessageClick(message.id)
            }
        }
        @Suppress("UNCHECKED_CAST")
        words.setImageWordList((shown.message as MessageUI.MessageContent<List<ImageWord>>).content)
        content.addView(words)
    }

    /**
     * Returns null when the content is not a MessageContent or does not hold a BaseMedia. addMedia
     * and addVoice then add nothing.
     */
    private fun media(shown: MessageUI): BaseMedia? =
            (shown.message as? MessageUI.MessageContent<*>)?.content as? BaseMedia

    /**
     * The local file of a media message: its own path, or the file a download left.
     */
    private fun localFile(shown: MessageUI, media: BaseMedia): String? =
            if (TransferUtils.isExistFullFile(shown.localPath)) shown.localPath
            else TransferUtils.isExistFullFile(shown.type, media.id, media.name, media.size)

    private fun addMedia(message: MessageUI, shown: MessageUI) {
        val media = media(shown) ?: return
        val frame = FrameLayout(context)
        // A box of at most 70 % of the display width, in the picture's proportions.
        val width = (ScreenUtil.getDisplayWidth(context) * 0.7).toInt()
        // Example: a 1080 px display gives width 756. A 1000×2000 picture gives 756*2000/1000 =
        // 1512, which is capped at 756*4/3 = 1008. An unknown size gives 756*3/4 = 567.
        val height = if (media.width > 0 && media.height > 0)
            Math.min(width * media.height / media.width, width * 4 / 3) else width * 3 / 4
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        // The row's own id is the transition name even for forwards. It is passed to
        // onMessageContent when the file is opened.
        image.transitionName = message.id
        frame.addView(image, FrameLayout.LayoutParams(width, height))
        val local = localFile(shown, media)
        // A local file is loaded with no disk caching. Otherwise thumbUrl is loaded, or url when
        // there is no thumbnail, with the fetched data cached.
        Glide.with(context.applicationContext)
                .load(local ?: media.thumbUrl ?: media.url)
                .apply(RequestOptions().centerCrop().error(R.drawable.ic_error_photo)
                        .diskCacheStrategy(if (local != null) DiskCacheStrategy.NONE else DiskCacheStrategy.DATA))
                .into(image)

        // A 48 dp state icon sits in the centre and a horizontal progress bar with max 100 sits at
        // the bottom.
        val icon = ImageView(context)
        frame.addView(icon, FrameLayout.LayoutParams(48.toPx(), 48.toPx(), Gravity.CENTER))
        val progress = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        progress.max = 100
        frame.addView(progress, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        // The duration label is added only when the type is VIDEO and the content really is a
        // Video.
        if (shown.type == MessageType.VIDEO && media is BaseMedia.Video) {
            frame.addView(TextView(context).apply {
                text = formatDuration(media.duration)
                setTextColor(Color.WHITE)
            }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
        }
        content.addView(frame)
        // Stored only for media rows, so showState and onMediaUpdate reach these views.
        progressBar = progress
        stateIcon = icon

        // Counts as uploading only for the user's own message that is not a forward, still has
        // STATUS_CREATE and has not failed to send.
        val uploading = sent && message.forwardMessage == null && message.status == Message.STATUS_CREATE && message.codeError != MessageUI.ERROR_SEND
        // The first matching case wins. A failed send beats uploading, and a local file beats a
        // running download. For example, a received image with no file, no download running and
        // auto download on starts downloading as soon as it is bound.
        when {
            sent && message.codeError == MessageUI.ERROR_SEND -> showState(android.R.drawable.ic_popup_sync, false)
            uploading -> showState(android.R.drawable.ic_menu_close_clear_cancel, true)
            // Icon 0 hides the icon, so a local picture shows bare and a local video shows a play
            // sign.
            local != null -> showState(if (shown.type == MessageType.VIDEO) android.R.drawable.ic_media_play else 0, false)
            downloadService.isDownloading(shown.id) -> showState(android.R.drawable.ic_menu_close_clear_cancel, true)
            else -> {
                showState(android.R.drawable.stat_sys_download, false)
                // Only images download by themselves. Videos wait for a tap.
                if (shown.type == MessageType.IMAGE && globalSetting.enableAutoDownloadPhoto) download(shown)
            }
        }

        // Re-checked at tap time, because a download may have left the file since bind. A tap
        // during an upload only asks the host to cancel it; the icon is not changed here.
        frame.setOnClickListener {
            val file = localFile(shown, media)
            when {
                sent && message.codeError == MessageUI.ERROR_SEND -> {
                    // The upload service is asked to send again before the host is told, and the
                    // row then shows cancel with the bar.
                    uploadService.reUpload(message.id)
                    onMessageClickListener?.onReUpload(message.id)
                    showState(android.R.drawable.ic_menu_close_clear_cancel, true)
                }
                sent && message.forwardMessage == null && message.status == Message.STATUS_CREATE ->
                    onMessageClickListener?.onCancelUpload(message.id)
                file != null -> {
                    // The found path is stored on the shown message before the host opens it, so
                    // the opener can read the file from the model.
                    shown.localPath = file
                    onMessageClickListener?.onMessageContent(message.id, image.transitionName)
                }
                downloadService.isDownloading(shown.id) -> {
                    // The download is cancelled in the service and reported to the host, and the
                    // row returns to the download icon.
                    downloadService.cancel(shown.id)
                    onMessageClickListener?.cancelDownLoad(shown.id)
                    showState(android.R.drawable.stat_sys_download, false)
                }
                else -> download(shown)
            }
        }
    }

    /**
     * The download is for the shown message, which is the original when the row is a forward. Its
     * id is reported, and the row shows cancel with the bar.
     */
    private fun download(shown: MessageUI) {
        downloadService.download(shown)
        onMessageClickListener?.addToDownLoad(shown.id)
        showState(android.R.drawable.ic_menu_close_clear_cancel, true)
    }

    /**
     * iconRes 0 hides the icon. When no transfer is running, the bar is hidden and reset to 0 so
     * the next transfer starts from empty. Both fields are null on non-media rows, so nothing
     * happens there.
     */
    private fun showState(iconRes: Int, inProgress: Boolean) {
        stateIcon?.setImageResource(iconRes)
        stateIcon?.visibility = if (iconRes == 0) View.GONE else View.VISIBLE
        progressBar?.visibility = if (inProgress) View.VISIBLE else View.GONE
        if (!inProgress) progressBar?.progress = 0
    }

    /**
     * Transfer reports for the media of this row: progress moves the bar; the end of a download
     * shows the file, an error offers the transfer again.
     */
    private fun onMediaUpdate(update: MediaUpdate) {
        // Both services report for all messages, so a report is kept only if its id is the row's
        // own (own uploads) or the shown one (downloads of an original).
        val message = this.message ?: return
        val shown = message.forwardMessage ?: message
        // Rows without a media frame ignore every report.
        if (progressBar == null) return
        when (update) {
            is MediaUpdate.MediaUpdate_2 -> if (update.messageId == message.id || update.messageId == shown.id) {
                progressBar?.visibility = View.VISIBLE
                // TransferUtils turns total and progress into the 0..100 value the bar uses.
                progressBar?.progress = TransferUtils.convertToPercents(update.total, update.progress)
            }
            is MediaUpdate.MediaStatus -> if (update.messageId == message.id || update.messageId == shown.id) {
                when (update.status) {
                    // A finished transfer rebuilds the whole row, so localFile finds the file and
                    // every state is worked out again.
                    MediaUpdate.MediaStatus.STATUS_FINISH -> fillMessage(message)
                    // A failed upload of the user's own sent message offers a retry. Any other
                    // failure offers the download again.
                    MediaUpdate.MediaStatus.STATUS_ERROR -> showState(
                            if (sent && update.messageId == message.id) android.R.drawable.ic_popup_sync
                            else android.R.drawable.stat_sys_download, false)
                }
            }
        }
    }

    private fun addVoice(shown: MessageUI) {
        val media = media(shown) ?: return
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        val play = ImageButton(context)
        play.setBackgroundColor(Color.TRANSPARENT)
        row.addView(play, LinearLayout.LayoutParams(40.toPx(), 40.toPx()))
        val seek = SeekBar(context)
        seek.max = 100
        row.addView(seek, LinearLayout.LayoutParams((ScreenUtil.getDisplayWidth(context) * 0.4).toInt(),
                LinearLayout.LayoutParams.WRAP_CONTENT))
        row.addView(TextView(context).apply {
            // A content that is not Audio shows 0:00.
            text = formatDuration((media as? BaseMedia.Audio)?.duration ?: 0)
        })
        content.addView(row)
        playButton = play
        seekBar = seek
        // The player is given the local file when there is one, else the address.
        voiceUrl = shown.localPath ?: media.url
        // Matches the button and bar to the player state as soon as the row is bound.
        showPlaying()

        // There are three cases. If this song is current and playing, it pauses. If it is current
        // but paused, it resumes. Otherwise the host is asked to start playback; the view does not
        // call the player for that.
        play.setOnClickListener {
            when {
                isCurrentSong() && playingUrl.second -> {
                    musicManager.pause()
                    onMessageClickListener?.onPauseMusic(shown.id)
                }
                isCurrentSong() -> {
                    musicManager.resume()
                    onMessageClickListener?.onResumeMusic(shown.id)
                }
                else -> onMessageClickListener?.onPlayMusic(shown.id)
            }
        }
        seek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

            // Stops the ticker while the thumb is dragged, so polling does not move it under the
            // user's finger.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                handler.removeCallbacks(progressTicker)
            }

            // Seeks only when this row's song is current, then restarts the ticker through
            // showPlaying if it plays. Otherwise the thumb snaps back to 0.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (isCurrentSong()) {
                    musicManager.rewind(seekBar.progress)
                    onMessageClickListener?.onRewindMusic(shown.id, seekBar.progress)
                    showPlaying()
                } else {
                    seekBar.progress = 0
                }
            }
        })
    }

    /**
     * A null voiceUrl never matches, so non-voice rows are never current, even when
     * playingUrl.first is null.
     */
    private fun isCurrentSong(): Boolean = voiceUrl != null && voiceUrl == playingUrl.first

    /**
     * A paused current song keeps its bar position. A song that is not current is reset to 0. The
     * ticker is always removed first, so at most one is queued per row.
     */
    private fun showPlaying() {
        val play = playButton ?: return
        val playing = isCurrentSong() && playingUrl.second
        play.setImageResource(if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
        handler.removeCallbacks(progressTicker)
        if (playing) {
            handler.post(progressTicker)
        } else if (!isCurrentSong()) {
            seekBar?.progress = 0
        }
    }

    /**
     * Subscribes again on each attach. Reports are handled on the main thread, and an error ends
     * that stream with nothing shown.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        disposables.add(downloadService.subscribeOnMediaUpdate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onMediaUpdate(it) }, {}))
        disposables.add(uploadService.subscribeOnMediaUpdate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onMediaUpdate(it) }, {}))
        disposables.add(musicManager.subscribeMusicStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Every attached row writes the shared pair and then refreshes itself, so all
                    // rows agree on the player state.
                    playingUrl = Pair(it.url, it.playing)
                    showPlaying()
                }, {}))
        // Catches up with any player change that happened while the row was detached.
        showPlaying()
    }

    /**
     * Stops updates and polling for a row that is off screen.
     */
    override fun onDetachedFromWindow() {
        disposables.clear()
        handler.removeCallbacks(progressTicker)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val SENT_COLOR = 0xFFD6ECFF.toInt()

        // The song the player holds (its address) and whether it plays, shared by all rows so
        // that a row bound later shows the same state.
        private var playingUrl: Pair<String?, Boolean> = Pair(null, false)

        /**
         * Milliseconds as m:ss, e.g. 75000 as 1:15.
         */
        private fun formatDuration(duration: Long): String {
            val seconds = duration / 1000
            // Integer division truncates, so 59999 ms gives 59 s and shows as 0:59.
            return String.format("%d:%02d", seconds / 60, seconds % 60)
        }
    }
}
