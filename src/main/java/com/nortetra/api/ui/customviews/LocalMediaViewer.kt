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
import android.widget.RelativeLayout
import android.widget.VideoView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.nortetra.api.App
import com.nortetra.api.data.VideoHelper
import com.nortetra.api.data.ui.models.MediaUI
import com.nortetra.api.rxbus.RxEventBus
import com.nortetra.api.ui.extensions.toPx
import com.nortetra.api.ui.utils.AndroidUtil
import javax.inject.Inject

/**
 * Full-screen pager over the photos and videos of the device's gallery that the attachment grid
 * shows, opened on the one that was tapped. A video plays when its page is tapped. A tap beside
 * the media closes the viewer.
 */
class LocalMediaViewer(context: Context) : RelativeLayout(context) {

    @Inject
    lateinit var rxEventBus: RxEventBus

    interface OnMediaViewerListener {
        fun cancel()
    }

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val pager = ViewPager(context)
    private var onMediaViewerListener: OnMediaViewerListener? = null
    private var sourceView: View? = null

    var isShow = false
        private set

    init {
        // App.applicationComponent must be set before this view is constructed.
        App.applicationComponent!!.inject(this)
        setBackgroundColor(Color.BLACK)
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setOnMediaViewerListener(listener: OnMediaViewerListener?) {
        onMediaViewerListener = listener
    }

    /**
     * The grid cell found by transitionName in viewGroup is hidden while the viewer shows, as
     * the media stands in its place.
     */
    fun show(transitionName: String, viewGroup: ViewGroup, mediaList: List<MediaUI>, startPos: Int) {
        if (isShow || mediaList.isEmpty()) return
        isShow = true
        pager.adapter = MediaViewerAdapter(mediaList, View.OnClickListener { hide() })
        pager.setCurrentItem(Math.max(0, Math.min(startPos, mediaList.size - 1)), false)
        sourceView = AndroidUtil.findViewByTransitionName(transitionName, viewGroup)
        sourceView?.visibility = View.INVISIBLE

        val params = WindowManager.LayoutParams()
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.format = PixelFormat.TRANSLUCENT
        params.gravity = Gravity.CENTER
        params.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
        windowManager.addView(this, params)
    }

    fun hide() {
        if (!isShow) return
        isShow = false
        pager.adapter = null
        sourceView?.visibility = View.VISIBLE
        sourceView = null
        onMediaViewerListener?.cancel()
        // Removed after the click that closed the viewer has been handled.
        post { windowManager.removeView(this) }
    }

    /**
     * One page per gallery item: the photo, or the video with its first frame until it plays.
     */
    class MediaViewerAdapter(private val mediaList: List<MediaUI>, private val onOutsideClick: View.OnClickListener) : PagerAdapter() {

        @Inject
        lateinit var videoHelper: VideoHelper

        init {
            App.applicationComponent!!.inject(this)
        }

        override fun getCount(): Int = mediaList.size

        override fun isViewFromObject(view: View, item: Any): Boolean = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val media = mediaList[position]
            val context = container.context
            val page = FrameLayout(context)
            page.setOnClickListener(onOutsideClick)
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            page.addView(image, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            Glide.with(context.applicationContext)
                    .load(media.path)
                    .apply(RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(image)
            if (media.isVideo) {
                val play = ImageView(context)
                play.setImageResource(android.R.drawable.ic_media_play)
                page.addView(play, FrameLayout.LayoutParams(64.toPx(), 64.toPx(), Gravity.CENTER))
                play.setOnClickListener {
                    // The video takes the picture's place; a tap pauses or goes on.
                    val video = VideoView(context)
                    page.addView(video, 1, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER))
                    image.visibility = View.GONE
                    play.visibility = View.GONE
                    video.setVideoPath(media.path)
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
