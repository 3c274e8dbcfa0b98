/*
 * Shows the picture and video messages of a chat full screen in a window of its own, paging with a
 * ViewPager. show opens at once on the tapped message alone, then a background query for the
 * chat's media replaces the page list and moves to that message. The adapter's pages build views
 * from each message, listen for download and upload updates to move their progress bars, and are
 * rebuilt on a finished transfer. hide clears both the query and the adapter's subscriptions
 * before the window is removed.
 */
package com.nortetra.api.ui.customviews

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.VideoView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.VideoHelper
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.nortetra.api.data.remote.services.callbacks.MediaUpdate
import com.nortetra.api.data.remote.transfers.DownloadService
import com.nortetra.api.data.remote.transfers.TransferUtils
import com.nortetra.api.data.remote.transfers.UploadService
import com.nortetra.api.data.ui.models.BaseMedia
import com.nortetra.api.data.ui.models.MessageUI
import com.nortetra.api.ui.extensions.toPx
import com.nortetra.api.ui.utils.AndroidUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Full-screen pager over the picture and video messages of a chat, opened on the message that
 * was tapped. A video plays when its page is tapped; media that is not here yet is downloaded
 * from its page. A tap beside the media closes the viewer.
 */
class MediaViewer(context: Context) : RelativeLayout(context) {

    @Inject
    lateinit var dataManager: DataManager

    interface OnMediaViewerListener {
        fun cancel()
    }

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val pager = ViewPager(context)
    private val disposables = CompositeDisposable()
    /**
     * Guards show and hide so each runs once per opening.
     */
    private var show = false
    private var onMediaViewerListener: OnMediaViewerListener? = null
    private var sourceView: View? = null

    init {
        // App.applicationComponent must be set before this view is constructed.
        App.applicationComponent!!.inject(this)
        setBackgroundColor(Color.BLACK)
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun isShow(): Boolean = show

    fun setOnMediaViewerListener(listener: OnMediaViewerListener?) {
        onMediaViewerListener = listener
    }

    /**
     * Opens on message and pages through the messages of its chat whose type is one of types.
     * With hideSource, the cell the message was tapped in (found by transitionName in viewGroup)
     * is hidden while the viewer shows, as the media stands in its place.
     */
    fun show(transitionName: String, viewGroup: ViewGroup, message: MessageUI, types: List<MessageType>, hideSource: Boolean = false) {
        // A second show while open is ignored.
        if (show) return
        show = true
        // The adapter starts with only the tapped message so a page shows before the query
        // answers.
        val adapter = MediaViewerAdapter(listOf(message), View.OnClickListener { hide() })
        pager.adapter = adapter
        if (hideSource) {
            sourceView = AndroidUtil.findViewByTransitionName(transitionName, viewGroup)
            sourceView?.visibility = View.INVISIBLE
        }
        val chatId = message.chatId
        // Without a chat id the viewer keeps the single page.
        if (chatId != null) {
            disposables.add(dataManager.getMediaMessages(chatId, types)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ pack ->
                        val position = pack.listMessagesUI.indexOfFirst { it.id == message.id }
                        // A result is dropped if the viewer was hidden meanwhile or the message is
                        // not in it; e.g. the tapped message third in the list gives position 2,
                        // shown without a scroll animation.
                        if (show && position >= 0) {
                            adapter.messages = pack.listMessagesUI
                            adapter.notifyDataSetChanged()
                            pager.setCurrentItem(position, false)
                        }
                    }, {}))
        }

