/*
 * Drives a user profile screen: it resolves the chat with the given user, builds a five-row
 * settings list from that chat, and turns row actions into mute, block, navigation and wallpaper
 * commands on the view. onFirstViewAttach starts the chat-update listener and then the chat
 * lookup. Every attachView rebuilds the rows from whatever chatUser holds at that moment, and
 * getUserChat rebuilds them again once the chat arrives. chatUser is the shared state all actions
 * read; until it is loaded, navigation and wallpaper actions do nothing and blocking reports an
 * error. Each request keeps its Disposable so a repeat call or onDestroy can cancel it.
 */
package com.nortetra.api.ui.screens.main.fragments.userprofile

import android.content.res.Resources
import android.util.Log
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.ui.models.BaseAdapterItem
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.SettingUI
import com.nortetra.api.data.ui.models.UserUI
import com.nortetra.api.ui.utils.RxUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@InjectViewState
class UserProfilePresenter (val user: UserUI) : MvpPresenter<UserProfileView>() {

    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var resources: Resources
    @Inject
    lateinit var globalSetting: GlobalSetting

    /**
     * Null until getOrCreateChatWithUser succeeds; later replaced by full-chat updates and by a
     * successful block call.
     */
    private var chatUser: ChatUI? = null
    private var getChatDisposable: Disposable? = null
    private var onMuteChatDisposable: Disposable? = null
    private var onBlockUserDisposable: Disposable? = null
    private var onNewFullChatDisposable: Disposable? = null

    /**
     * Rows shown by the view. Positions follow prepareSettings, so index 0 is the notification row
     * and the last index is the block row.
     */
    private val itemList = ArrayList<BaseAdapterItem>()

    companion object {
        // Row type ids tag each SettingUI and differ from row positions: TYPE_BLOCK_USER is 3, but
        // the block row sits at position 4.
        const val TYPE_NOTIFICATION = 0
        const val TYPE_SEND_MESSAGE = 1
        const val TYPE_SHARED_MEDIA = 2
        const val TYPE_BLOCK_USER = 3
        const val TYPE_CHANGE_WALLPAPERS = 4
    }

    init {
        // Fills the @Inject fields; this must run before any callback reads dataManager or
        // resources.
        App.applicationComponent!!.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        subscribeOnNewFullChat()
        viewState.firstAttach()
        getUserChat()
    }

    override fun attachView(view: UserProfileView?) {
        super.attachView(view)
        // Rebuilt on each attach so a re-attached view sees the current mute, wallpaper and block
        // state. Before the chat loads, notifications show as on and block as off.
        itemList.clear()
        itemList.addAll(prepareSettings())
        viewState.updateSettings(itemList)
        viewState.setProfileInfo(
                user.avatarUrl,
                user.phone,
                user.name ?: "")
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(getChatDisposable)
        RxUtil.unsubscribe(onMuteChatDisposable)
        RxUtil.unsubscribe(onBlockUserDisposable)
        RxUtil.unsubscribe(onNewFullChatDisposable)
    }

