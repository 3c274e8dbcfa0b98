/*
 * Shows a bottom-sheet dialog where the user picks chats from a grid to share a message with.
 * ShareMessagePresenter holds all selection, search and share logic. The presenter is built once
 * in provideChatPresenter from arguments set by a newInstance factory. The view forwards taps,
 * search text and search focus to the presenter, which calls back through the ShareMessageView
 * methods to update the adapter, checked count, title and send button. Every view callback uses
 * requireView(), so it must only run while the layout is inflated.
 */
package com.nortetra.api.ui.screens.main.dialogs.sharemessage

import android.content.DialogInterface
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.nortetra.api.R
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.ui.common.BaseBottomSheetDialogFragment
import com.nortetra.api.ui.utils.ScreenUtil

import javax.inject.Inject

class ShareMessageDialog : BaseBottomSheetDialogFragment(), ShareMessageView, ShareMessageAdapter.OnItemClickListener {

    companion object {
        // Key for the type of the message to share.
        private const val BUNDLE_KEY_TYPE = "BUNDLE_KEY_MESSAGE_TYPE"

        // Key for the list of links to the content to share.
        private const val BUNDLE_KEY_LINK_LIST = "BUNDLE_KEY_LINK_LIST"

        /**
         * Use this factory method to create a new instance of this fragment with empty arguments.
         *
         * @return A new instance of fragment ShareMessageDialog.
         */
        fun newInstance(): ShareMessageDialog {
            // The bundle is empty, so provideChatPresenter builds the presenter with a null type
            // and a null link list.
            val dialog = ShareMessageDialog()
            val bundle = Bundle()
            dialog.arguments = bundle
            return dialog;
        }

        /**
         * Use this factory method to create a new instance of this fragment using the provided parameters.
         *
         * @param type message type to send
         * @param linkList links to the content to send
         * @return A new instance of fragment ShareMessageDialog.
         */
        fun newInstance(type: MessageType, linkList: ArrayList<String>): ShareMessageDialog {
            // Type and link list must be given together, because provideChatPresenter rejects a
            // bundle that holds only one of them.
            val dialog = ShareMessageDialog()
            val bundle = Bundle()
            bundle.putSerializable(BUNDLE_KEY_TYPE, type)
            bundle.putStringArrayList(BUNDLE_KEY_LINK_LIST, linkList)
            dialog.arguments = bundle
            return dialog;
        }
    }

    /**
     * onShare receives the chosen chats, and onDismiss fires on every close, including right after
     * onShare.
     */
    interface OnShareClickListener {
        fun onDismiss();

        fun onShare(chats: List<ChatUI>);
    }

    /**
     * Filled by the presenter binder with the instance returned from provideChatPresenter.
     */
    @InjectPresenter
    lateinit var shareMessagePresenter: ShareMessagePresenter

    /**
     * Kept until onDestroy, where it is cleared.
     */
    var onShareClickListener: OnShareClickListener? = null

    /**
     * Injected in onCreate, so it is set before onViewCreated configures the grid with it.
     */
    @Inject
    lateinit var shareMessageAdapter: ShareMessageAdapter

    @ProvidePresenter
    fun provideChatPresenter(): ShareMessagePresenter {
        // A missing key and a stored null both give null; any other stored value is cast to
        // MessageType.
        val type = if (!arguments!!.containsKey(BUNDLE_KEY_TYPE) || arguments!!.getSerializable(BUNDLE_KEY_TYPE) == null) null else arguments!!.getSerializable(BUNDLE_KEY_TYPE) as MessageType;
        val linkList = if (!arguments!!.containsKey(BUNDLE_KEY_LINK_LIST) || arguments!!.getStringArrayList(BUNDLE_KEY_LINK_LIST) == null) null else arguments!!.getStringArrayList(BUNDLE_KEY_LINK_LIST)
        // Only both-null (the plain factory) or both-set pass this check; for example, a type with
        // no link list throws here.
        if (type != null && linkList == null || type == null && linkList != null) {
            throw IllegalArgumentException("Error: bundle has bad data: type != null && linkList == null || type == null && linkList != null")
        }
        return ShareMessagePresenter(type, linkList);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection follows super.onCreate and must happen before onViewCreated reads the adapter.
        dialogFragmentComponent()!!.inject(this);
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.dialog_share_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initChatListRecycleList()
        requireView().findViewById<ImageButton>(R.id.btn_close).setOnClickListener { this.dismiss() }
        requireView().findViewById<ImageButton>(R.id.btn_send).setOnClickListener { shareMessagePresenter.onShare() }
        // The search view is expanded at once and then unfocused, so the field shows open without
        // holding focus.
        requireView().findViewById<SearchView>(R.id.search_chat).onActionViewExpanded()
        requireView().findViewById<SearchView>(R.id.search_chat).queryHint = activity!!.applicationContext.getString(R.string.text_search_hint)
        requireView().findViewById<SearchView>(R.id.search_chat).isFocusable = false
        requireView().findViewById<SearchView>(R.id.search_chat).clearFocus()
        requireView().findViewById<SearchView>(R.id.search_chat).setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // On focus the sheet expands fully, and skipCollapsed makes a later hide skip the
                // collapsed state.
                val bottomSheetBehavior = BottomSheetBehavior.from(dialog!!.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout)
                bottomSheetBehavior.skipCollapsed = true
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
            // The presenter is told both when focus is gained and when it is lost.
            shareMessagePresenter.setSearchMode(hasFocus)
        }
        requireView().findViewById<SearchView>(R.id.search_chat).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Every text change refilters the chats; returning false leaves the default handling
            // in place.
            override fun onQueryTextChange(newFilter: String): Boolean {
                shareMessagePresenter.searchChat(newFilter)
                return false
            }

