package com.nortetra.api.ui.screens.main.fragments.sendmessage

import android.app.Application
import android.app.Fragment
import android.content.res.Configuration
import android.content.res.Resources
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.google.gson.Gson
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.SoundHelper
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.remote.rabbitmq.models.ChatUserEvent
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.nortetra.api.data.remote.transfers.TransferUtils
import com.nortetra.api.data.ui.models.BaseMedia
import com.nortetra.api.data.ui.models.DraftUI
import com.nortetra.api.data.ui.models.ImageWord
import com.nortetra.api.data.ui.models.MessageUI
import com.nortetra.api.rxbus.RxEventBus
import com.nortetra.api.rxbus.events.AddMediaToMessage
import com.nortetra.api.ui.screens.main.fragments.mediaattachment.MediaAttachmentFragment
import com.nortetra.api.ui.screens.main.fragments.mediaattachment.MediaAttachmentPresenter
import com.nortetra.api.ui.screens.main.fragments.messageattachment.MessageAttachmentFragment
import com.nortetra.api.ui.screens.main.fragments.stickerpack.stickerpager.StickerPackPagerFragment
import com.nortetra.api.ui.utils.RxUtil
import com.nortetra.api.utils.AppResourceUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Composer of one chat: text with word pictures, effects, camera, gallery and voice media, reply
 * and edit, the draft and the typing event. The attachment panels it opens are kept for the
 * presenter's life, so their own state (chosen sound, loaded media) survives closing the panel.
 */
@InjectViewState
class SendMessagePresenter(val chatId: String, val replyIndent: Boolean) : MvpPresenter<SendMessageView>() {

    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var globalSetting: GlobalSetting
    @Inject
    lateinit var resources: Resources
    @Inject
    lateinit var application: Application
    @Inject
    lateinit var rxEventBus: RxEventBus
    @Inject
    lateinit var soundHelper: SoundHelper
    @Inject
    lateinit var gson: Gson

    /**
     * True while the text field is empty: the send button then records voice.
     */
    var voiceRecordModeEnable = true
        private set

    private var replyMessage: MessageUI? = null
    private var editMessage: MessageUI? = null

    // Effects for the next message; 0 means none.
    private var sound = 0
    private var frame = 0

    // The menu button whose panel is open, 0 when none is.
    private var openMenuId = 0
    private val menuButtons = HashMap<Int, MenuButtonStateUI>()
    private val attachmentFragments = HashMap<Int, Fragment>()

    private var recorder: MediaRecorder? = null
    private var recordFile: File? = null
    private var recordStart = 0L

    // Time of the last typing event per event type, so one is sent at most every few seconds.
    private val lastChatEvents = HashMap<Int, Long>()

    private val searchDisposables = CompositeDisposable()
    private var draftDisposable: Disposable? = null
    private var recordTimeDisposable: Disposable? = null
    private var mediaCountDisposable: Disposable? = null
    private var sendMediaDisposable: Disposable? = null
    private var shopDisposable: Disposable? = null

    init {
        App.applicationComponent!!.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.setReplyIndent(replyIndent)
        // no recording yet: the composer as after one (its cancel label armed)
        viewState.endVoiceRecord()
        viewState.changeVoiceRecordMode(voiceRecordModeEnable)
        updateMenuButtons()
        viewState.updateAttachMediaCount(MediaAttachmentPresenter.CHECKED_ITEMS_COUNT)
        subscribeOnMedia()
        loadDraft()
    }

    /**
     * The saved keyboard height of the current orientation is given to every new view.
     */
    override fun attachView(view: SendMessageView?) {
        super.attachView(view)
        val height = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            globalSetting.chatKeyboardLandscapeHeight else globalSetting.chatKeyboardPortraitHeight
        if (height > 0) viewState.initKeyboardHeight(height)
    }

    override fun onDestroy() {
        super.onDestroy()
        stopRecorder()
        recordFile?.delete()
        searchDisposables.dispose()
        RxUtil.unsubscribe(draftDisposable)
        RxUtil.unsubscribe(recordTimeDisposable)
        RxUtil.unsubscribe(mediaCountDisposable)
        RxUtil.unsubscribe(sendMediaDisposable)
        RxUtil.unsubscribe(shopDisposable)
        // The picked gallery media belong to this chat's composer.
        MediaAttachmentPresenter.resetCheckedMedia()
    }

    fun tryToUpdateSendMessageMode(empty: Boolean) {
        val voice = empty && editMessage == null
        if (voice != voiceRecordModeEnable) {
            voiceRecordModeEnable = voice
            viewState.changeVoiceRecordMode(voice)
        }
    }

