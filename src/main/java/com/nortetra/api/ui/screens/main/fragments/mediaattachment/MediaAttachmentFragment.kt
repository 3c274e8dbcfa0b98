/*
 * Shows a grid of media items to pick as attachments, driven by a presenter built from this
 * fragment's arguments. The presenter pushes state back through the view methods here: the media
 * list, loading and empty-list state, button and toolbar visibility, and the checked count. The
 * fragment forwards item taps, check taps and the send button to the presenter. When the presenter
 * asks, a full-screen LocalMediaViewer opens over the grid and the fragment takes focus, so the
 * back key closes the viewer through the presenter instead of leaving the screen.
 */
package com.nortetra.api.ui.screens.main.fragments.mediaattachment

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.MediaUI
import com.nortetra.api.ui.common.BaseFragment
import com.nortetra.api.ui.customviews.LocalMediaViewer
import com.nortetra.api.ui.extensions.toPx
import com.nortetra.api.ui.screens.main.fragments.mediapager.MediaPagerFragment
import com.nortetra.api.ui.utils.ScreenUtil

import kotlinx.android.synthetic.main.fragment_media_attachment.view.*

import javax.inject.Inject

class MediaAttachmentFragment : BaseFragment(), MediaAttachmentView, MediaAttachmentAdapter.OnMediaClickListener {

    @Inject
    lateinit var mediaAttachmentAdapter: MediaAttachmentAdapter

    @InjectPresenter
    lateinit var mediaAttachmentPresenter: MediaAttachmentPresenter

    @ProvidePresenter
    fun provideMediaAttachmentPresenter(): MediaAttachmentPresenter {
        // arguments!! throws if the fragment was not given arguments, so it should be created
        // through newInstance; a missing group name is passed on as null.
        val mediaGroupId = if (arguments!!.containsKey(BUNDLE_MEDIA_GROUP_NAME))
            arguments!!.getString(BUNDLE_MEDIA_GROUP_NAME)
        else null
        // newInstance always stores the type (default -1), so the throw below only happens for a
        // fragment whose arguments lack this key.
        val typePos = if (arguments!!.containsKey(BUNDLE_MEDIA_GROUP_TYPE))
            arguments!!.getInt(BUNDLE_MEDIA_GROUP_TYPE)
        else null

        return MediaAttachmentPresenter(mediaGroupId, typePos
                ?: throw NullPointerException("group type is null"))
    }

    private lateinit var localMediaViewer: LocalMediaViewer

