/*
 * Shows one chat's shared items of a single kind in a three-column grid, with date headers
 * spanning the full row, and opens a full-screen media viewer when an item is tapped. The fragment
 * is a passive view: taps, item visibility callbacks, pull-to-refresh and the back key go to
 * SharedMediaPresenter, which calls back through SharedMediaView to update the adapter, the
 * empty-state text, the refresh spinner and the viewer. The presenter is built from the arguments
 * set by newInstance, and the adapter is injected in onCreate, before onViewCreated wires it to
 * the list.
 */
package com.nortetra.api.ui.screens.main.fragments.sharedmedia.innersharedmedia

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.nortetra.api.R
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.nortetra.api.data.ui.models.BaseAdapterItem
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.MessageUI
import com.nortetra.api.ui.common.BaseFragment
import com.nortetra.api.ui.customviews.MediaViewer
import com.nortetra.api.ui.utils.ScreenUtil
import javax.inject.Inject

class SharedMediaFragment : BaseFragment(), SharedMediaView, SharedMediaAdapter.OnSharedMediaListener {

    //region Fields

    @InjectPresenter
    lateinit var sharedMediaPresenter: SharedMediaPresenter

    @Inject
    lateinit var sharedMediaAdapter: SharedMediaAdapter

    private lateinit var mediaViewer: MediaViewer

    //endregion Fields

    companion object {

        //region Fields

        private const val BUNDLE_TYPE = "type"
        /**
         * Despite the key name, the whole ChatUI is stored here in serialized form.
         */
        private const val BUNDLE_CHAT_ID = "chat_id"

        const val SHARED_MEDIA = 1
        const val SHARED_LINK = 2
        const val SHARED_FILES = 3
        const val SHARED_AUDIO = 4

        //endregion Fields

        //region Constructor

        fun newInstance(sharedType: Int, chatUI: ChatUI): SharedMediaFragment {
            return SharedMediaFragment().apply {
                arguments = Bundle().apply {
                    putInt(BUNDLE_TYPE, sharedType)
                    putSerializable(BUNDLE_CHAT_ID, chatUI)
                }
            }
        }

        //endregion Constructor
    }

    //region ProvidePresenter

    @ProvidePresenter
    fun providePurchasePresenter(): SharedMediaPresenter {
        // A missing type falls back to 0, which matches none of the SHARED_ constants; a missing
        // or null chat throws, because the presenter cannot be built without it.
        val args = arguments!!
        val sharedType = if (args.containsKey(BUNDLE_TYPE)) arguments!!.getInt(BUNDLE_TYPE) else 0
        val chatUI = if (args.containsKey(BUNDLE_CHAT_ID) && args.getSerializable(BUNDLE_CHAT_ID) != null) args.getSerializable(BUNDLE_CHAT_ID) as ChatUI else null

        if (chatUI == null) throw IllegalArgumentException("Error: bundle is empty(chat == null)")

        return SharedMediaPresenter(sharedType, chatUI)
    }

    //endregion ProvidePresenter

    //region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here so sharedMediaAdapter is set before onViewCreated hands it to the
        // RecyclerView.
        fragmentComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_shared_media, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root view must hold focus for its key listener to receive the back key.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Back is consumed only while the presenter reports the viewer open; otherwise
                // false lets the normal back handling run.
                return if (keyCode == KeyEvent.KEYCODE_BACK && sharedMediaPresenter.viewerIsShow) {
                    sharedMediaPresenter.hideMediaViewer()
                    true
                } else {
                    false
                }
            }
        })

        // initRecyclerList reads view, so it has to run here, after onCreateView has returned the
        // layout.
        initRecyclerList()

        initMediaViewer()

        this.view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_shared_media).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                sharedMediaPresenter.updateItems()
            }
        })

        this.view!!.findViewById<TextView>(R.id.txt_no_items).text = activity.application.getString(R.string.text_no_items_pull_down)
    }

    //endregion Lifecycle

    //region Overrides

    override fun onVisibleItem(position: Int) {
        sharedMediaPresenter.skipItems(position)
    }

    override fun updateMedia(list: List<BaseAdapterItem>, update: Boolean) {
        sharedMediaAdapter.updateMediaList(list, update)
    }

    override fun onMediaClick(messageUI: MessageUI, transitionName: String) {
        sharedMediaPresenter.showMedia(messageUI, transitionName)
    }

    override fun showMediaViewer(show: Boolean, message: MessageUI?, transitionName: String, listType: List<MessageType>) {
        if (show) {
            // The list is handed to the viewer with the transition name, and message must be
            // non-null whenever show is true.
            mediaViewer.show(transitionName, view!!.findViewById<RecyclerView>(R.id.recycler_shared_media), message!!, listType, true)
        } else {
            // The check makes a hide request while the viewer is already closed do nothing.
            if (mediaViewer.isShow()) mediaViewer.hide()
        }
    }

    override fun showNoItemsView(show: Boolean) {
        if (show) {
            // Visibility is changed only when it differs, so repeated calls with the same flag
            // leave the view untouched.
            if (view!!.findViewById<TextView>(R.id.txt_no_items).visibility != View.VISIBLE) {
                view!!.findViewById<TextView>(R.id.txt_no_items).visibility = View.VISIBLE
            }
        } else {
            if (view!!.findViewById<TextView>(R.id.txt_no_items).visibility != View.GONE) {
                view!!.findViewById<TextView>(R.id.txt_no_items).visibility = View.GONE
            }
        }
    }

    override fun setRefreshEnable(enable: Boolean) {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_shared_media).isEnabled = enable
    }

    override fun onRefresh(refresh: Boolean) {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_shared_media).isRefreshing = refresh
    }

    //endregion Overrides

    //region Utils

    private fun initMediaViewer() {
        mediaViewer = MediaViewer(activity)
        mediaViewer.setOnMediaViewerListener(object : MediaViewer.OnMediaViewerListener {
            override fun cancel() {
                // The adapter is refreshed before the presenter is told the viewer closed, so the
                // grid items redraw once the viewer goes away.
                sharedMediaAdapter.notifyDataSetChanged()
                sharedMediaPresenter.hideMediaViewer()
            }
        })
    }

    private fun initRecyclerList() {
        // Each cell is a third of the screen width, e.g. a 1080-pixel display gives 360-pixel
        // cells; the adapter receives this as correctItemSize.
        val columnSize = ScreenUtil.getDisplayWidth(activity) / 3

        val layoutManager = object : GridLayoutManager(activity, 3) {
            override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
                try {
                    super.onLayoutChildren(recycler, state)
                } catch (e: IndexOutOfBoundsException) {
                    // layout errors from inconsistent adapter data are ignored
                }
            }
        }
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val type = sharedMediaAdapter.getItemViewType(position)

                // A media item takes one of the three spans and a date header all three, making it
                // a full-width row; any other view type returns -1.
                return if (type == resources.getInteger(R.integer.media_item)) 1
                else if (type == resources.getInteger(R.integer.media_date)) 3
                else -1
            }
        }

        val itemAnimator = DefaultItemAnimator()

        view!!.findViewById<RecyclerView>(R.id.recycler_shared_media).itemAnimator = itemAnimator
        view!!.findViewById<RecyclerView>(R.id.recycler_shared_media).layoutManager = layoutManager

        // The listener and cell size are set before the adapter is attached, so the first bind
        // already has them.
        sharedMediaAdapter.onSharedMediaListener = this
        sharedMediaAdapter.correctItemSize = columnSize

        view!!.findViewById<RecyclerView>(R.id.recycler_shared_media).adapter = sharedMediaAdapter
    }

    //endregion Utils
}
