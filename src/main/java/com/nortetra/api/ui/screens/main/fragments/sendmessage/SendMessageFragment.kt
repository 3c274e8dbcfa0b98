/*
 * Drives the chat input bar: a text field that turns words into picture spans, a send button that
 * also works as a hold-to-record voice button, and a panel sized like the soft keyboard that hosts
 * attachment, sticker and media fragments in its place. View listeners forward user input to
 * SendMessagePresenter. The presenter calls back through the SendMessageView methods to swap
 * icons, show reply or edit banners, run the record animations and open or close the keyboard and
 * the panel. A global layout listener measures the keyboard from the visible window frame, and
 * that height sizes the panel and the fake keyboard space reported through OnEvent. Opening the
 * keyboard, closing it and swapping the panel are done by runnables on one Handler, which re-post
 * themselves until keyboardOpenStatus reaches the wanted state.
 */
package com.nortetra.api.ui.screens.main.fragments.sendmessage

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Fragment
import android.app.FragmentManager
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageButton
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateFormat
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.webkit.MimeTypeMap
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.nortetra.api.R
import com.nortetra.api.data.remote.rabbitmq.models.ChatUserEvent
import com.nortetra.api.data.ui.models.DraftUI
import com.nortetra.api.data.ui.models.HintModelUI
import com.nortetra.api.data.ui.models.MessageUI
import com.nortetra.api.data.ui.models.PictureUI
import com.nortetra.api.data.ui.models.ProductUI
import com.nortetra.api.data.ui.models.WordUI
import com.nortetra.api.ui.common.BaseFragment
import com.nortetra.api.ui.customviews.CircularTextView
import com.nortetra.api.ui.customviews.ImageEditTextNew
import com.nortetra.api.ui.customviews.PopupHintStickerWindow
import com.nortetra.api.ui.customviews.ReplyMessageView
import com.nortetra.api.ui.customviews.hintview.HintAdapter
import com.nortetra.api.ui.extensions.toPx
import com.nortetra.api.ui.screens.main.fragments.mediaattachment.MediaAttachmentFragment
import com.nortetra.api.ui.screens.main.fragments.messageattachment.MessageAttachmentFragment
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.downloadpack.DownloadPurchaseFragment
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.purchasepager.PurchaseStickerPagerFragment
import com.nortetra.api.ui.screens.main.fragments.stickerpack.stickerpager.StickerPackPagerFragment
import com.nortetra.api.ui.utils.AndroidUtil
import com.nortetra.api.ui.utils.AnimationListener
import com.nortetra.api.ui.utils.ScreenUtil
import com.nortetra.api.videocompress.composer.Mp4Composer

import java.io.File
import java.util.Calendar
import java.util.TimeZone

/**
 * Acts as the listener for its own child views and for the attachment fragments it hosts, so their
 * callbacks arrive here and are mostly forwarded to sendMessagePresenter.
 */