    var onEventListener: OnEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens in onCreate so mediaAttachmentAdapter is set before onViewCreated
        // reads it; lateinit would throw otherwise.
        fragmentComponent().inject(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater?,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = inflater!!.inflate(R.layout.fragment_media_attachment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // localMediaViewer is lateinit and showLocalMediaViewer dereferences it, so it is built
        // before the rest of the view setup.
        initLocalMediaViewer()

        // init toolbar
        this.view.toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        // The back arrow pops the activity's fragment back stack.
        this.view.toolbar.setNavigationOnClickListener { activity.fragmentManager.popBackStack() }

        // init list
        initMediaRecycleList()

        // init click
        this.view.fab_gallery.setOnClickListener {
            // The pager replaces the shared container and is added to the back stack under its
            // class name, so going back returns to this grid.
            val addFragment = MediaPagerFragment.newInstance()

            activity.fragmentManager
                    .beginTransaction()
                    .replace(R.id.frame_fragment_container, addFragment, MediaPagerFragment::class.java.name)
                    .addToBackStack(MediaPagerFragment::class.java.name)
                    .commit()
        }

        this.view.fab_send_media.setOnClickListener { mediaAttachmentPresenter.sendMediaMessages() }

        // init txt_no_items
        this.view.txt_no_items.text = activity.applicationContext.getString(R.string.text_no_items)
    }

    override fun onDestroyView() {
        // Clearing the listener means a later onFocusLost call reaches nobody once the view is
        // gone.
        onEventListener = null
        super.onDestroyView()
    }

    override fun onCheckClick(media: MediaUI) {
        mediaAttachmentPresenter.onMediaCheckClick(media)
    }

    override fun onMediaClick(media: MediaUI) {
        mediaAttachmentPresenter.onMediaClick(media)
    }

    override fun updItems() {
        mediaAttachmentAdapter.notifyDataSetChanged()
    }

    /**
     * On show, the viewer opens over the recycler with the given transition name at startPos, then
     * focus is requested so back can close it. On hide, the viewer is hidden only if it is open,
     * and the listener is always told focus was lost.
     */
    override fun showLocalMediaViewer(show: Boolean, mediaList: MutableList<MediaUI>, transitionName: String, startPos: Int) {
        if (show) {
            view.recycler_items.run { localMediaViewer.show(transitionName, this, mediaList, startPos) }
            tryToRequestFocus()
        } else {
            if (localMediaViewer.isShow) localMediaViewer.hide()
            onEventListener?.onFocusLost()
        }
    }

    override fun updateMedia(mediaList: MutableList<MediaUI>) = mediaAttachmentAdapter.setMedia(mediaList)

    override fun updCheckedPos(pos: Int) = mediaAttachmentAdapter.updateCheckedPos(pos)

    override fun showLoading(show: Boolean) {
        if (show) {
            view.progressBar.visibility = View.VISIBLE
        } else {
            view.progressBar.visibility = View.GONE
        }
    }

    override fun showNoItems(show: Boolean) {
        if (show) {
            view.txt_no_items.visibility = View.VISIBLE
        } else {
            view.txt_no_items.visibility = View.GONE
        }
    }

    override fun showGalleryButton(show: Boolean) {
        if (show) {
            view.fab_gallery.visibility = View.VISIBLE
        } else {
            view.fab_gallery.visibility = View.GONE

        }
    }

    override fun showSendMediaButton(show: Boolean) {
        if (show) {
            view.fab_send_media.visibility = View.VISIBLE
        } else {
            view.fab_send_media.visibility = View.GONE
        }
    }

    override fun showToolbar(show: Boolean, title: String) {
        if (show) {
            view.toolbar.visibility = View.VISIBLE
            view.text_toolbar_info.text = title
        } else {
            view.toolbar.visibility = View.GONE
        }
    }

    override fun setCheckedCountMedia(count: Int, limit: Int) {
        // For example, 3 checked with a limit of 10 shows "3/10".
        view.text_checked_count.text = "$count/$limit"
    }

    fun clearCheckedMedia() {
        mediaAttachmentPresenter.clearCheckedMedia()
    }

    /**
     * The viewer's cancel goes to the presenter rather than hiding the viewer directly, so the
     * presenter's showLocalMediaViewer flag stays the source of truth.
     */
    private fun initLocalMediaViewer() {

        localMediaViewer = LocalMediaViewer(activity)

        localMediaViewer.setOnMediaViewerListener(object : LocalMediaViewer.OnMediaViewerListener {
            override fun cancel() {
                mediaAttachmentPresenter.hideLocalMediaViewer()
            }
        })
    }

    /**
     * The key listener consumes back only while the presenter reports the viewer as shown; any
     * other key, or back with the viewer closed, returns false so normal handling continues.
     */
    fun tryToRequestFocus() {
        with(view) {
            // view is nullable here, so each call is skipped if the fragment has no view.
            this?.isFocusableInTouchMode = true
            this?.requestFocus()
            this?.setOnKeyListener { _, keyCode, _ ->

                when {
                    keyCode == KeyEvent.KEYCODE_BACK -> when (mediaAttachmentPresenter.showLocalMediaViewer) {
                        true -> {
                            mediaAttachmentPresenter.hideLocalMediaViewer()

                            true
                        }
                        else -> false
                    }
                    else -> false
                }
            }
        }
    }

    /**
     * Column count fits the display width at 96dp per item.
     */
    private fun initMediaRecycleList() {
        // Integer division: on a 1080px-wide display at density 3, 96dp is 288px, so 1080 / 288
        // gives 3 columns and each item is 1080 / 3 = 360px.
        val spanCount = ScreenUtil.getDisplayWidth(activity) / toPx(96)
        val itemSize = ScreenUtil.getDisplayWidth(activity) / spanCount
        val layoutManager = GridLayoutManager(activity, spanCount)
        val itemAnim = DefaultItemAnimator()

        view.recycler_items.itemAnimator = itemAnim
        view.recycler_items.layoutManager = layoutManager

        // The click listener and item size are set before the adapter is attached so the first
        // bind already uses them.
        mediaAttachmentAdapter.setOnMediaClickListener(this)
        mediaAttachmentAdapter.setCorrectItemSize(itemSize)
        view.recycler_items.adapter = mediaAttachmentAdapter
    }

    /**
     * Told when the media viewer closes and the fragment gives up the focus it took for back-key
     * handling.
     */
    interface OnEventListener {
        fun onFocusLost()
    }

    companion object {
        private const val BUNDLE_MEDIA_GROUP_NAME = "BUNDLE_MEDIA_GROUP_NAME"
        private const val BUNDLE_MEDIA_GROUP_TYPE = "BUNDLE_MEDIA_GROUP_TYPE"

        /**
         * The type is always written (default -1), while the group id is written only when not
         * null, which is what provideMediaAttachmentPresenter checks for.
         */
        fun newInstance(mediaGroupId: String?, typePos: Int = -1): MediaAttachmentFragment {

            val tmpMediaAttachmentFragment = MediaAttachmentFragment()

            val bundle = Bundle()
            if (mediaGroupId != null) bundle.putString(BUNDLE_MEDIA_GROUP_NAME, mediaGroupId)
            bundle.putInt(BUNDLE_MEDIA_GROUP_TYPE, typePos)
            tmpMediaAttachmentFragment.arguments = bundle

            return tmpMediaAttachmentFragment
        }
    }
}