    /**
     * Start records into the audio folder; stop sends the recording as a voice message.
     */
    fun startVoiceRecord(start: Boolean) {
        if (start) {
            if (recorder != null) return
            val folder = TransferUtils.createParentMediaFolderHierarchy(MessageType.VOICE)
            if (folder == null) {
                viewState.onError(resources.getString(R.string.err_error))
                return
            }
            val file = File(folder, "${System.currentTimeMillis()}.m4a")
            try {
                MediaRecorder().also { recorder = it }.apply {
                    setAudioSource(MediaRecorder.AudioSource.MIC)
                    setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                    setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                    setOutputFile(file.absolutePath)
                    prepare()
                    start()
                }
            } catch (e: Exception) {
                stopRecorder()
                file.delete()
                viewState.onError(resources.getString(R.string.err_error))
                return
            }
            recordFile = file
            recordStart = System.currentTimeMillis()
            viewState.startVoiceRecord(true)
            onSendChatEvent(ChatUserEvent.EVENT_VOICE_RECORD)
            RxUtil.unsubscribe(recordTimeDisposable)
            recordTimeDisposable = Flowable.interval(0, 200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        viewState.onRecordTime(System.currentTimeMillis() - recordStart)
                        onSendChatEvent(ChatUserEvent.EVENT_VOICE_RECORD)
                    }
        } else {
            // A release without a running recording (cancelled, or it never started) sends nothing.
            if (recorder == null) return
            val duration = System.currentTimeMillis() - recordStart
            val stopped = stopRecorder()
            endRecord()
            val file = recordFile ?: return
            recordFile = null
            if (stopped && file.exists() && file.length() > 0) {
                sendMedia(MessageType.VOICE, Uri.fromFile(file).toString(), duration, null)
                afterSend()
            } else {
                file.delete()
            }
        }
    }

    fun cancelVoiceRecord() {
        stopRecorder()
        recordFile?.delete()
        recordFile = null
        endRecord()
    }

    /**
     * An empty draft clears the stored one. The text of a message being edited is not a draft.
     */
    fun saveDraft(draft: DraftUI?) {
        if (editMessage != null) return
        val json = if (draft == null || draft.content.isEmpty()) null else gson.toJson(draft)
        dataManager.saveDraft(chatId, json)
                .subscribeOn(Schedulers.io())
                .subscribe({}, {})
    }