        val params = WindowManager.LayoutParams()
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.format = PixelFormat.TRANSLUCENT
        params.gravity = Gravity.CENTER
        params.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW
        // The window does not take key focus, so keys keep going to the window below.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
        windowManager.addView(this, params)
    }

    fun hide() {
        if (!show) return
        show = false
        // Clearing the query here stops a late result from touching the pager.
        disposables.clear()
        (pager.adapter as? MediaViewerAdapter)?.release()
        pager.adapter = null
        sourceView?.visibility = View.VISIBLE
        sourceView = null
        onMediaViewerListener?.cancel()
        // Removed after the click that closed the viewer has been handled.
        post { windowManager.removeView(this) }
    }

    /**
     * One page per message: the picture, or the video with its first frame until it plays. Pages
     * of media not here yet download it and show the progress.
     */
    class MediaViewerAdapter(var messages: List<MessageUI>, private val onOutsideClick: View.OnClickListener) : PagerAdapter() {

        @Inject
        lateinit var videoHelper: VideoHelper
        @Inject
        lateinit var downloadService: DownloadService
        @Inject
        lateinit var uploadService: UploadService

        /**
         * Holds the transfer update subscription for the adapter's life; release clears it.
         */
        private val disposables = CompositeDisposable()
        /**
         * Maps a message id to the progress bar of the page built last for it, which transfer
         * updates move.
         */
        private val pages = HashMap<String, ProgressBar>()

        init {
            App.applicationComponent!!.inject(this)
            // Download and upload updates share one handler; errors are ignored.
            disposables.add(downloadService.subscribeOnMediaUpdate()
                    .mergeWith(uploadService.subscribeOnMediaUpdate())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onMediaUpdate(it) }, {}))
        }

        private fun onMediaUpdate(update: MediaUpdate) {
            when (update) {
                is MediaUpdate.MediaUpdate_2 -> pages[update.messageId]?.apply {
                    visibility = View.VISIBLE
                    // The bar's max is 100, so the value is set as a percentage.
                    progress = TransferUtils.convertToPercents(update.total, update.progress)
                }
                is MediaUpdate.MediaStatus -> if (update.status != MediaUpdate.MediaStatus.STATUS_START && pages.containsKey(update.messageId)) {
                    // A finished download is shown from the file now; an error hides the bar.
                    notifyDataSetChanged()
                }
            }
        }

        fun release() {
            disposables.clear()
            pages.clear()
        }

        override fun getCount(): Int = messages.size

        /**
         * POSITION_NONE makes each notifyDataSetChanged drop and recreate all pages, which is how
         * a new message list and finished transfers show.
         */
        override fun getItemPosition(item: Any): Int = POSITION_NONE

        override fun isViewFromObject(view: View, item: Any): Boolean = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val message = messages[position]
            val context = container.context
            val page = FrameLayout(context)
            page.setOnClickListener(onOutsideClick)
            // Null when the message content is not a BaseMedia, which leaves no download button.
            val media = (message.message as? MessageUI.MessageContent<*>)?.content as? BaseMedia
            // The message's own path is used when its full file exists, otherwise the file found
            // from the media's type, id, name and size.
            val local = if (TransferUtils.isExistFullFile(message.localPath)) message.localPath
            else media?.let { TransferUtils.isExistFullFile(message.type, it.id, it.name, it.size) }

            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            page.addView(image, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            // A local file needs no disk cache; a remote picture keeps its downloaded data.
            Glide.with(context.applicationContext)
                    .load(local ?: media?.url)
                    .apply(RequestOptions().fitCenter().error(R.drawable.ic_error_photo)
                            .diskCacheStrategy(if (local != null) DiskCacheStrategy.NONE else DiskCacheStrategy.DATA))
                    .into(image)

            // Hidden until a download of this message starts or is already running.
            val progress = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
            progress.max = 100
            progress.visibility = View.GONE
            page.addView(progress, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
            // A rebuilt page replaces the entry, so updates reach the bar on screen.
            pages[message.id] = progress

            if (local == null && media != null) {
                val download = ImageView(context)
                download.setImageResource(android.R.drawable.stat_sys_download)
                page.addView(download, FrameLayout.LayoutParams(48.toPx(), 48.toPx(), Gravity.CENTER))
                if (downloadService.isDownloading(message.id)) progress.visibility = View.VISIBLE
                download.setOnClickListener {
                    // A second tap during a download starts nothing new.
                    if (!downloadService.isDownloading(message.id)) {
                        downloadService.download(message)
                        progress.visibility = View.VISIBLE
                    }
                }
            } else if (local != null && message.type == MessageType.VIDEO) {
                val play = ImageView(context)
                play.setImageResource(android.R.drawable.ic_media_play)
                page.addView(play, FrameLayout.LayoutParams(64.toPx(), 64.toPx(), Gravity.CENTER))
                play.setOnClickListener {
                    // The video takes the picture's place and plays once; a tap pauses or goes on.
                    val video = VideoView(context)
                    // Index 1 puts the video above the picture but under the progress bar.
                    page.addView(video, 1, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER))
                    image.visibility = View.GONE
                    play.visibility = View.GONE
                    video.setVideoPath(local)
                    video.setOnClickListener { if (video.isPlaying) video.pause() else video.start() }
                    video.start()
                }
            }
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }
}