    fun onNotificationChanged(enable: Boolean) {
        // Proceed when the chat is known and no request was made yet, or when the previous request has finished
        if ((chatUser == null || onMuteChatDisposable != null)
                && (onMuteChatDisposable == null || onMuteChatDisposable!!.isDisposed.not())) return
        // The server gets the inverse flag, so turning notifications on sends mute = false.
        onMuteChatDisposable = dataManager.muteAndNotifyChat(chatUser!!.id, !enable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    chatUser!!.mute = !enable
                    // chatUser.mute is updated first, so the rebuilt row at position 0 shows the
                    // new value.
                    val item = prepareSettings()[0]
                    itemList[0] = item
                    viewState.notifyItem(0, item)
                }, {
                    // On failure the row is rebuilt from the unchanged chatUser, so a switch the
                    // user flipped snaps back to the stored state.
                    val item = prepareSettings()[0]
                    itemList[0] = item
                    viewState.notifyItem(0, item)
                    viewState.onError(resources.getString(R.string.err_error))
                })
    }

    fun onSendMessage() {
        chatUser?.let { viewState.goToSingleChat(it) }
    }

    fun onSharedMedia() {
        chatUser?.let { viewState.sharedMedia(it) }
    }

    fun onBlockUser(block: Boolean) {
        if (chatUser == null) {
            viewState.onError(resources.getString(R.string.err_error))
            return
        }
        viewState.onProgress(true, resources.getString(R.string.text_waiting))
        // Cancels any block request still running, so only the latest choice updates the row.
        RxUtil.unsubscribe(onBlockUserDisposable)
        onBlockUserDisposable = dataManager.blockUser(block, user.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // copy keeps chatUser's other fields and changes only banned.
                    chatUser = chatUser?.copy(banned = block)
                    // The block row is always last in prepareSettings, so with five rows it is
                    // notified at itemList.size - 1, which is 4.
                    val item = prepareSettings().last()
                    viewState.notifyItem(itemList.size - 1, item)
                    viewState.onProgress(false, "")
                }, {
                    viewState.onProgress(false, "")
                    viewState.onError(resources.getString(R.string.err_error))
                })
    }

    fun changeWallpapers() {
        chatUser?.let { viewState.onChangeWallpapers(it.id, it.wallpaper) }
    }

    private fun getUserChat() {
        RxUtil.unsubscribe(getChatDisposable)
        getChatDisposable = dataManager.getOrCreateChatWithUser(user.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // The whole list is replaced because the mute, wallpaper and block rows all
                    // depend on the loaded chat.
                    chatUser = it
                    itemList.clear()
                    itemList.addAll(prepareSettings())
                    viewState.updateSettings(itemList)
                }, {

                })
    }

    private fun prepareSettings(): List<BaseAdapterItem> {
        val list = ArrayList<BaseAdapterItem>()
        // The switch is on when no chat is loaded yet or when the chat is not muted.
        val notificationSetting = SettingUI(
                TYPE_NOTIFICATION,
                resources.getString(R.string.text_notifications),
                true,
                chatUser == null || !chatUser!!.mute,
                ""
        )
        list.add(BaseAdapterItem(notificationSetting, resources.getInteger(R.integer.user_profile_notification)))
        val sendMessageSetting = SettingUI(
                TYPE_SEND_MESSAGE,
                resources.getString(R.string.text_send_message),
                true,
                false,
                ""
        )
        list.add(BaseAdapterItem(sendMessageSetting, resources.getInteger(R.integer.user_profile_item)))
        val sharedMediaSetting = SettingUI(
                TYPE_SHARED_MEDIA,
                resources.getString(R.string.text_shared_media),
                true,
                false,
                ""
        )
        list.add(BaseAdapterItem(sharedMediaSetting, resources.getInteger(R.integer.user_profile_item)))
        val wallpapers = resources.getStringArray(R.array.wallpapers)
        val correspondenceWallpapers = resources.getStringArray(R.array.correspondence_wallpapers)
        // Two parallel resource arrays: the chat's stored wallpaper is looked up in
        // correspondence_wallpapers, and the label at the same index in wallpapers is shown. A
        // match at index 2 shows wallpapers[2]; a null or unknown wallpaper shows an empty label.
        val wallpaper = chatUser?.wallpaper
        val wallpapersValue =
                if (correspondenceWallpapers.indexOf(wallpaper) != -1) {
                    wallpapers[correspondenceWallpapers.indexOf(wallpaper)]
                } else {
                    ""
                }
        val wallpapersSetting = SettingUI(
                TYPE_CHANGE_WALLPAPERS,
                resources.getString(R.string.text_change_wallpapers),
                true,
                false,
                wallpapersValue
        )
        list.add(BaseAdapterItem(wallpapersSetting, resources.getInteger(R.integer.user_profile_change_wallpapers)))
        val blockUserSetting = SettingUI(
                TYPE_BLOCK_USER,
                resources.getString(R.string.text_block_user),
                true,
                chatUser?.banned ?: false,
                ""
        )
        list.add(BaseAdapterItem(blockUserSetting, resources.getInteger(R.integer.user_profile_item)))
        return list
    }

    private fun subscribeOnNewFullChat() {
        RxUtil.unsubscribe(onNewFullChatDisposable)
        // The filter reads chatUser on each emission, so only updates for the currently loaded
        // chat pass.
        onNewFullChatDisposable = dataManager.subscribeOnNewFullChat()
                .filter { it.id == chatUser?.id }
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // Only chatUser is replaced; the rows are not rebuilt here, so the new state
                    // appears on the next attach or row update.
                    chatUser = it
                }, {
                    Log.e("mym", "onNewChat error: ${it.message}")
                })
    }
}