    fun saveKeyboardHeight(height: Int, orientation: Int) {
        if (height <= 0) return
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            globalSetting.saveChatKeyboardLandscapeHeight(height)
        } else {
            globalSetting.saveChatKeyboardPortraitHeight(height)
        }
    }

    /**
     * Opening the keyboard closes an open attachment panel.
     */
    fun showKeyboard(show: Boolean) {
        if (show && openMenuId != 0) {
            closeMenu()
        }
        viewState.showKeyboard(show)
    }

    fun hideKeyboardLayout() {
        closeMenu()
    }

    fun hideTypingLayout() {
        viewState.showKeyboard(false)
        closeMenu()
    }

    /**
     * Sends the field's words. While a message is being edited, that message is sent again with
     * the new words instead.
     */
    fun sendMessage(wordList: List<ImageWord>, text: String) {
        if (text.isBlank() && wordList.none { it.id != null }) return
        val words = if (wordList.isEmpty()) listOf(ImageWord(text, null)) else wordList
        val edit = editMessage
        if (edit != null) {
            val settings = (edit.message as? MessageUI.MessageContent<*>)?.settings
            val edited = edit.copy(content = gson.toJson(MessageUI.MessageContent(words, settings)), editTime = Date())
            dataManager.sendMessage(edited)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({}, { viewState.onError(resources.getString(R.string.err_error)) })
            hideEditMessage()
            return
        }
        dataManager.sendMessage(chatId, MessageUI.MessageContent(words, settings()), MessageType.JSON, replyMessage,
                localMediaUrl = null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { viewState.onError(resources.getString(R.string.err_error)) })
        viewState.clearEditTextField()
        saveDraft(null)
        afterSend()
    }

    fun requestCameraForMedia(isPhoto: Boolean) {
        val type = if (isPhoto) MessageType.IMAGE else MessageType.VIDEO
        val name = System.currentTimeMillis().toString() + if (isPhoto) ".jpg" else ".mp4"
        val path = TransferUtils.buildPhotoPathInGallery(name)
                ?: TransferUtils.createParentMediaFolderHierarchy(type)?.let { it + File.separator + name }
        if (path == null) {
            viewState.onError(resources.getString(R.string.err_error))
            return
        }
        absolutPathToMediaCamera = path
        val file = File(path)
        // The camera app gets a content URI: file URIs may not leave the app on newer systems.
        val uri = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            FileProvider.getUriForFile(application, "${application.packageName}.com.nortetra.api", file)
        } else {
            Uri.fromFile(file)
        }
        viewState.requestCamera(isPhoto, uri)
    }

    /**
     * Opens the panel of a menu button in the keyboard's place; a second click on the same
     * button goes back to the keyboard.
     */
    fun clickOnMenuButton(id: Int) {
        if (id == openMenuId) {
            closeMenu()
            viewState.showKeyboard(true)
            return
        }
        val fragment = attachmentFragment(id) ?: return
        viewState.handleFakeLayout(true)
        viewState.showKeyboard(false)
        viewState.showKeyboardLayout(true)
        viewState.onAddAttachmentFragment(fragment, id)
        viewState.handleFakeLayout(false)
        openMenuId = id
        updateMenuButtons()
    }

    /**
     * The pictures of one typed word: the word is looked up in lower case, and the answer is
     * matched to the field by the word as typed.
     */
    fun searchWord(word: String) {
        if (word.isBlank()) return
        val searchWord = SearchWord(word.toLowerCase(Locale.getDefault()), word)
        searchDisposables.add(dataManager.searchWord(listOf(searchWord))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewState.onFoundWord(it) }, {}))
    }

    fun playTypingSound() {
        if (globalSetting.enableKeyboardEffect) {
            soundHelper.playTypingSound(globalSetting.defaultSound)
        }
    }

    /**
     * A picture on sale leads to the shop page of its pack.
     */
    fun goToTheStickerShop(pictureId: Int) {
        RxUtil.unsubscribe(shopDisposable)
        viewState.showProgressDialog(true, resources.getString(R.string.text_waiting))
        shopDisposable = dataManager.getThemeProductByPictureId(pictureId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.showProgressDialog(false, "")
                    viewState.goToTheStickerShop(it)
                }, {
                    viewState.showProgressDialog(false, "")
                    viewState.onError(resources.getString(R.string.err_error))
                })
    }

    /**
     * Others are told at most once every few seconds, since their event expires by itself.
     */
    fun onSendChatEvent(event: Int) {
        val now = System.currentTimeMillis()
        if (now - (lastChatEvents[event] ?: 0L) < CHAT_EVENT_INTERVAL) return
        lastChatEvents[event] = now
        dataManager.sendChatUserEvent(event, chatId)
    }

    fun setFrameButtonState(frameIndex: Int, active: Boolean) {
        frame = if (active) frameIndex else 0
        updateMenuButtons()
    }

    fun setSoundButtonsStates(soundIndex: Int, active: Boolean) {
        sound = if (active) soundIndex else 0
        updateMenuButtons()
    }

    fun showReplyMessage(messageUI: MessageUI) {
        hideEditMessage()
        replyMessage = messageUI
        viewState.showReplyMessage(true, replyIndent, messageUI)
        viewState.showKeyboard(true)
    }

    /**
     * The message's words go into the field, to be changed and sent again.
     */
    fun showEditMessage(messageUI: MessageUI) {
        hideReplyMessage()
        editMessage = messageUI
        viewState.showEditMessage(true, messageUI)
        viewState.onDraft(DraftUI(wordsOf(messageUI).map { DraftUI.ImageWordModel(it.word, it.id, null) }))
        viewState.showKeyboard(true)
    }

    fun hideReplyMessage() {
        replyMessage = null
        viewState.showReplyMessage(false, replyIndent, null)
    }

    fun hideEditMessage() {
        if (editMessage != null) {
            editMessage = null
            viewState.clearEditTextField()
        }
        viewState.showEditMessage(false, null)
    }

    fun preparePhotoMessageAndSend(media: ArrayList<String>, compress: Boolean) {
        media.forEach { sendMedia(MessageType.IMAGE, it, 0, compress) }
        afterSend()
    }

    fun prepareVideoMessageAndSend(media: ArrayList<String>, compress: Boolean) {
        media.forEach { sendMedia(MessageType.VIDEO, it, 0, compress) }
        afterSend()
    }

    private fun sendMedia(type: MessageType, path: String, duration: Long, compress: Boolean?) {
        dataManager.sendMessage(chatId, mediaContent(type, path, duration, settings()), type, replyMessage,
                localMediaUrl = path, compress = compress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { viewState.onError(resources.getString(R.string.err_error)) })
    }

    /**
     * A reply and the effects go with one send only (all media picked at once count as one).
     */
    private fun afterSend() {
        if (globalSetting.enableSendMessageSound) {
            soundHelper.playSendMessageSound(AppResourceUtil().soundsPrefixMap[sound] ?: globalSetting.defaultSound)
        }
        hideReplyMessage()
        if (sound != 0 || frame != 0) {
            sound = 0
            frame = 0
            updateMenuButtons()
            (attachmentFragments[R.id.btn_music] as? MessageAttachmentFragment)?.let {
                if (it.isAdded) it.resetAttachmentStates()
            }
        }
    }

    private fun settings() = MessageUI.MessageSettings(sound, frame)

    private fun endRecord() {
        RxUtil.unsubscribe(recordTimeDisposable)
        viewState.startVoiceRecord(false)
        viewState.endVoiceRecord()
    }

    /**
     * False when the recorder failed to stop, which leaves no usable file.
     */
    private fun stopRecorder(): Boolean {
        val current = recorder ?: return false
        recorder = null
        return try {
            current.stop()
            true
        } catch (e: Exception) {
            false
        } finally {
            current.release()
        }
    }

    private fun closeMenu() {
        viewState.showKeyboardLayout(false)
        if (openMenuId != 0) {
            openMenuId = 0
            updateMenuButtons()
        }
    }

    private fun attachmentFragment(id: Int): Fragment? {
        attachmentFragments[id]?.let { return it }
        val fragment = when (id) {
            R.id.btn_media -> MediaAttachmentFragment.newInstance(null)
            R.id.btn_music -> MessageAttachmentFragment.newInstance(MessageAttachmentFragment.ATTACHMENT_SOUND)
            R.id.btn_stickers -> StickerPackPagerFragment.newInstance()
            else -> return null
        }
        attachmentFragments[id] = fragment
        return fragment
    }

    /**
     * Panel buttons are checked while their panel is open. The music button is also checked while
     * a sound is chosen, and framed (active) while a frame is.
     */
    private fun updateMenuButtons() {
        menuButtons[R.id.btn_photo] = MenuButtonStateUI(false, false)
        menuButtons[R.id.btn_video] = MenuButtonStateUI(false, false)
        menuButtons[R.id.btn_media] = MenuButtonStateUI(openMenuId == R.id.btn_media, false)
        menuButtons[R.id.btn_stickers] = MenuButtonStateUI(openMenuId == R.id.btn_stickers, false)
        menuButtons[R.id.btn_music] = MenuButtonStateUI(openMenuId == R.id.btn_music || sound != 0, frame != 0)
        viewState.changeMenuButtonsState(HashMap(menuButtons))
    }

    private fun subscribeOnMedia() {
        RxUtil.unsubscribe(mediaCountDisposable)
        mediaCountDisposable = rxEventBus.filteredObservable(AddMediaToMessage::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewState.updateAttachMediaCount(MediaAttachmentPresenter.CHECKED_ITEMS_COUNT) }, {})
        RxUtil.unsubscribe(sendMediaDisposable)
        sendMediaDisposable = rxEventBus.filteredObservable(MediaAttachmentPresenter.SendMediaEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    event.media.forEach {
                        sendMedia(if (it.isVideo) MessageType.VIDEO else MessageType.IMAGE, it.path, it.duration, true)
                    }
                    afterSend()
                    closeMenu()
                }, {})
    }

    private fun loadDraft() {
        RxUtil.unsubscribe(draftDisposable)
        draftDisposable = dataManager.getDraft(chatId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewState.onDraft(it) }, {})
    }

    /**
     * State of one menu button: checked picks the active icon, active the frame around the music
     * button.
     */
    data class MenuButtonStateUI(var checked: Boolean, var active: Boolean)

    /**
     * One word to look up: word is the key in the word cache and on the picture server, rawWord
     * is the word as typed, by which the answer is matched back to the field.
     */
    data class SearchWord(val word: String, val rawWord: String)

    companion object {
        private const val CHAT_EVENT_INTERVAL = 3000L

        /**
         * Where the last camera capture was asked to write its file.
         */
        var absolutPathToMediaCamera = ""

        /**
         * The words of a text message; empty for any other message.
         */
        fun wordsOf(message: MessageUI): List<ImageWord> =
                if (message.type == MessageType.JSON && message.forwardMessage == null)
                    ((message.message as? MessageUI.MessageContent<*>)?.content as? List<*>)?.filterIsInstance<ImageWord>() ?: emptyList()
                else emptyList()

        /**
         * Content of a media message before its upload: the file's name and an unknown size
         * (-1). The upload fills in the id, address and size.
         */
        fun mediaContent(type: MessageType, path: String, duration: Long, settings: MessageUI.MessageSettings?): MessageUI.MessageContent<BaseMedia> {
            val name = Uri.parse(path).lastPathSegment ?: path
            val media = when (type) {
                MessageType.VIDEO -> BaseMedia.Video("", "", name, null, 0, 0, -1, duration)
                MessageType.VOICE -> BaseMedia.Audio("", "", name, null, 0, 0, -1, duration)
                else -> BaseMedia.Image("", "", name, null, 0, 0, -1)
            }
            return MessageUI.MessageContent(media, settings)
        }
    }
}
