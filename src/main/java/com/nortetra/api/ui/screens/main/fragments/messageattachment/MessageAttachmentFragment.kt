/*
 * Shows attachments of one kind (sound, favorite or frame) in a grid and passes user actions to a
 * MessageAttachmentPresenter. newInstance stores the kind in the arguments, and
 * provideMessageAttachmentPresenter reads it back when the presenter is created, so the fragment
 * must be built through newInstance. The presenter drives the screen through the
 * MessageAttachmentView callbacks: list updates, single-item refreshes, the refresh spinner,
 * delete mode and the delete confirmation. Adapter clicks come back through
 * MessageAttachmentAdapter.OnAttachmentClickListener. Sound, frame and favorite selections are
 * relayed to the outer onAttachmentClickListener.
 */
package com.nortetra.api.ui.screens.main.fragments.messageattachment

import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.AttachmentUI
import com.nortetra.api.ui.common.BaseFragment
import kotlinx.android.synthetic.main.fragment_message_attachment.*
import javax.inject.Inject

class MessageAttachmentFragment : BaseFragment(), MessageAttachmentView, MessageAttachmentAdapter.OnAttachmentClickListener {

    /**
     * Set by the host to receive selections. It is cleared in onDestroyView, so later selections
     * are silently dropped.
     */
    var onAttachmentClickListener: OnAttachmentClickListener? = null
    /**
     * Keeps the latest delete-confirmation snackbar so it can be dismissed before a new one
     * appears or delete mode changes.
     */
    var snackbar: Snackbar? = null

    @Inject
    lateinit var messageAttachmentAdapter: MessageAttachmentAdapter

    @InjectPresenter
    lateinit var messageAttachmentPresenter: MessageAttachmentPresenter

    @ProvidePresenter
    fun provideMessageAttachmentPresenter(): MessageAttachmentPresenter {
        // Throws if the fragment has no arguments. A missing key yields 0, which is rejected, so
        // only a nonzero type passed to newInstance gets through.
        val args = arguments!!
        val type = if (args.containsKey(BUNDLE_TYPE)) args.getInt(BUNDLE_TYPE) else 0
        if (type == 0) throw IllegalArgumentException("Error: bundle is empty(type == 0)")
        return MessageAttachmentPresenter(type)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated, which reads the lateinit adapter.
        fragmentComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_message_attachment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping outside any item leaves delete mode
        recycler_list_attachment.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView?, e: MotionEvent?): Boolean {
                // findChildViewUnder returns null when the touch lands on empty space rather than
                // on an item.
                val cp = rv?.findChildViewUnder(e!!.x, e.y)
                if (cp == null) {
                    messageAttachmentPresenter.disableDeleteMode()
                }
                // Returning false never consumes the event, so the items still get their own taps.
                return false
            }

            override fun onTouchEvent(rv: RecyclerView?, e: MotionEvent?) {}

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
        initMessageAttachmentRecycleList()
        swipe_refresh.setOnRefreshListener { messageAttachmentPresenter.prepareAttachments() }
    }

    override fun onDestroyView() {
        // The animator is reached through ItemHolder rather than a holder instance, so its update
        // listeners are cleared here together with this view.
        MessageAttachmentAdapter.ItemHolder.rotateAnimator.removeAllUpdateListeners()
        onAttachmentClickListener = null
        snackbar?.dismiss()
        super.onDestroyView()
    }

    override fun onAttachmentClick(key: Int) {
        messageAttachmentPresenter.onAttachmentClick(key)
    }

    override fun onDeleteMode() {
        messageAttachmentPresenter.changeDeleteMode()
    }

    override fun showNoItemsView(show: Boolean) {
        if (show) {
            // Visibility is written only when it actually changes.
            if (txt_no_items.visibility != View.VISIBLE) txt_no_items.visibility = View.VISIBLE
        } else {
            if (txt_no_items.visibility != View.GONE) txt_no_items.visibility = View.GONE
        }
    }

    override fun updateAttachments(attachments: List<AttachmentUI>) {
        messageAttachmentAdapter.updateAttachments(attachments)
    }

    override fun notifyItem(pos: Int) {
        messageAttachmentAdapter.notifyItem(pos)
    }

    override fun onRefresh(refresh: Boolean) {
        swipe_refresh.isRefreshing = refresh
    }

    fun resetAttachmentStates() {
        messageAttachmentPresenter.clearStates()
    }

    override fun onSoundSelected(soundIndex: Int, active: Boolean) {
        onAttachmentClickListener?.onSoundSelect(soundIndex, active)
    }

    override fun onFrameSelected(frameIndex: Int, active: Boolean) {
        onAttachmentClickListener?.onFrameSelect(frameIndex, active)
    }

    override fun onFavoriteSelected(word: String, pictureId: Int) {
        onAttachmentClickListener?.onFavoriteSelect(word, pictureId)
    }

    override fun setRefreshEnable(enable: Boolean) {
        swipe_refresh.isEnabled = enable
    }

    override fun setDeleteMode(enable: Boolean) {
        // A pending delete snackbar is dismissed first, so its action can't fire after the mode
        // switch.
        snackbar?.dismiss()
        messageAttachmentAdapter.setDeleteModeEnable(enable)
    }

    override fun tryToDeleteItem(key: Int, name: String) {
        // The favorite's name is put into the localized confirmation text.
        val message =
            String.format(activity.applicationContext.getString(R.string.text_delete_favorite), name)
        snackbar?.dismiss()
        // The action captures this key, so tapping it later deletes exactly that favorite. If the
        // action is ignored, the long snackbar times out and nothing is deleted.
        snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
            .setAction(activity.applicationContext.getText(R.string.text_delete)) { messageAttachmentPresenter.deleteFavorite(key) }
            .setActionTextColor(Color.RED)
        snackbar?.show()
    }

    private fun initMessageAttachmentRecycleList() {
        // Five columns; the same count is passed to the adapter below.
        val manager = GridLayoutManager(activity, 5)
        val animator = DefaultItemAnimator()
        recycler_list_attachment.itemAnimator = animator
        recycler_list_attachment.layoutManager = manager
        // The span count and the click listener are set before the adapter is attached to the
        // list.
        messageAttachmentAdapter.setSpanCount(manager.spanCount)
        messageAttachmentAdapter.setOnAttachmentClickListener(this)
        recycler_list_attachment.adapter = messageAttachmentAdapter
    }

    companion object {
        private const val BUNDLE_TYPE = "BUNDLE_TYPE"

        /**
         * Type codes for newInstance. 0 is not used because the presenter factory treats it as a
         * missing type.
         */
        const val ATTACHMENT_SOUND = 1
        const val ATTACHMENT_FAVORITE = 2
        const val ATTACHMENT_FRAME = 3

        fun newInstance(type: Int): MessageAttachmentFragment {
            val fragment = MessageAttachmentFragment()
            val args = Bundle()
            args.putInt(BUNDLE_TYPE, type)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Implemented by the host. Sounds and frames report an index and an active flag, while
     * favorites report a word and a picture id.
     */
    interface OnAttachmentClickListener {
        fun onSoundSelect(soundIndex: Int, active: Boolean)
        fun onFrameSelect(frameIndex: Int, active: Boolean)
        fun onFavoriteSelect(word: String, pictureId: Int)
    }
}
