/*
 * Shows one chat's message list and hands most user actions to a ChatPresenter, which drives the
 * screen back through the ChatView methods. The chat arrives as a serialized ChatUI in the
 * arguments, and provideChatPresenter reads it when the presenter is created. onStart and onStop
 * bracket the presenter's active period, and onStop first saves the bottom-most message position.
 * The RecyclerView uses the injected ChatAdapter, which reports clicks and visible positions back
 * through ChatAdapter.OnMessagesListener. List updates arrive as DiffUtil results that
 * dispatchUpdate applies and then scrolls, while the overlay viewers and the bottom menu are built
 * in onViewCreated and are only shown or hidden when the presenter asks.
 */
package com.nortetra.api.ui.screens.main.fragments.chat

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.util.DiffUtil
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.transition.Fade
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.nortetra.api.R
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.remote.http.models.ChatType
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.nortetra.api.data.ui.models.BaseChatAdapterItem
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.MediaMessagePackUI
import com.nortetra.api.data.ui.models.MessageUI
import com.nortetra.api.data.ui.models.UserUI
import com.nortetra.api.ui.common.BaseFragment
import com.nortetra.api.ui.customviews.BottomMessageControlView
import com.nortetra.api.ui.customviews.MediaViewer
import com.nortetra.api.ui.customviews.MessageViewer
import com.nortetra.api.ui.extensions.toPx
import com.nortetra.api.ui.screens.main.dialogs.sharemessage.ShareMessageDialog
import com.nortetra.api.ui.screens.main.fragments.groupinfo.GroupInfoFragment
import com.nortetra.api.ui.screens.main.fragments.sendmessage.SendMessageFragment
import com.nortetra.api.ui.screens.main.fragments.userprofile.UserProfileFragment
import com.nortetra.api.ui.utils.AndroidUtil
import com.nortetra.api.ui.utils.ScreenUtil
import com.nortetra.api.ui.utils.ViewUtils
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration

import kotlinx.android.synthetic.main.fragment_chat.*

import java.util.concurrent.CopyOnWriteArrayList

import javax.inject.Inject

/**
 * Serves as the ChatView for the presenter, the click and pull-to-refresh listener for its own
 * views, the adapter's message listener and the event receiver of the embedded
 * SendMessageFragment.
 */