class SendMessageFragment : BaseFragment(), SendMessageView, View.OnClickListener, ImageEditTextNew.OnRequestTextChanged,
        ImageEditTextNew.OnInputTextListener, ImageEditTextNew.OnChangeTextClickListener, TextWatcher,
        View.OnTouchListener, View.OnFocusChangeListener, MessageAttachmentFragment.OnAttachmentClickListener,
        StickerPackPagerFragment.OnStickerClick, ImageEditTextNew.OnKeyPreImeListener,
        ReplyMessageView.OnForwardMessageClickListener, MediaAttachmentFragment.OnEventListener {
    companion object {
        /**
         * Both keys are read back in provideSendMessagePresenter, which throws if either entry is
         * missing.
         */
        private const val BUNDLE_KEY_CHAT = "BUNDLE_KEY_CHAT_ID"
        private const val BUNDLE_KEY_REPLY_INDENT = "BUNDLE_KEY_REPLY_INDENT"

        /**
         * REQUEST_VOICE_RECORD is passed as the request code both for the RECORD_AUDIO request in
         * onTouch and for the CAMERA request in requestCamera.
         */
        private const val REQUEST_VOICE_RECORD = 301
        private const val REQUEST_CAMERA = 302

        /**
         * Lives in the companion, so every instance shares it. It starts when the class is first
         * loaded and runs forever, going from 0 to 1 and back every 400 ms. In this class,
         * fragments only add and remove update listeners and never start or stop it.
         * removeAllUpdateListeners also drops listeners that another instance added.
         */
        @JvmStatic
        val recordAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            repeatCount = Animation.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 400
            start()
        }

        /**
         * Stores the chat id and the reply-indent flag in the arguments.
         * provideSendMessagePresenter needs both, so create the fragment through this factory.
         */
        fun newInstance(chatId: String, replyIndent: Boolean): SendMessageFragment {
            return SendMessageFragment().apply {
                arguments = Bundle().apply {
                    putString(BUNDLE_KEY_CHAT, chatId)
                    putBoolean(BUNDLE_KEY_REPLY_INDENT, replyIndent)
                }
            }
        }
    }

    /**
     * Assigned by SendMessageFragment$$PresentersBinder, using the instance built by
     * provideSendMessagePresenter.
     */
    @InjectPresenter
    lateinit var sendMessagePresenter: SendMessagePresenter

    /**
     * Mirrors the last start flag passed to startVoiceRecord.
     */
    private var voiceRecord = false

    /**
     * Replaced on each startVoiceRecord call. The previous set is cancelled first if it is still
     * running, so the slide-in and slide-out transitions never overlap.
     */
    private var changeToVoiceRecord = AnimatorSet()

    /**
     * Default panel height. It is used until the layout listener measures the real keyboard or the
     * presenter supplies a height through initKeyboardHeight.
     */
    private var keyboardHeight = 200.toPx()

    private val handler = Handler()

    /**
     * Becomes true when openKeyboardRunnable sees the keyboard open. Becomes false when
     * hideKeyboardRunnable sees it closed or when showKeyboard(false) runs. The back key handling
     * and onResume read it.
     */
    private var openKeyboard = false
    /**
     * Mirrors the last showKeyboardLayout call. While it is true, focusing the text field does not
     * ask for the keyboard.
     */
    private var openKeyboardLayout = false

    /**
     * Re-focuses the text field and asks for the keyboard every 100 ms until the layout listener
     * reports keyboardOpenStatus, then sets openKeyboard. If the view or the field is gone, it
     * returns without re-posting, which ends the loop.
     */
    private val openKeyboardRunnable = object : Runnable {
        override fun run() {
            if (view?.findViewById<ImageEditTextNew>(R.id.edit_chat) != null) {
                view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).clearFocus()
                view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).requestFocus()
                AndroidUtil.showKeyboard(view!!.findViewById<ImageEditTextNew>(R.id.edit_chat))
                // Removing itself first keeps at most one pending copy, even if another post of it
                // was queued.
                handler.removeCallbacks(this)
                if (!keyboardOpenStatus) {
                    handler.postDelayed(this, 100)
                } else {
                    openKeyboard = true
                }
            }
        }
    }

    /**
     * Counterpart of openKeyboardRunnable. It hides the keyboard every 100 ms until
     * keyboardOpenStatus is false, then clears openKeyboard. Once the fragment has no activity, it
     * stops re-posting.
     */
    private val hideKeyboardRunnable = object : Runnable {
        override fun run() {
            if (activity != null) {
                AndroidUtil.hideKeyboard(activity)
                handler.removeCallbacks(this)
                if (keyboardOpenStatus) {
                    handler.postDelayed(this, 100)
                } else {
                    openKeyboard = false
                }
            }
        }
    }

    private var mp4Composer: Mp4Composer? = null

    /**
     * The pending panel swap. It is kept so that a newer onAddAttachmentFragment call, or
     * onDestroyView, can remove it from the handler before it runs.
     */
    private var keyboardMenuHandler: KeyboardMenuHandler? = null

    /**
     * Host callback for the fake keyboard space, the above-keyboard view and the start and stop of
     * voice recording. It is cleared in onDestroyView, and every use in this class is null-safe.
     */
    var onEvent: OnEvent? = null

    /**
     * Tells the presenter whether the field is empty, which decides between send mode and voice
     * mode. A missing view gives a null length, which is not equal to 0, so the presenter receives
     * false.
     */
    private val changeSendMessageIconRunnable = object : Runnable {
        override fun run() {
            sendMessagePresenter.tryToUpdateSendMessageMode(view?.findViewById<ImageEditTextNew>(R.id.edit_chat)?.text?.length == 0)
        }
    }

    private var sendIsTouched = false
    /**
     * Written only by globalLayoutListener. The keyboard runnables and KeyboardMenuHandler poll it
     * to know when the keyboard has actually opened or closed.
     */
    private var keyboardOpenStatus = false

    /**
     * Posted 300 ms after ACTION_DOWN on the send button. An ACTION_UP or ACTION_CANCEL before
     * then removes it, so a short tap never starts recording. sendIsTouched tells ACTION_UP or
     * ACTION_CANCEL that a recording began and must be stopped.
     */
    private val beginRecordVoice = object : Runnable {
        override fun run() {
            sendIsTouched = true
            sendMessagePresenter.startVoiceRecord(true)
        }
    }

    /**
     * Created in onCreateView and dismissed and nulled in onDestroyView. onChangedText shows
     * picture hints in it only while it exists.
     */
    private var hintStickerWindow: PopupHintStickerWindow? = null
    /**
     * The activity's content view, on which globalLayoutListener is registered.
     */
    private var root: View? = null
    /**
     * The last height that initKeyboardLayout actually applied to the panel. onStop saves it
     * together with the orientation.
     */
    private var lastValidKeyboardheight = 0

    /**
     * Bottom of the visible frame, recorded while the keyboard was judged closed. It starts at 0,
     * so the first layout gives a negative difference, takes the closed branch and records the
     * baseline.
     */
    private var mScreenSize = 0

    /**
     * Set from outside this class. While it is true, the back key only asks onEvent to hide that
     * view.
     */
    var aboveKeyboardViewIsVisible = false


    /**
     * Runs on every layout of the content view. Example: with a baseline bottom of 1920 px and a
     * bottom of 1100 px while the keyboard is up, heightDiff is 820 px. That exceeds 150 dp, so
     * keyboardHeight becomes 820 and the panel is resized to match. The baseline moves only in the
     * closed branch, so an open keyboard is measured against a keyboard-free frame.
     */
    var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener
            = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val r = Rect()
            val view = activity?.window?.decorView
            view?.getWindowVisibleDisplayFrame(r)
            val heightDiff = mScreenSize - r.bottom
            if (heightDiff > 150.toPx()) { // if more than 150dp, it's probably a keyboard...
                keyboardOpenStatus = true
                keyboardHeight = heightDiff
                initKeyboardLayout()
            } else {
                keyboardOpenStatus = false
                mScreenSize = r.bottom
            }

        }

    }

    /**
     * Builds the presenter from the fragment arguments, which must be set, as newInstance does. It
     * throws IllegalArgumentException when the chat id is absent or null, or when the reply-indent
     * flag is absent.
     */
    @ProvidePresenter
    fun provideSendMessagePresenter(): SendMessagePresenter {
        val chatId = arguments!!.let { bundle ->
            if (bundle.containsKey(BUNDLE_KEY_CHAT) && bundle.getString(BUNDLE_KEY_CHAT) != null) bundle.getString(BUNDLE_KEY_CHAT) else null
        }
                ?: throw IllegalArgumentException("Error: bundle is empty(chatId == null)")
        val replyIndent = arguments!!.let { bundle ->
            if (bundle.containsKey(BUNDLE_KEY_REPLY_INDENT)) bundle.getBoolean(BUNDLE_KEY_REPLY_INDENT) else null
        }
                ?: throw IllegalArgumentException("Error: bundle is empty(replyIndent == null)")
        return SendMessagePresenter(chatId, replyIndent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent().inject(this)
    }

    /**
     * The keyboard-measuring listener is added here and removed in onDestroyView, so the two calls
     * must stay paired.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = inflater!!.inflate(R.layout.fragment_send_message, container, false)
        hintStickerWindow = PopupHintStickerWindow(activity)
        root = activity.window.decorView.findViewById(android.R.id.content)
        root?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back key events reach setOnKeyPreImeListener before the input method consumes them.
        view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).setOnKeyPreImeListener(this)

        view!!.findViewById<CircularTextView>(R.id.txt_media_count).setStrokeWidth(0)
        view!!.findViewById<CircularTextView>(R.id.txt_media_count).setSolidColor(ContextCompat.getColor(activity, R.color.fill_blue))

        view!!.findViewById<AppCompatImageButton>(R.id.btn_photo).setOnClickListener(this)
        view!!.findViewById<AppCompatImageButton>(R.id.btn_video).setOnClickListener(this)
        view!!.findViewById<AppCompatImageButton>(R.id.btn_send).setOnClickListener(this)
        // The send button takes both clicks and touches. A tap sends the message, and holding it
        // for 300 ms in voice mode starts recording. onTouch returns true only when it stops a
        // recording, which consumes that release so no click follows.
        view!!.findViewById<AppCompatImageButton>(R.id.btn_send).setOnTouchListener(this)
        view!!.findViewById<AppCompatImageButton>(R.id.btn_shop).setOnClickListener(this)
        view!!.findViewById<AppCompatImageButton>(R.id.btn_media).setOnClickListener(this)
        view!!.findViewById<AppCompatImageButton>(R.id.btn_music).setOnClickListener(this)
        view!!.findViewById<AppCompatImageButton>(R.id.btn_stickers).setOnClickListener(this)

        view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).setOnRequestTextChanged(this)
        view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).setOnInputTextListener(this)
        view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).setOnChangeTextClickListener(this)
        view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).addTextChangedListener(this)
        // Text selection stays off until onFocusLost turns it on.
        view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).setTextIsSelectable(false)
        view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).setOnTouchListener(this)
        view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).onFocusChangeListener = this

        view!!.findViewById<ReplyMessageView>(R.id.content_reply).onForwardMessageClickListener = this

        view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).setLoadImage(R.drawable.ic_err_picture)

        // Queues the first send/voice mode check now that the listeners are in place.
        tryToUpdateButtonSendImage()

        view!!.findViewById<TextView>(R.id.txt_cancel_voice_record).text = activity.applicationContext.getString(R.string.text_cancel)
    }

    /**
     * Moves the caret to the end of the text, then restores the keyboard state from before the
     * pause. If openKeyboard was set, the keyboard is reopened. Otherwise it is hidden now and
     * kept hidden until the layout reports it closed.
     */
    override fun onResume() {

        view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).clearFocus()
        view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).requestFocus()
        view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).isActivated = true
        view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).setSelection(view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).text.length)

        // Only a pending open is removed here. A leftover hide loop ends by itself once the
        // keyboard reports closed.
        handler.removeCallbacks(openKeyboardRunnable)
        if (openKeyboard) {
            handler.post(openKeyboardRunnable)
        } else {
            AndroidUtil.hideKeyboard(activity)
            handler.post(hideKeyboardRunnable)
        }
        super.onResume()
    }

    override fun onPause() {
        view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).clearFocus()
        AndroidUtil.hideKeyboard(activity)

        // The shared animator keeps running after this fragment leaves the screen, so its
        // listeners are dropped together with the pending mode check.
        recordAnimator.removeAllUpdateListeners()
        handler.removeCallbacks(changeSendMessageIconRunnable)

        super.onPause()
    }

    /**
     * Saves the draft, and the last applied keyboard height keyed by the current orientation.
     */
    override fun onStop() {
        sendMessagePresenter.saveDraft(view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).draft)
        sendMessagePresenter.saveKeyboardHeight(lastValidKeyboardheight, resources.configuration.orientation);
        super.onStop()
    }

    /**
     * Dismisses the hint popup, removes the pending panel swap and the layout listener, and
     * detaches onEvent before the view goes away.
     */
    override fun onDestroyView() {
        if (hintStickerWindow != null)
            hintStickerWindow!!.dismiss()
        hintStickerWindow = null

        handler.removeCallbacks(runnable)
        handler.removeCallbacks(keyboardMenuHandler)

        val root = activity.window.decorView.findViewById<View>(android.R.id.content)
        root.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)

        view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).removeTextChangedListener(this)

        onEvent = null

        super.onDestroyView()
    }

    /**
     * Handles the back key in this order. A visible above-keyboard view is hidden first. Otherwise
     * an open keyboard is closed and nothing else happens. Otherwise, if the panel is also closed,
     * the back stack is popped. In both of the last two cases the panel is then hidden.
     */
    override fun setOnKeyPreImeListener(keyCode: Int, event: KeyEvent) {
        if (aboveKeyboardViewIsVisible) {
            onEvent?.hideAboveKeyboardView()
        } else {
            if (openKeyboard) {
                sendMessagePresenter.showKeyboard(false)
                return
            } else if (!openKeyboard && !openKeyboardLayout) {
                activity.fragmentManager.popBackStack()
            }
            sendMessagePresenter.hideKeyboardLayout()
        }
    }

    /**
     * Routes taps by view id. Any other id, such as the media, music and sticker buttons, goes to
     * the presenter as a menu button click.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_send -> {
                // Sends both the field's picture word list and its plain text.
                sendMessagePresenter.sendMessage(view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).wordList
                        , view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).text.toString())

            }

            R.id.btn_shop -> {
                activity.fragmentManager.beginTransaction()
                        .replace(R.id.frame_fragment_container, PurchaseStickerPagerFragment.newInstance(), PurchaseStickerPagerFragment::class.java.name)
                        .addToBackStack(PurchaseStickerPagerFragment::class.java.name)
                        .commit()
            }

            R.id.btn_photo -> {
                sendMessagePresenter.requestCameraForMedia(true)
            }

            R.id.btn_video -> {
                sendMessagePresenter.requestCameraForMedia(false)
            }

            // Cancelling a recording also clears the field and removes the label's own click
            // listener. endVoiceRecord sets the listener again.
            R.id.txt_cancel_voice_record -> {
                view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).text.clear()
                tryToUpdateButtonSendImage()
                sendMessagePresenter.cancelVoiceRecord()
                view!!.findViewById<TextView>(R.id.txt_cancel_voice_record).setOnClickListener(null)
            }

            else -> {
                sendMessagePresenter.clickOnMenuButton(v.id)
            }
        }
    }

    /**
     * The request codes match those that requestCamera passes to startActivityForResult:
     * Activity.DEFAULT_KEYS_DIALER for a photo and 2 for a video. Both branches send the file at
     * SendMessagePresenter.absolutPathToMediaCamera.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == Activity.DEFAULT_KEYS_DIALER && resultCode == Activity.RESULT_OK) {
            sendPhotos(File(SendMessagePresenter.absolutPathToMediaCamera))
        }

        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            sendVideos(File(SendMessagePresenter.absolutPathToMediaCamera))
        }
    }

    override fun onFocusLost() {
        view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).setTextIsSelectable(true)
    }

    /**
     * The field asks for pictures for a word. Results come back through onFoundWord, which hands
     * them to the field.
     */
    override fun onRequestImage(word: String) {
        sendMessagePresenter.searchWord(word)
    }

    override fun onInputText() {
        sendMessagePresenter.playTypingSound()
    }

    /**
     * Turns the pictures of all image spans into hints. Only the first hint for each picture id is
     * kept, together with its span index i and picture index j, so that a click can replace the
     * right word. Example: spans [A,B] and [B,C] give the hints A(0,0), B(0,1) and C(1,1).
     */
    override fun onChangedText(spanModel: ImageEditTextNew.SpanModel, pos: Int, touchPosition: Point) {
        val hintList = ArrayList<HintModelUI>()

        for (i in spanModel.imageSpans.indices) {
            for (j in 0 until spanModel.imageSpans[i].pictures.size) {
                val hint = hintList.find { hintModel ->
                    hintModel.picture.id == spanModel.imageSpans[i].pictures[j].id
                }

                if (hint == null) {
                    hintList.add(HintModelUI(spanModel.imageSpans[i].pictures[j], pos, i, j))
                }
            }
        }

        // Only buy clicks and hint clicks are handled. A buy opens the shop for that picture, and
        // a hint click turns the word at pos into that picture.
        if (hintStickerWindow != null) {
            hintStickerWindow!!.onShowPopupWindow(view!!.findViewById<ImageEditTextNew>(R.id.edit_chat), touchPosition, hintList, object : HintAdapter.HintClickListener {
                override fun onBuyClick(hint: HintModelUI) {
                    sendMessagePresenter.goToTheStickerShop(hint.picture.id)
                }

                override fun onHintClick(hint: HintModelUI) {
                    view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).changeWordToImage(hint.pos, hint.counter, hint.innerCounter)
                }
            })
        }
    }

    override fun onCancel() {
        hintStickerWindow?.dismiss()
    }


    /**
     * Skipped while input is disabled, as startVoiceRecord sets it during recording. Text changes
     * then send no typing event and leave the button mode alone.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (!view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).getDisableInputText()) {
            sendMessagePresenter.onSendChatEvent(ChatUserEvent.EVENT_TYPING)
            tryToUpdateButtonSendImage()
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        var result = false
        when (v!!.id) {
            R.id.btn_send -> {
                // On a press in voice mode, with the microphone permission granted, recording is
                // scheduled 300 ms later. Without the permission, only a permission request is
                // made, and no recording starts for this press.
                if (event!!.action == MotionEvent.ACTION_DOWN) {
                    if (sendMessagePresenter.voiceRecordModeEnable) {
                        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                            handler.removeCallbacks(beginRecordVoice)
                            handler.postDelayed(beginRecordVoice, 300)

                        } else {
                            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_VOICE_RECORD)
                        }
                    }
                } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    handler.removeCallbacks(beginRecordVoice)
                    if (sendIsTouched) {
                        sendIsTouched = false
                        sendMessagePresenter.startVoiceRecord(false)
                        v.isPressed = false
                        result = true
                    }

                }
            }

            // Touching the field asks for the keyboard. The method still returns false, so the
            // field handles the touch normally.
            R.id.edit_chat -> {
                if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                    sendMessagePresenter.showKeyboard(true)
                }
            }
        }

        return result
    }

    /**
     * Gaining focus opens the keyboard unless the attachment panel is showing in its place.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus && !openKeyboardLayout) {
            sendMessagePresenter.showKeyboard(true)
        }
    }

    override fun onFrameSelect(frameIndex: Int, active: Boolean) {
        sendMessagePresenter.setFrameButtonState(frameIndex, active)
    }

    override fun onSoundSelect(soundIndex: Int, active: Boolean) {
        sendMessagePresenter.setSoundButtonsStates(soundIndex, active)
    }

    override fun onFavoriteSelect(word: String, pictureId: Int) {
        view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).insertTextImage(pictureId)
    }

    override fun onReplyMessageCancel() {
        sendMessagePresenter.hideReplyMessage()
        sendMessagePresenter.hideEditMessage()
    }

    override fun emojiClick(i: Int) {
        view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).insertTextImage(i)
    }

    override fun goShop(id: Int) {
        sendMessagePresenter.goToTheStickerShop(id)
    }

    override fun onShowKeyboard() {
        sendMessagePresenter.showKeyboard(true)
    }

    override fun favouriteClick(i: Int) {
        view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).insertTextImage(i)
    }

    /**
     * Deletes the one character before the cursor. A position of 0 or less, which includes having
     * no selection at all, leaves the text unchanged.
     */
    override fun onBackClick() {
        val pos = view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).selectionStart
        if (pos > 0) {
            view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).text.delete(pos - 1, pos)
        }
    }

    override fun clearEditTextField() {
        view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).release()
    }

    /**
     * Restores the draft and places the caret after it.
     */
    override fun onDraft(draft: DraftUI) {
        view?.findViewById<ImageEditTextNew>(R.id.edit_chat)?.setDraft(draft)
        view?.findViewById<ImageEditTextNew>(R.id.edit_chat)?.setSelection(view?.findViewById<ImageEditTextNew>(R.id.edit_chat)!!.text.length)
    }

    /**
     * The capture app writes into uri, and the intent carries the read-grant flag. Without the
     * camera permission, only a permission request is made, and the capture does not start on this
     * call.
     */
    override fun requestCamera(isPhoto: Boolean, uri: Uri) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (isPhoto) {
                val intentPhotoCapture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intentPhotoCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intentPhotoCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                startActivityForResult(intentPhotoCapture, Activity.DEFAULT_KEYS_DIALER)
            } else {
                val intentVideoCapture = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                intentVideoCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intentVideoCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                startActivityForResult(intentVideoCapture, 2)
            }
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), REQUEST_VOICE_RECORD)
        }
    }

    override fun goToTheStickerShop(productUI: ProductUI) {
        activity.fragmentManager.beginTransaction()
                .replace(R.id.frame_fragment_container, DownloadPurchaseFragment.newInstance(productUI), DownloadPurchaseFragment::class.java.name)
                .addToBackStack(DownloadPurchaseFragment::class.java.name)
                .commit()
    }

    /**
     * Copies the pictures into a new list. Null pictures are passed on to the field as null.
     */
    override fun onFoundWord(word: WordUI) {
        if (word.pictures != null) {
            val images = ArrayList<PictureUI>()
            for (w in word.pictures!!) {
                images.add(w)
            }
            view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).onReceiveImageUrls(word.rawWord, images)
        } else {
            view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).onReceiveImageUrls(word.rawWord, null)
        }
    }

    /**
     * Starting slides the field down 80 dp, then slides the cancel label in from the right edge
     * and the timer in from the left, then shows the blinking record indicator. Stopping runs in
     * reverse: the labels slide out, the indicator is hidden, then the field slides back. Text
     * input is disabled for as long as start is true.
     */
    override fun startVoiceRecord(start: Boolean) {
        voiceRecord = start

        if (changeToVoiceRecord.isRunning) {
            changeToVoiceRecord.cancel()
        }

        if (start) {
            onEvent?.onVoiceRecordBegin();
        }

        changeToVoiceRecord = AnimatorSet()

        val afterStepAnim = AnimatorSet()
        val preStepAnim = AnimatorSet()

        view!!.findViewById<ImageEditTextNew>(R.id.edit_chat).setDisableInputText(start)

        if (start) {
            afterStepAnim.play(ObjectAnimator.ofFloat(view!!.findViewById<ImageEditTextNew>(R.id.edit_chat), View.TRANSLATION_Y, 80.toPx().toFloat()))

            afterStepAnim.addListener(object : AnimationListener() {
                override fun onAnimationEnd(animation: Animator?) {
                    beginRecordAnimation()
                }

                // If the slide is cancelled, the indicator is hidden rather than shown.
                override fun onAnimationCancel(animation: Animator?) {
                    stopRecordAnimation()
                }
            })

            preStepAnim.play(ObjectAnimator.ofFloat(view!!.findViewById<TextView>(R.id.txt_cancel_voice_record), View.TRANSLATION_X, ScreenUtil.getDisplayWidth(activity).toFloat(),  0f))
                    .with(ObjectAnimator.ofFloat(view!!.findViewById<LinearLayout>(R.id.content_timer), View.TRANSLATION_X,  - ScreenUtil.getDisplayWidth(activity).toFloat(), 0f))
            changeToVoiceRecord.playSequentially(afterStepAnim, preStepAnim)
        } else {
            preStepAnim.play(ObjectAnimator.ofFloat(view!!.findViewById<TextView>(R.id.txt_cancel_voice_record), View.TRANSLATION_X, ScreenUtil.getDisplayWidth(activity).toFloat()))
                    .with(ObjectAnimator.ofFloat(view!!.findViewById<LinearLayout>(R.id.content_timer), View.TRANSLATION_X,  - ScreenUtil.getDisplayWidth(activity).toFloat()))
            preStepAnim.addListener(object : AnimationListener() {
                override fun onAnimationEnd(animation: Animator?) {
                    stopRecordAnimation()
                }
            })

            afterStepAnim.play(ObjectAnimator.ofFloat(view!!.findViewById<ImageEditTextNew>(R.id.edit_chat), View.TRANSLATION_Y, 0f))
            changeToVoiceRecord.playSequentially(preStepAnim, afterStepAnim)
        }

        // Duration on the set gives each child animation 150 ms. The two steps run in sequence, so
        // a full transition takes about 300 ms.
        changeToVoiceRecord.duration = 150
        changeToVoiceRecord.start()
    }

    override fun showProgressDialog(show: Boolean, msg: String) {
        if (show) {
            showDialog(msg)
        } else {
            hideDialog()
        }
    }

    /**
     * The elapsed milliseconds are set on a UTC calendar, so no zone offset shifts them, and
     * formatted with the minutes-seconds pattern from resources.
     */
    override fun onRecordTime(time: Long) {
        view!!.findViewById<TextView>(R.id.txt_time).text = DateFormat.format(activity.application.getString(R.string.formatMinutesSeconds),
                Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = time })
    }

    /**
     * Re-arms the cancel label, which onClick disarms after one use. It then switches the button
     * back to the send arrow and tells the host that recording stopped.
     */
    override fun endVoiceRecord() {
        view!!.findViewById<TextView>(R.id.txt_cancel_voice_record).setOnClickListener(this)
        changeVoiceRecordMode(false)
        onEvent?.onVoiceRecordStop()
    }

    /**
     * For each entry, checked picks the active or inactive icon. For music, active also frames its
     * container. Ids that are not listed are ignored.
     */
    override fun changeMenuButtonsState(buttonStates: HashMap<Int, SendMessagePresenter.MenuButtonStateUI>) {
        for ((key, value) in buttonStates) {
            when (key) {
                R.id.btn_photo -> {
                    if (value.checked) {
                        view!!.findViewById<AppCompatImageButton>(R.id.btn_photo).setImageResource(R.drawable.ic_camera_active)
                    } else {
                        view!!.findViewById<AppCompatImageButton>(R.id.btn_photo).setImageResource(R.drawable.ic_camera_inactive)
                    }
                }
                R.id.btn_video -> {
                    if (value.checked) {
                        view!!.findViewById<AppCompatImageButton>(R.id.btn_video).setImageResource(R.drawable.ic_video_camera_active)
                    } else {
                        view!!.findViewById<AppCompatImageButton>(R.id.btn_video).setImageResource(R.drawable.ic_video_camera_inactive)
                    }
                }
                R.id.btn_music -> {
                    if (value.active) {
                        view!!.findViewById<LinearLayout>(R.id.container_music).setBackgroundResource(R.drawable.shape_attachment_menu_frame)
                    } else {
                        view!!.findViewById<LinearLayout>(R.id.container_music).setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent))
                    }

                    if (value.checked) {
                        view!!.findViewById<AppCompatImageButton>(R.id.btn_music).setImageResource(R.drawable.ic_music_active)
                    } else {
                        view!!.findViewById<AppCompatImageButton>(R.id.btn_music).setImageResource(R.drawable.ic_music)
                    }
                }
                R.id.btn_stickers -> {
                    if (value.checked) {
                        view!!.findViewById<AppCompatImageButton>(R.id.btn_stickers).setImageResource(R.drawable.ic_sticker_active)
                    } else {
                        view!!.findViewById<AppCompatImageButton>(R.id.btn_stickers).setImageResource(R.drawable.ic_sticker_inactive)
                    }
                }
                R.id.btn_media -> {

                    if (value.checked) {
                        view!!.findViewById<AppCompatImageButton>(R.id.btn_media).setImageResource(R.drawable.ic_media_active)
                    } else {
                        view!!.findViewById<AppCompatImageButton>(R.id.btn_media).setImageResource(R.drawable.ic_media)
                    }
                }
            }
        }
    }

    /**
     * The button's tag holds the mode last shown. A repeated call for the same mode returns early,
     * and the icon is not animated again.
     */
    override fun changeVoiceRecordMode(voiceRecord: Boolean) {
        if (view!!.findViewById<AppCompatImageButton>(R.id.btn_send).tag != null && view!!.findViewById<AppCompatImageButton>(R.id.btn_send).tag as Boolean == voiceRecord) {
            return
        }

        // The icon waits 100 ms, shrinks to nothing over 60 ms, swaps to the microphone or the
        // send arrow, then grows back from 10% over 60 ms.
        val animation = ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.startOffset = 100
        animation.duration = 60
        animation.fillAfter = true
        val animation2 = ScaleAnimation(0.1f, 1f, 0.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation2.duration = 60
        animation2.fillAfter = true
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                if (voiceRecord) {
                    view?.findViewById<AppCompatImageButton>(R.id.btn_send)?.setImageResource(R.drawable.ic_microphone)
                } else {
                    view?.findViewById<AppCompatImageButton>(R.id.btn_send)?.setImageResource(R.drawable.ic_send_arrow)
                }
                view?.findViewById<AppCompatImageButton>(R.id.btn_send)?.startAnimation(animation2)
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        view!!.findViewById<AppCompatImageButton>(R.id.btn_send).startAnimation(animation)
        // The tag is set at once, before the icon swap finishes, so a second call during the
        // animation with the same mode is ignored.
        view!!.findViewById<AppCompatImageButton>(R.id.btn_send).tag = voiceRecord
    }

    /**
     * Reply and edit share the content_reply view. Showing one replaces the other, and hiding
     * either one hides the shared view.
     */
    override fun showReplyMessage(show: Boolean, replyIndent: Boolean, messageUI: MessageUI?) {
        if (show && messageUI != null) {
            view!!.findViewById<ReplyMessageView>(R.id.content_reply).fillReplyMessage(messageUI)
            view!!.findViewById<ReplyMessageView>(R.id.content_reply).visibility = View.VISIBLE
        } else {
            view!!.findViewById<ReplyMessageView>(R.id.content_reply).visibility = View.GONE
        }
    }

    override fun showEditMessage(show: Boolean, messageUI: MessageUI?) {
        if (show && messageUI != null) {
            view!!.findViewById<ReplyMessageView>(R.id.content_reply).fillEditMessage(messageUI)
            view!!.findViewById<ReplyMessageView>(R.id.content_reply).visibility = View.VISIBLE
        } else {
            view!!.findViewById<ReplyMessageView>(R.id.content_reply).visibility = View.GONE
        }    }

    /**
     * Shows the attachment panel pinned below the toolbar, or hides it. Visibility is only changed
     * when it differs from the wanted state.
     */
    override fun showKeyboardLayout(show: Boolean) {
        openKeyboardLayout = show
        if (show) {
            if (view!!.findViewById<FrameLayout>(R.id.layout_attachment_menu).visibility != View.VISIBLE) {
                val layoutParams = if (view!!.findViewById<FrameLayout>(R.id.layout_attachment_menu)?.layoutParams != null) view!!.findViewById<FrameLayout>(R.id.layout_attachment_menu).layoutParams as RelativeLayout.LayoutParams else null

                layoutParams?.addRule(RelativeLayout.BELOW, R.id.content_toolbar);
                if (layoutParams != null) {
                    view!!.findViewById<FrameLayout>(R.id.layout_attachment_menu).layoutParams = layoutParams
                }

                view!!.findViewById<FrameLayout>(R.id.layout_attachment_menu).setVisibility(View.VISIBLE)
            }
        } else {
            if (view!!.findViewById<FrameLayout>(R.id.layout_attachment_menu).visibility != View.GONE) {
                view!!.findViewById<FrameLayout>(R.id.layout_attachment_menu).setVisibility(View.GONE)
            }
        }
    }

    /**
     * Showing acts only on a change of state; hiding always acts. Hiding sets openKeyboard at once. Showing leaves it false
     * until openKeyboardRunnable sees the keyboard, so repeated show calls restart the same
     * runnable.
     */
    override fun showKeyboard(show: Boolean) {
        if (!show || show != openKeyboard) {
            if (!show) {
                handler.removeCallbacks(openKeyboardRunnable)
                handler.removeCallbacks(hideKeyboardRunnable)
                AndroidUtil.hideKeyboard(activity)
                handler.post(hideKeyboardRunnable)
                openKeyboard = show
            } else {
                handler.removeCallbacks(hideKeyboardRunnable)
                handler.removeCallbacks(openKeyboardRunnable)
                handler.post(openKeyboardRunnable)
            }
        }
    }

    /**
     * Showing reports the keyboard height plus the current height of this fragment's content as
     * the fake keyboard space. Hiding reports only the keyboard height.
     */
    override fun handleFakeLayout(show: Boolean) {
        if (show) {
            // Example: an 820 px keyboard and 150 px of content give 970 px.
            val heightFakeLayout = keyboardHeight + (view?.findViewById<RelativeLayout>(R.id.content)!!.height)
            onEvent?.handleFakeKeyboardView(show, heightFakeLayout)
        } else {
            // The hide report is posted to the panel's message queue, so it runs after work
            // already queued there.
            view!!.findViewById<FrameLayout>(R.id.layout_attachment_menu)?.post(Runnable {
                onEvent?.handleFakeKeyboardView(false, keyboardHeight)
            })
        }
    }

    /**
     * Sets this fragment as the listener of whichever attachment type arrives, then schedules the
     * panel swap. Only the latest request stays pending, because the previous handler is removed
     * first.
     */
    @SuppressLint("ResourceType")
    override fun onAddAttachmentFragment(attachmentFragment: Fragment?, type: Int) {
        if (attachmentFragment is MessageAttachmentFragment) {
            attachmentFragment.onAttachmentClickListener = this
        }

        if (attachmentFragment is StickerPackPagerFragment) {
            attachmentFragment.onStickerClick = this
        }

        if (attachmentFragment is MediaAttachmentFragment) {
            attachmentFragment.onEventListener = this
        }

        // The tag is the class name joined to type with an underscore. A null fragment gives
        // "null_" followed by the type. A child fragment already holding that tag is reused
        // instead of the new one.
        val tag: String = attachmentFragment?.javaClass?.name + "_" + type
        val fragment = childFragmentManager.findFragmentByTag(tag)
        handler.removeCallbacks(keyboardMenuHandler)
        keyboardMenuHandler = KeyboardMenuHandler(childFragmentManager, attachmentFragment, fragment, tag)
        handler.post(keyboardMenuHandler)
    }

    /**
     * Takes a height from the presenter and resizes the panel. A height of 0 leaves the panel
     * unchanged.
     */
    override fun initKeyboardHeight(height: Int) {
        keyboardHeight = height
        initKeyboardLayout()
    }

    /**
     * The number text is always updated, but the badge only changes visibility when the count
     * switches between zero and non-zero. Example: 0 to 2 shows the badge and pops it in, 2 to 3
     * only changes the text, and 3 to 0 hides it.
     */
    override fun updateAttachMediaCount(count: Int) {
        val showMedia: Boolean = count != 0

        view!!.findViewById<CircularTextView>(R.id.txt_media_count).setText(count.toString())

        // The tag remembers the last badge state. A null tag, before the first call, always falls
        // through to the show or hide branch.
        if (view!!.findViewById<CircularTextView>(R.id.txt_media_count).tag != null && view!!.findViewById<CircularTextView>(R.id.txt_media_count).tag as Boolean == showMedia) {
            return
        }

        if (showMedia) {
            view!!.findViewById<CircularTextView>(R.id.txt_media_count).setAlpha(1f)

            val animation2 = ScaleAnimation(0f, 1f, 0.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            animation2.startOffset = 120
            animation2.duration = 100
            animation2.fillAfter = true

            view!!.findViewById<CircularTextView>(R.id.txt_media_count).setVisibility(View.VISIBLE)
            view!!.findViewById<CircularTextView>(R.id.txt_media_count).startAnimation(animation2)
        } else {
            view!!.findViewById<CircularTextView>(R.id.txt_media_count).setVisibility(View.GONE)
            view!!.findViewById<CircularTextView>(R.id.txt_media_count).setAlpha(0f)
        }

        view!!.findViewById<CircularTextView>(R.id.txt_media_count).tag = showMedia
    }

    private var runnable: Runnable = Runnable { }

    fun replyMessage(messageUI: MessageUI) {
        sendMessagePresenter.showReplyMessage(messageUI)
    }

    fun editMessage(messageUI: MessageUI) {
        sendMessagePresenter.showEditMessage(messageUI)
    }

    /**
     * Sets a start margin of 46 dp or 8 dp on the reply banner, changing its existing layout
     * params object in place.
     */
    override fun setReplyIndent(replyIndent: Boolean) {
        val marginStart = if (replyIndent) 46.toPx() else 8.toPx()
        val layoutParams = view!!.findViewById<ReplyMessageView>(R.id.content_reply).layoutParams as RelativeLayout.LayoutParams
        layoutParams.marginStart = marginStart
    }

    /**
     * Shows the indicator and fades its icon with the shared animator's fraction. Each call adds
     * another listener, and stopRecordAnimation and onPause clear them all.
     */
    private fun beginRecordAnimation() {
        view?.findViewById<RelativeLayout>(R.id.content_voice_record)?.visibility = View.VISIBLE
        recordAnimator.addUpdateListener { animation ->
            view?.findViewById<ImageView>(R.id.img_record)?.alpha = animation.animatedFraction
        }
    }

    private fun stopRecordAnimation() {
        view?.findViewById<RelativeLayout>(R.id.content_voice_record)?.visibility = View.GONE
        recordAnimator.removeAllUpdateListeners()
    }

    /**
     * Registers the captured file with the media store, then sends it as a one-item list of file
     * URI strings.
     */
    private fun sendPhotos(file: File) {
        addMediaToGallery(false, file)
        val media = ArrayList<String>()
        media.add(Uri.fromFile(file).toString())
        sendMessagePresenter.preparePhotoMessageAndSend(media, true)
    }

    /**
     * Same steps as sendPhotos, but registers the file as a video and sends a video message.
     */
    private fun sendVideos(file: File) {
        addMediaToGallery(true, file)
        val media = ArrayList<String>()
        media.add(Uri.fromFile(file).toString())
        sendMessagePresenter.prepareVideoMessageAndSend(media, true)
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun checkTextIsEmpty() {
        tryToUpdateButtonSendImage()
    }

    fun hideKeyboard() {
        if (isResumed) {
            sendMessagePresenter.hideTypingLayout()
        }
    }

    /**
     * Sizes the attachment panel to the keyboard height and pins it below the toolbar. Zero
     * heights are skipped.
     */
    private fun initKeyboardLayout() {
        if (keyboardHeight != 0) {
            // Returning when the height is unchanged means that repeated layout callbacks for the
            // same keyboard do no work. lastValidKeyboardheight changes only on a real resize.
            if (keyboardHeight == view!!.findViewById<FrameLayout>(R.id.layout_attachment_menu)?.layoutParams?.height) {
                return
            }

            lastValidKeyboardheight = keyboardHeight
            view!!.findViewById<FrameLayout>(R.id.layout_attachment_menu)?.layoutParams?.height = keyboardHeight
            val layoutParams = if (view!!.findViewById<FrameLayout>(R.id.layout_attachment_menu)?.layoutParams != null) view!!.findViewById<FrameLayout>(R.id.layout_attachment_menu).layoutParams as RelativeLayout.LayoutParams else null
            layoutParams?.addRule(RelativeLayout.BELOW, R.id.content_toolbar);
            if (layoutParams != null) {
                view!!.findViewById<FrameLayout>(R.id.layout_attachment_menu).layoutParams = layoutParams
            }
        }
    }

    /**
     * Swaps the panel content once the keyboard is gone. A new fragment is added with a back stack
     * entry named by its tag, while a reused fragment replaces the panel without a new entry.
     * commitAllowingStateLoss lets the swap run even after state has been saved.
     */
    private inner class KeyboardMenuHandler(val fragmentManager: FragmentManager, val attachmentFragment: Fragment?, val fragment: Fragment?, val tag: String) : Runnable {
        @SuppressLint("ResourceType")
        override fun run() {
            handler.removeCallbacks(this)

            // Wait until the soft keyboard is closed before showing the attachment menu
            if (!keyboardOpenStatus) {
                if (fragment == null) {
                    fragmentManager.beginTransaction().setCustomAnimations(R.animator.enter_up
                            , R.animator.exit_fade_out).replace(R.id.layout_attachment_menu, attachmentFragment, tag).addToBackStack(tag).commitAllowingStateLoss()
                } else {
                    fragmentManager.beginTransaction().setCustomAnimations(R.animator.enter_up
                            , R.animator.exit_fade_out).replace(R.id.layout_attachment_menu, fragment, tag).commitAllowingStateLoss()
                }
            } else {
                // While the keyboard is still open, the check runs again every 50 ms.
                handler.postDelayed(this, 50)
            }
        }

    }

    /**
     * Restarts a 60 ms wait on each call, so a burst of text changes leads to a single presenter
     * call.
     */
    private fun tryToUpdateButtonSendImage() {
        handler.removeCallbacks(changeSendMessageIconRunnable)
        handler.postDelayed(changeSendMessageIconRunnable, 60)
    }

    /**
     * Inserts a media store row holding the MIME type and the file path, then broadcasts a scan
     * request for the file.
     */
    private fun addMediaToGallery(isVideo: Boolean, file: File) {
        // Only the extension comes from the lower-cased path. Example: photo.JPG gives jpg and
        // image/jpeg. The row keeps the path in its original case.
        val path = file.absolutePath.toLowerCase()
        val mediaFile = File(path)
        val extension = mediaFile.extension
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        val contentValues = ContentValues(2)
        if (isVideo) {
            contentValues.put(MediaStore.Video.Media.MIME_TYPE, mimeType)
            contentValues.put(MediaStore.Video.Media.DATA, file.absolutePath)
            activity.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
        } else {
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            contentValues.put(MediaStore.Images.Media.DATA, file.absolutePath)
            activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        }
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val contentUri = Uri.fromFile(file)
        mediaScanIntent.data = contentUri
        activity.sendBroadcast(mediaScanIntent)
    }

    /**
     * Callbacks the host implements. handleFakeKeyboardView receives a pixel height from
     * handleFakeLayout. onVoiceRecordBegin is called from startVoiceRecord(true), and
     * onVoiceRecordStop from endVoiceRecord.
     */
    interface OnEvent {
        fun handleFakeKeyboardView(show: Boolean, height: Int)
        fun hideAboveKeyboardView()
        fun onVoiceRecordBegin()
        fun onVoiceRecordStop()
    }


}