            // Submitting is consumed and does nothing, because filtering already ran on each
            // change.
            override fun onQueryTextSubmit(newFilter: String): Boolean {
                return true
            }
        })
    }

    override fun onStart() {
        // Clearing the query with submit set to false resets the filter each time the dialog
        // starts; the presenter gets an empty filter through onQueryTextChange.
        requireView().findViewById<SearchView>(R.id.search_chat).setQuery("", false)
        super.onStart()
    }

    override fun onDestroy() {
        // Dropping the listener stops callbacks from reaching the host once the fragment is
        // destroyed.
        onShareClickListener = null
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // The host is told before the base class finishes dismissing.
        onShareClickListener?.onDismiss();
        super.onDismiss(dialog)
    }

    override fun onChatClickListener(chatId: String, check: Boolean) {
        shareMessagePresenter.checkChat(chatId, check)
    }

    override fun setCheckedCount(count: Int) {
        // A count of zero or less shows an empty label instead of a number; for example, 3 shows
        // "3" and 0 shows nothing.
        val countString = if (count > 0) count.toString() else "";
        requireView().findViewById<TextView>(R.id.text_checked_count).text = countString
    }

    override fun updateShareChats(items: List<ChatUI>) {
        shareMessageAdapter.updateShareChats(items)
    }

    override fun notifyCheckItem(pos: Int) {
        shareMessageAdapter.notifyChecked(pos)
    }

    /**
     * The listener gets the chats first; dismiss then also triggers onDismiss on the same
     * listener.
     */
    override fun onShare(chats: List<ChatUI>) {
        onShareClickListener?.onShare(chats)
        this.dismiss()
    }

    override fun showButtonSend(show: Boolean) {
        // The tag stores the last requested state, so a repeat call with the same value returns
        // without replaying the animation. The first call has no tag, so it always animates.
        if (requireView().findViewById<ImageButton>(R.id.btn_send).tag != null && (requireView().findViewById<ImageButton>(R.id.btn_send).tag as Boolean) == show) {
            return
        }
        // Showing grows the button from 10% to full size, and hiding shrinks it to zero, both
        // about the view's centre.
        val scale = if (show) ScaleAnimation(0.1F, 1F, 0.1F, 1F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F) else ScaleAnimation(1F, 0F, 1F, 0F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
        scale.duration = 120
        // fillAfter keeps the final scale after the 120 ms run, so a hidden button stays shrunk.
        scale.fillAfter = true
        scale.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(p0: Animation?) {

            }

            override fun onAnimationEnd(p0: Animation?) {
                // GONE is set only after the shrink ends, so the animation can be seen before the
                // button disappears.
                if (!show) {
                    requireView().findViewById<ImageButton>(R.id.btn_send)?.visibility = View.GONE
                }
            }

            override fun onAnimationStart(p0: Animation?) {
                // The button becomes visible as the growth starts, so the growth is seen from its
                // first frame.
                if (show) {
                    requireView().findViewById<ImageButton>(R.id.btn_send)?.visibility = View.VISIBLE
                }
            }
        })
        requireView().findViewById<ImageButton>(R.id.btn_send).startAnimation(scale)
        // The tag is recorded at once, before the animation ends, so quick successive calls
        // compare against the newest request.
        requireView().findViewById<ImageButton>(R.id.btn_send).tag = show;
    }

    override fun setDialogTitle(title: String) {
        requireView().findViewById<TextView>(R.id.text_toolbar_info).text = title
    }

    private fun initChatListRecycleList() {
        // The adapter's current item width acts as a minimum. For example, a 1080 display width
        // and an item width of 250 give 1080 / 250 = 4 columns, and each item is stretched to 1080
        // / 4 = 270.
        val ITEM_MIN_WIDTH = shareMessageAdapter.itemWidth
        val FLOORS_MAX_COUNT = ScreenUtil.getDisplayWidth(activity!!) / ITEM_MIN_WIDTH;
        // Stretch the items so the columns fill the whole display width
        val ITEM_MAX_WIDTH = ScreenUtil.getDisplayWidth(activity!!) / FLOORS_MAX_COUNT;
        shareMessageAdapter.itemWidth = ITEM_MAX_WIDTH;
        // The column count from the integer division above sets the grid's span count.
        val layoutManager = GridLayoutManager(activity!!, FLOORS_MAX_COUNT)
        val itemAnim: RecyclerView.ItemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.recycler_chats).itemAnimator = itemAnim
        requireView().findViewById<RecyclerView>(R.id.recycler_chats).layoutManager = layoutManager
        // The adapter reports chat taps to onChatClickListener, which passes them on to the
        // presenter.
        shareMessageAdapter.onItemClickListener = this;
        requireView().findViewById<RecyclerView>(R.id.recycler_chats).adapter = shareMessageAdapter
    }
}