class ChatFragment : BaseFragment(), ChatView, View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener, ChatAdapter.OnMessagesListener,
    SendMessageFragment.OnEvent {


    companion object {
        /**
         * Argument key under which newInstance stores the ChatUI and provideChatPresenter reads it
         * back; both sides must use this same constant.
         */
        private const val BUNDLE_KEY_CHAT = "BUNDLE_KEY_CHAT_ID"

        /**
         * Values for dispatchUpdate's scrollToPos. Zero or more is an exact position, and these
         * negatives pick a bottom behaviour; IDLE_SCROLL matches no branch there, so the scroll
         * position is left as it is.
         */
        const val IDLE_SCROLL = -3
        const val TRY_SCROLL_TO_BOTTOM = -1
        const val SCROLL_TO_BOTTOM = -2

        /**
         * The chat goes into the arguments bundle rather than a field, so it is kept when the
         * system recreates the fragment and is still there for provideChatPresenter.
         */
        fun newInstance(chatUI: ChatUI) =
            ChatFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(BUNDLE_KEY_CHAT, chatUI)
                }
            }

    }

    @Inject
    lateinit var chatAdapter: ChatAdapter
    @Inject
    lateinit var globalSetting: GlobalSetting
    @InjectPresenter
    lateinit var chatPresenter: ChatPresenter
    /**
     * The presenter binder calls this when a new presenter is needed. It throws
     * IllegalArgumentException if the arguments lack the chat, and arguments!! throws if the
     * fragment was created without any bundle.
     */
    @ProvidePresenter
    fun provideChatPresenter() : ChatPresenter {
        val chat = if (arguments!!.containsKey(BUNDLE_KEY_CHAT)) arguments!!.getSerializable(BUNDLE_KEY_CHAT) as ChatUI? else null
        return chat?.let {
            ChatPresenter(chat = it)
        }?: throw IllegalArgumentException("Error: bundle is empty(chat == null)")
    }

    /**
     * These are built in onViewCreated and onCreateView; calling any ChatView method that touches
     * them earlier would hit an uninitialized lateinit.
     */
    private lateinit var mediaViewer : MediaViewer
    private lateinit var messageViewer : MessageViewer
    private lateinit var messageControlBottomView : BottomMessageControlView
    private lateinit var buttonLeaveFromChat : TextView
    private val glideImageRequestOptions = RequestOptions()
    private val glideAvatarRequestOptions = RequestOptions()
    /**
     * Posts to the looper of the thread that created the fragment. runnable holds the last posted
     * navigation so showChatInfo and onDestroyView can remove it.
     */
    private val handler = Handler()
    private var runnable: Runnable = Runnable {}
    /**
     * The adapter is a fragment field and outlives each view, so this reference lets onDestroyView
     * unregister the observer tied to the old view's header decoration.
     */
    private var headersDataObserver: RecyclerView.AdapterDataObserver? = null

    /**
     * One dialog instance is reused for every forward, and its click listener is reassigned each
     * time forwardMessage shows it.
     */
    private val shareMessageDialog = ShareMessageDialog.newInstance()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The options objects are changed in place. Image requests keep the original source data
        // on disk, avatar requests let Glide choose, and both fall back to the same error
        // drawable.
        glideImageRequestOptions.diskCacheStrategy(DiskCacheStrategy.DATA)
        glideImageRequestOptions.error(R.drawable.ic_error_photo)
        glideAvatarRequestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        glideAvatarRequestOptions.error(R.drawable.ic_error_photo)
        // Injection runs in onCreate, so chatAdapter and globalSetting are ready before
        // onViewCreated uses them.
        fragmentComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater!!.inflate(R.layout.fragment_chat, container, false)
        // Built before the view is returned, so the lateinit button exists before
        // addSendMessageFragment removes or re-adds it.
        initLeaveFromChatView()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addTransitionAnimation()
        initMessageControlBottomView()
        initMessageViewer()
        initMediaViewer()
        // Starts hidden; calculateFABVisible shows it once the user scrolls far enough from the
        // bottom.
        fab_to_end.visibility  = View.INVISIBLE
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        toolbar.setNavigationOnClickListener {
            // Back pops the activity's fragment back stack rather than finishing the activity.
            activity.fragmentManager.popBackStack()
        }
        img_close_spam.setOnClickListener(this)
        txt_report_spam.setOnClickListener(this)
        txt_add_contact.setOnClickListener(this)
        fab_to_end.setOnClickListener(this)
        toolbar.setOnClickListener(this)
        // The list, its layout manager and the adapter listener are wired before the presenter
        // starts sending updates in onStart.
        initChatRecycleList()
        txt_report_spam.text = activity.applicationContext.getString(R.string.text_report_spam)
        txt_add_contact.text = activity.applicationContext.getString(R.string.text_add_contact)
        view_no_activity.setText(activity.applicationContext.getString(R.string.text_no_messages_text))
        view_no_activity.setTitle(activity.applicationContext.getString(R.string.text_no_messages_title))
    }

    override fun onPause() {
        // Glide.with(applicationContext) is the application-wide request manager. A fast scroll
        // may have paused it, and leaving it paused would stall image loading on other screens
        // too.
        Glide.with(activity.applicationContext).resumeRequests()
        super.onPause()
    }

    override fun onStart() {
        chatPresenter.onStart()
        super.onStart()
    }

    override fun onStop() {
        // The position is read from the list while it is still laid out, before the presenter
        // stops.
        tryToSaveLastPos()
        chatPresenter.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        if(messageControlBottomView.isShow){
            messageControlBottomView.hide()
        }
        // Drops a pending chat-info navigation so it cannot commit a transaction after this view
        // is gone.
        handler.removeCallbacks(runnable)
        // The observer is unregistered and cleared together, so a later view registers a fresh one
        // in initChatRecycleList.
        headersDataObserver?.let { chatAdapter.unregisterAdapterDataObserver(it) }
        headersDataObserver = null
        super.onDestroyView()
    }

    override fun onClick(item: View?) {
        when(item!!.id){
            R.id.img_close_spam->{
                chatPresenter.reportSpam(false)
            }
            R.id.txt_report_spam->{
                chatPresenter.reportSpam(true)
            }
            R.id.toolbar -> {
                chatPresenter.onChatClick()
            }
            R.id.fab_to_end -> {
                chatPresenter.scrollToEnd()
            }
            R.id.txt_add_contact->{
                // Adding a contact needs WRITE_CONTACTS. Without it, the permission is requested
                // with request code 5 and nothing is added on this click.
                if (ActivityCompat.checkSelfPermission(activity,
                        Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    chatPresenter.addContact()
                } else {
                    ActivityCompat.requestPermissions(activity, arrayOf<String>(Manifest.permission.WRITE_CONTACTS), 5)
                }
            }
        }
    }

    /**
     * Pull-to-refresh asks the presenter with position 0, the top of the list; onVisibleItem makes
     * the same call with the row the adapter reports.
     */
    override fun onRefresh() {
        chatPresenter.skipMessages(0)
    }

    override fun onPictureClick(message: MessageUI, startPos: Int) {
        chatPresenter.showPicturePreview(message, startPos)
    }

    override fun onVisibleItem(position: Int) {
        // The button visibility is recomputed here as well as on scroll-state changes, because a
        // visible-item report can come without any scrolling.
        chatPresenter.skipMessages(position)
        calculateFABVisible(recycler_list_chat)
    }

    override fun onPlayMusic(messageId: String) {
        chatPresenter.playMusic(messageId)
        // Every row is notified with a payload set holding 1, so the adapter's rows are rebound
        // with that payload instead of as plain full changes.
        val change = LinkedHashSet<Int>()
        change.add(1)
        chatAdapter.notifyItemRangeChanged(0, chatAdapter.itemCount, change)
    }

    override fun onPauseMusic(messageId: String) {
    }

    override fun onResumeMusic(messageId: String) {
    }

    override fun onRewindMusic(messageId: String, progress: Int) {
    }

    override fun onVoiceRecordBegin() {
    }

    override fun onVoiceRecordStop() {
    }

    override fun onMessageClick(messageId: String) {
        chatPresenter.clickOnMessage(messageId)
    }

    override fun findReplyMessage(messageId: String, localId: Long) {
        chatPresenter.findMessage(messageId, localId)
    }

    override fun onMessageContentClick(messageId: String,transitionName: String) {
        chatPresenter.showMediaViewer(messageId, transitionName)
    }

    override fun hideAboveKeyboardView() {
        chatPresenter.hideAboveKeyboardView()
    }

    override fun onUserClick(user: UserUI) {
        chatPresenter.showUserProfile(user)
    }

    override fun onCancelUpload(messageId: String) {
        chatPresenter.cancelUploadContent(messageId)
    }

    override fun getMediaMessages(pack: MediaMessagePackUI) {
    }

    /**
     * Makes room for a keyboard of the given height. The synthetic views are null once the view is
     * destroyed, so the call then does nothing. On show, frame's top moves to the display height
     * minus the keyboard and the status bar, and bottom_layout is placed under frame instead of at
     * the parent's bottom. For example, display 1920, keyboard 700 and status bar 60 give a
     * topMargin of 1160. Hiding reverses both rules and sets the margin back to 0.
     */
    override fun handleFakeKeyboardView(show: Boolean, height: Int) {
        if (frame != null && bottom_layout != null) {
            val frameParams = frame.layoutParams as RelativeLayout.LayoutParams
            val lp = bottom_layout.layoutParams as RelativeLayout.LayoutParams
            if (show) {
                frameParams.topMargin = ScreenUtil.getDisplayHeight(activity) - height -
                        AndroidUtil.getStatusBarHeight(activity)
                lp.addRule(RelativeLayout.BELOW, R.id.frame)
                lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            } else {
                lp.removeRule(RelativeLayout.BELOW)
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                frameParams.topMargin = 0
            }
        }
    }

    /**
     * addContacts is read only when show is true; hiding the spam bar leaves the add-contact
     * button's own visibility untouched.
     */
    override fun showReportSpam(show: Boolean, addContacts: Boolean) {
        if (show) {
            layout_spam.visibility = View.VISIBLE
            if (addContacts) {
                txt_add_contact.visibility = View.VISIBLE
            } else {
                txt_add_contact.visibility = View.GONE
            }
        } else {
            layout_spam.visibility = View.GONE
        }

    }

    override fun leaveFromChat() {
        activity.fragmentManager.popBackStack()
    }

    override fun dispatchUpdate(diff: DiffUtil.DiffResult, scrollToPos: Int, offset: Int) {
        // The presenter has already refilled the list the adapter shares, so size counts the updated
        // rows; the last visible position is read before the diff is applied, from the old layout.
        val size = chatAdapter.itemCount
        val bottomListVisiblePosition = getBottomListVisiblePosition(recycler_list_chat)
        chatAdapter.dispatchUpdate(diff)
        // A non-negative scrollToPos is an exact target, and the negative values fall through to
        // the when below.
        if(scrollToPos >=0){
            recycler_list_chat?.scrollToPosition(scrollToPos)
        }
        // The extra offset is posted so it applies after the layout pass that the scroll or the
        // update triggers, and not against the old layout.
        if (offset != 0) recycler_list_chat.post{
            recycler_list_chat.scrollBy(0, offset)
        }
        when(scrollToPos){
            // Uses the updated count, so the target is the last item after the update.
            SCROLL_TO_BOTTOM -> recycler_list_chat.scrollToPosition(size - 1)
            TRY_SCROLL_TO_BOTTOM -> {
                // Follows new messages only if the user was already at the bottom. For example,
                // with one item added to 10 (size 11) and index 9 as the last visible one, the list
                // smooth-scrolls towards index 11, which RecyclerView clamps to the last one, 10.
                if(size-2 == bottomListVisiblePosition){
                    recycler_list_chat.smoothScrollToPosition(size)
                }
            }
        }
    }

    /**
     * The adapter receives the same list object the presenter fills, which dispatchUpdate relies
     * on when it reads itemCount before applying the diff.
     */
    override fun setAdapterList(messageList: CopyOnWriteArrayList<BaseChatAdapterItem<Long>>) {
        chatAdapter.setAdapterList(messageList)
    }

    override fun setMessages(messages: List<BaseChatAdapterItem<Long>>) {
        chatAdapter.setMessages(messages)
    }


    override fun setChatName(name: String) {
        txt_name.text = name
    }

    override fun setChatAvatar(avatarUrl: String?, chatType: ChatType) {
        // The avatar is drawn at 56dp converted to pixels.
        ViewUtils.fillChatAvatar(activity.applicationContext, avatarUrl, img_avatar, toPx(56), chatType, null)
    }

    override fun setChatInfo(info: String) {
        txt_info.text = info
    }

    /**
     * A user event, such as the text the presenter passes, takes the place of the info line while
     * shown, and hiding it brings the info line back.
     */
    override fun updateChatUserEvents(show: Boolean, text: String) {
        if (show) {
            txt_info.visibility = View.GONE
            txt_chat_user_event.visibility = View.VISIBLE
            txt_chat_user_event.text = text
        } else {
            txt_chat_user_event.visibility = View.GONE
            txt_info.visibility = View.VISIBLE
        }
    }

    /**
     * Only video and image messages are passed as viewable types, and the recycler list is handed
     * to the viewer as its parent view group. Showing with a null message throws
     * NullPointerException.
     */
    override fun showMediaViewer(show: Boolean, message: MessageUI?, transitionName: String) {
        if (show) {
            val viewers = ArrayList<MessageType>().apply {
                add(MessageType.VIDEO)
                add(MessageType.IMAGE)
            }
            mediaViewer.show(transitionName, recycler_list_chat as ViewGroup, message ?: throw NullPointerException(), viewers)
        } else {
            // Hiding is guarded by isShow, so repeated hide requests from the presenter do
            // nothing.
            if(mediaViewer.isShow()) {
                mediaViewer.hide()
            }
        }
    }

    override fun setChatWallpaper(resourceId: Int) {
        // The wallpaper is decoded at full display size with no disk cache and high priority.
        // submit() has no view target, so the listener sets the background itself.
        val options = RequestOptions().override(ScreenUtil.getDisplayWidth(activity), ScreenUtil.getDisplayHeight(activity)).diskCacheStrategy(DiskCacheStrategy.NONE).priority(Priority.HIGH)
        Glide.with(activity.applicationContext).asBitmap()
            .apply(options)
            .listener(object : RequestListener<Bitmap>{
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean): Boolean {
                    return false
                }

                override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    // activity is null once the fragment is detached, and the bitmap is then
                    // dropped without setting anything.
                    val res = activity?.resources?:return false
                    resource.let { bitmap ->
                        val drawable = BitmapDrawable(res, bitmap)
                        drawable.setBounds(0, 0, ScreenUtil.getDisplayWidth(activity), ScreenUtil.getDisplayHeight(activity))
                        // With bounds at display size and gravity TOP, the image is anchored to
                        // the top edge of the swipe layout.
                        drawable.gravity = Gravity.TOP
                        swipe_refresh_get_msg?.background = drawable
                    }
                    // Returning false lets Glide also deliver the bitmap to the submit() target as
                    // usual.
                    return false
                }
            }).load(resourceId).submit()
    }

    override fun updateDownload(pos: Int) {
        chatAdapter.updateDownload(pos)
    }

    override fun updateUpload(pos: Int) {
        chatAdapter.updateUpload(pos)
    }

    override fun updatePlayProgress(pos: Int) {
        chatAdapter.updateSoundProgress(pos)
    }

    override fun deleteItem(pos: Int) {
        chatAdapter.deleteItem(pos)
    }

    override fun updateMessages(refreshing: Boolean) {
    }

    /**
     * The profile replaces the whole activity container and is added to the back stack under its
     * class name, so Back returns to this chat.
     */
    override fun showUserProfile(user: UserUI) {
        val fragment = UserProfileFragment.newInstance(user)
        activity.fragmentManager.beginTransaction().replace(R.id.frame_fragment_container, fragment, UserProfileFragment::class.java.name).addToBackStack(UserProfileFragment::class.java.name).commit()
    }

    /**
     * The transaction is posted rather than committed now, and any earlier pending one is removed
     * first, so a burst of calls opens only one GroupInfoFragment.
     */
    override fun showChatInfo(chat: ChatUI) {
        handler.removeCallbacks(runnable)
        runnable = Runnable {
            val fragment = GroupInfoFragment.newInstance(chat)
            activity.fragmentManager.beginTransaction().replace(R.id.frame_fragment_container,
                fragment, GroupInfoFragment::class.java.name).addToBackStack(GroupInfoFragment::class.java.name).commit()
        }
        handler.post(runnable)
    }

    /**
     * Visibility is changed only when it differs, so repeated presenter calls cause no redundant
     * view updates.
     */
    override fun showNoActivityView(show: Boolean) {
        if(show){
            if(view_no_activity.visibility != View.VISIBLE) {
                view_no_activity.visibility = View.VISIBLE
            }
        } else {
            if(view_no_activity.visibility != View.GONE) {
                view_no_activity.visibility = View.GONE
            }
        }
    }

    /**
     * The message input takes focus on every call, before the menu is shown or hidden. show does
     * nothing when the menu is already open, and hide does nothing when it is closed.
     */
    override fun showBottomMessageControl(show: Boolean, messageId: String, settingSet: Set<Int>) {
        edit_chat.requestFocus()
        if(show) {
            if(!messageControlBottomView.isShow) {
                messageControlBottomView.show(messageId, settingSet)
            }
        } else {
            if(messageControlBottomView.isShow) {
                messageControlBottomView.hide()
            }
        }
    }

    /**
     * The same pattern as the bottom menu. Showing with a null message throws
     * NullPointerException, and startPos is the position passed on to the viewer.
     */
    override fun showMessageViewer(show: Boolean, message: MessageUI?, startPos: Int) {
        edit_chat.requestFocus()
        if(show) {
            if(!messageViewer.isShow()) {
                messageViewer.show(message ?: throw NullPointerException(), startPos)
            }
        } else {
            if(messageViewer.isShow()) {
                messageViewer.hide()
            }
        }
    }

    override fun scrollToEnd() {
        recycler_list_chat.scrollToPosition(chatAdapter.itemCount -1 )
    }

    override fun scrollToPosition(position: Int, offset: Int, toTop: Boolean, highLightItem: Boolean) {
        // Jumps first so the target row gets laid out. The highlight then looks it up 100 ms
        // later, by which time it should have a bound view holder.
        recycler_list_chat.scrollToPosition(position)
        if (highLightItem) {
            recycler_list_chat.postDelayed({
                val view = recycler_list_chat.findViewHolderForAdapterPosition(position)?.itemView
                val background = view?.background
                // Only rows whose background is a RippleDrawable flash. The row is held pressed
                // for 1.5 s, and rows not yet bound are skipped.
                if(background != null && background is RippleDrawable) {
                    view.isPressed = true
                    view.postDelayed({
                        view.isPressed = false
                    }, 1500)
                }
            }, 100)
        }
        if (offset != 0) recycler_list_chat.post{
            recycler_list_chat?.scrollBy(0, offset)
        }
    }

    /**
     * The leave button and the send fragment take turns in the bottom area. The button is removed
     * on every call, so re-adding it never attaches it twice, since addView throws for a view that
     * already has a parent. On hide, the listener is cleared and commitAllowingStateLoss lets the
     * removal run even after state was saved.
     */
    override fun addSendMessageFragment(show: Boolean, sendMessageFragment: SendMessageFragment) {
        frame_message.removeView(buttonLeaveFromChat)
        if (show) {
            sendMessageFragment.onEvent = this
            childFragmentManager.beginTransaction().replace(R.id.frameMessageControlFragmentContainer, sendMessageFragment, SendMessageFragment::class.java.name).commit()
        } else {
            (childFragmentManager.findFragmentByTag(SendMessageFragment::class.java.name) as? SendMessageFragment)?.let {
                it.onEvent = null
                childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
            frame_message.addView(buttonLeaveFromChat)
        }
    }

    override fun forwardMessage(forward: Boolean, message: MessageUI?) {
        // Only the forward case acts. The dialog's listener is set right after show, so its
        // callbacks reach the presenter.
        if(forward) {
            shareMessageDialog.show(activity.fragmentManager, ShareMessageDialog::class.java.name)
            setCallbackShareDialog()
        }
    }

    override fun showProgressLoadMessages(show: Boolean) {
        if(show) {
            progress_load_messages.visibility = View.VISIBLE
        } else {
            progress_load_messages.visibility = View.GONE
        }
    }

    override fun hideOpponent(hide: Boolean) {
        chatAdapter.hideOpponent = hide
    }

    override fun onInfo(text: String) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * A full-width text button 52dp tall, built in code and added to frame_message only while no
     * send fragment is shown.
     */
    private fun initLeaveFromChatView() {
        buttonLeaveFromChat = TextView(activity).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            layoutParams.height = toPx(52)
            text = activity.applicationContext.resources.getText(R.string.text_delete_and_leave_from_chat)
            gravity = Gravity.CENTER
            setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View?) {
                    chatPresenter.leaveFromChat()
                }
            })
        }
    }

    /**
     * Enter, reenter and exit use 300 ms fades. Allowing overlap lets the incoming fragment's fade
     * start without waiting for the outgoing one to finish.
     */
    private fun addTransitionAnimation() {
        val enter = Fade(Fade.IN)
        val exit = Fade(Fade.OUT)
        enter.duration = 300
        exit.duration = 300
        enterTransition = enter
        reenterTransition = enter
        exitTransition = exit
        allowEnterTransitionOverlap = true
        allowReturnTransitionOverlap = true
    }

    /**
     * Dismissing the viewer reports back through hideMediaViewer, so the presenter's state matches
     * what is on screen.
     */
    private fun initMediaViewer() {
        mediaViewer = MediaViewer(activity)
        mediaViewer.setOnMediaViewerListener(object : MediaViewer.OnMediaViewerListener {
            override fun cancel() {
                chatPresenter.hideMediaViewer()
            }
        })
    }

    /**
     * Same as the media viewer: dismissal goes back to the presenter through hideMessageViewer.
     */
    private fun initMessageViewer() {
        messageViewer = MessageViewer(activity)
        messageViewer.setOnDismissListener(object : MessageViewer.OnDismissListener {
            override fun onDismiss() {
                chatPresenter.hideMessageViewer()
            }
        })
    }

    private fun setCallbackShareDialog() {
        shareMessageDialog.onShareClickListener = object :ShareMessageDialog.OnShareClickListener{
            override fun onDismiss() {
                chatPresenter.hideForwardDialog()
            }

            override fun onShare(chats: List<ChatUI>) {
                chatPresenter.forwardTo(chats)
            }
        }
    }

    /**
     * Each menu choice runs its action and then hideMessageControlMenu, so the presenter closes
     * the menu after every choice, including cancel. delete and deleteEverywhere share
     * deleteMessage and differ only by the flag false or true.
     */
    private fun initMessageControlBottomView() {
        messageControlBottomView = BottomMessageControlView(activity as Context)
        messageControlBottomView.onMenuItemClickListener = object : BottomMessageControlView.OnMenuItemClickListener {
            override fun resend(messageId: String) {
                chatPresenter.resendMessage(messageId)
                chatPresenter.hideMessageControlMenu()
            }

            override fun edit(messageId: String) {
                chatPresenter.editMessage(messageId)
                chatPresenter.hideMessageControlMenu()
            }

            override fun copy(messageId: String) {
                chatPresenter.copyMessageContent(messageId)
                chatPresenter.hideMessageControlMenu()
            }

            override fun forward(messageId: String) {
                chatPresenter.forwardMessage(messageId)
                chatPresenter.hideMessageControlMenu()
            }

            override fun reply(messageId: String) {
                chatPresenter.replyMessage(messageId)
                chatPresenter.hideMessageControlMenu()
            }

            override fun delete(messageId: String) {
                chatPresenter.deleteMessage(messageId, false)
                chatPresenter.hideMessageControlMenu()
            }

            override fun deleteEverywhere(messageId: String) {
                chatPresenter.deleteMessage(messageId, true)
                chatPresenter.hideMessageControlMenu()
            }

            override fun cancel() {
                chatPresenter.hideMessageControlMenu()
            }
        }
    }

    /**
     * Records the message row at the list's bottom edge together with its distance from that edge.
     * For example, a list bottom of 1800 and a row bottom of 1750 save an offset of 50 for that
     * position.
     */
    private fun tryToSaveLastPos() {
        var view = recycler_list_chat.findChildViewUnder(0f, recycler_list_chat.bottom.toFloat())
        // If nothing lies exactly under the bottom edge, it probes again one date-header height
        // higher.
        if(view == null) view = recycler_list_chat.findChildViewUnder(0f, recycler_list_chat.bottom.toFloat() - resources.getDimension(R.dimen.chat_date_height))
        if(view != null){
            val pos = recycler_list_chat.getChildAdapterPosition(view)
            if(chatPresenter.checkValidMessageType(pos)) {
                val offset = recycler_list_chat.bottom - view.bottom
                chatPresenter.saveLocalOffsetBottomOffset(pos, offset)
            } else {
                val pos2 = pos + 1
                // getChildAdapterPosition returns -1 for a view without an adapter position, which
                // makes pos2 0 and still passes this check.
                if(pos2 >= 0){
                    val view2 = recycler_list_chat.findViewHolderForAdapterPosition(pos2)?.itemView
                    if (view2 != null) {
                        if(chatPresenter.checkValidMessageType(pos2)){
                            val offset = recycler_list_chat.bottom - view2.bottom
                            chatPresenter.saveLocalOffsetBottomOffset(pos2, offset)
                        }
                    }
                }
            }
        }
    }

    /**
     * The button shows when the last visible row is more than three rows above the end. With 50
     * items, last visible 46 shows it (46 < 47), while 47 hides it. -1 means no layout manager or
     * no rows, and also hides it. The null checks cover calls made after the view is destroyed.
     */
    private fun calculateFABVisible(recyclerView: RecyclerView) {
        val bottomPos = getBottomListVisiblePosition(recyclerView)
        if(bottomPos != -1) {
            if (bottomPos < chatAdapter.itemCount - 3) {
                if(fab_to_end != null) fab_to_end.visibility = View.VISIBLE
            } else {
                if(fab_to_end != null) fab_to_end.visibility = View.INVISIBLE
            }
        } else {
            if(fab_to_end != null) fab_to_end.visibility = View.INVISIBLE
        }
    }

    /**
     * Returns -1 when the list is null or not using a LinearLayoutManager, and otherwise the
     * manager's own result, which is also -1 with no rows.
     */
    private fun getBottomListVisiblePosition(recyclerView: RecyclerView?): Int {
        return (recyclerView?.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: -1
    }

    /**
     * Order matters at the end: listener and animator are set before the adapter, so the first
     * bind already reports to this fragment.
     */
    private fun initChatRecycleList() {
        val linearManager = object : LinearLayoutManager(activity as Context) {
            override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
                // Index errors during layout are swallowed instead of crashing
                try {
                    super.onLayoutChildren(recycler, state)
                } catch (e: IndexOutOfBoundsException) {
                }

            }
        }
        // stackFromEnd fills the list from the bottom, so a short chat sits against the input
        // area.
        linearManager.stackFromEnd = true
        val animator = DefaultItemAnimator()
        // Zero change and add durations make updates and inserts appear at once; removes and moves
        // keep the default animation.
        animator.changeDuration = 0
        animator.addDuration = 0
        // The adapter supplies the sticky date headers, which the decoration caches. The observer
        // clears that cache only on full onChanged notifications, not on range events.
        val headersDecor = StickyRecyclerHeadersDecoration(chatAdapter)
        recycler_list_chat.addItemDecoration(headersDecor)
        val observer = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                headersDecor.invalidateHeaders()
            }
        }
        headersDataObserver = observer
        chatAdapter.registerAdapterDataObserver(observer)
        recycler_list_chat.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if(recyclerView == null){
                    return
                }
                // Starting a drag asks the presenter to hide the keyboard, and coming to rest
                // resumes image loads paused in onScrolled.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    chatPresenter.hideKeyboard()
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(activity.applicationContext).resumeRequests()
                }

                val firstVisiblePos = linearManager.findFirstVisibleItemPosition()
                // -1 means no rows are laid out, so there is no header to fade and the button
                // update below is skipped.
                if (firstVisiblePos == -1) return
                val headerView = headersDecor.getHeaderView(recyclerView, firstVisiblePos)
                if (headerView != null) {
                    // The header is taken to be a ViewGroup with at least one child, whose first
                    // child is the part that fades.
                    val child = (headerView as ViewGroup).getChildAt(0)
                    // Pending fades are cancelled first, so an old fade cannot hide a header that
                    // should now be visible.
                    child.animate()?.cancel()
                    child.clearAnimation()

                    // Once scrolling stops away from the very top, the header fades to transparent
                    // after 450 ms over 50 ms. While scrolling, or at position 0, it stays fully
                    // opaque.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && firstVisiblePos != 0) {
                        child.animate()?.alpha(0F)?.setStartDelay(450)?.setDuration(50)?.start()
                    } else {
                        child.alpha = 1F
                    }
                }
                calculateFABVisible(recyclerView)
            }

            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A step of more than 120 px while not idle counts as fast scrolling and pauses
                // Glide loads; any slower step resumes them.
                if (Math.abs(dy) > 120 && recyclerView?.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(activity.applicationContext).pauseRequests()
                } else {
                    Glide.with(activity.applicationContext).resumeRequests()
                }
            }
        })
        recycler_list_chat.itemAnimator = animator
        recycler_list_chat.layoutManager = linearManager
        chatAdapter.onMessagesListener = this
        recycler_list_chat.adapter = chatAdapter
    }

}
