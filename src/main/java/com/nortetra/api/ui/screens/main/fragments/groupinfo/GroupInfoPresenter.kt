package com.nortetra.api.ui.screens.main.fragments.groupinfo

import android.content.res.Resources

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.remote.http.models.ParticipantType
import com.nortetra.api.data.ui.models.BaseChatAdapterItem
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.ParticipantUI
import com.nortetra.api.data.ui.models.SettingUI
import com.nortetra.api.ui.utils.RxUtil
import com.nortetra.api.ui.utils.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

/**
 * Info of a group chat: name, avatar and member count, the notification, shared media, wallpaper
 * and add-member rows, then the members. Renaming, changing the avatar and removing members are
 * for admins of the group only.
 */
@InjectViewState
class GroupInfoPresenter(private var chat: ChatUI) : MvpPresenter<GroupInfoView>() {

    companion object {
        // SettingUI.type of the rows; GroupInfoAdapter tells shared media (1) and wallpapers (2)
        // apart by it.
        const val TYPE_NOTIFICATION = 0
        const val TYPE_SHARED_MEDIA = 1
        const val TYPE_CHANGE_WALLPAPERS = 2
        const val TYPE_ADD_MEMBER = 3
    }

    @Inject
    lateinit var resources: Resources
    @Inject
    lateinit var globalSetting: GlobalSetting
    @Inject
    lateinit var dataManager: DataManager

    private var editMode = false
    private val participants = arrayListOf<ParticipantUI>()

    private var participantsDisposable: Disposable? = null
    private var chatInfoDisposable: Disposable? = null
    private var newFullChatDisposable: Disposable? = null
    private var editDisposable: Disposable? = null
    private var photoDisposable: Disposable? = null
    private var muteDisposable: Disposable? = null
    private var deleteParticipantDisposable: Disposable? = null
    private var userDisposable: Disposable? = null
    private var exitDisposable: Disposable? = null

    init {
        App.applicationComponent!!.inject(this)
    }

    private val isAdmin: Boolean
        get() = chat.role == ParticipantType.ADMIN

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.firstAttach()
        showGroupInfo()
        viewState.updateItems(prepareItems())
        subscribeOnNewFullChat()
        // The members kept on the device are shown at once, then the chat and the list are taken from the server.
        RxUtil.unsubscribe(participantsDisposable)
        participantsDisposable = dataManager.getChatParticipants(chat.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    participants.clear()
                    participants.addAll(it)
                    viewState.updateItems(prepareItems())
                    updateParticipant()
                }, { updateParticipant() })
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(participantsDisposable)
        RxUtil.unsubscribe(chatInfoDisposable)
        RxUtil.unsubscribe(newFullChatDisposable)
        RxUtil.unsubscribe(editDisposable)
        RxUtil.unsubscribe(photoDisposable)
        RxUtil.unsubscribe(muteDisposable)
        RxUtil.unsubscribe(deleteParticipantDisposable)
        RxUtil.unsubscribe(userDisposable)
        RxUtil.unsubscribe(exitDisposable)
    }

    fun updateParticipant() {
        viewState.showProgressUpdatePacricipants(true)
        getChatInfo()
        loadParticipants(0)
    }

    /**
     * The first tap opens edit mode; the second saves a changed name and closes it. A blank or
     * unchanged name is not sent, and the old one is shown again.
     */
    fun changeEditMode(name: String) {
        if (!isAdmin) return
        if (!editMode) {
            editMode = true
            viewState.setEditMode(true)
            return
        }
        val newName = name.trim()
        if (newName.isEmpty() || newName == chat.name) {
            editMode = false
            viewState.setEditMode(false)
            showGroupInfo()
            return
        }
        viewState.onProgress(true, null)
        RxUtil.unsubscribe(editDisposable)
        editDisposable = dataManager.editGroupChatInfo(chat.id, null, newName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    chat.name = newName
                    editMode = false
                    viewState.onProgress(false, null)
                    viewState.setEditMode(false)
                    showGroupInfo()
                }, {
                    viewState.onProgress(false, null)
                    viewState.onError(resources.getString(R.string.err_error))
                })
    }

    /**
     * The avatar uploaded by the crop screen becomes the group's avatar.
     */
    fun updPhoto(url: String) {
        if (!isAdmin) return
        RxUtil.unsubscribe(photoDisposable)
        photoDisposable = dataManager.editGroupChatInfo(chat.id, url, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    chat.avatarUrl = url
                    viewState.updPhoto(url)
                }, { viewState.onError(resources.getString(R.string.err_error)) })
    }

    fun onPhotoSelected(url: String) {
        viewState.onPhotoSelected(url)
    }

    fun showAddMembersView() {
        viewState.showAddMembersView(chat)
    }

    fun showSharedMedia() {
        viewState.showSharedMedia(chat)
    }

    /**
     * The switch shows notifications on, so a muted chat is one with the switch off.
     */
    fun muteChat(enable: Boolean) {
        RxUtil.unsubscribe(muteDisposable)
        muteDisposable = dataManager.muteAndNotifyChat(chat.id, !enable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    chat.mute = !enable
                    viewState.notifyItem(0, notificationItem())
                }, {
                    viewState.notifyItem(0, notificationItem())
                    viewState.onError(resources.getString(R.string.err_error))
                })
    }

    /**
     * Only an admin may remove a member, never himself and never another admin.
     */
    fun requestDeleteParticipant(profileId: String) {
        if (canDelete(participants.firstOrNull { it.userUI.id == profileId })) {
            viewState.onShowDeleteParticipantDialog(true, profileId)
        }
    }

    fun deleteParticipant(id: String) {
        viewState.onShowDeleteParticipantDialog(false, id)
        if (!canDelete(participants.firstOrNull { it.userUI.id == id })) return
        viewState.onProgress(true, null)
        RxUtil.unsubscribe(deleteParticipantDisposable)
        deleteParticipantDisposable = dataManager.deleteParticipant(chat.id, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.onProgress(false, null)
                    if (participants.removeAll { it.userUI.id == id }) {
                        chat.members = maxOf(chat.members - 1, participants.size)
                        showGroupInfo()
                        viewState.updateItems(prepareItems())
                    }
                }, {
                    viewState.onProgress(false, null)
                    viewState.onError(resources.getString(R.string.err_error))
                })
    }

    /**
     * The dialog reports a cancel after either of its buttons, so this may come more than once.
     */
    fun cancelDeleteParticipant(id: String) {
        viewState.onShowDeleteParticipantDialog(false, id)
    }

    /**
     * One's own row opens one's settings; another member's row his profile.
     */
    fun showUserProfile(profileId: String) {
        if (profileId == globalSetting.profileId) {
            viewState.goSettingProfile()
            return
        }
        val participant = participants.firstOrNull { it.userUI.id == profileId }
        if (participant != null) {
            viewState.goToUserProfile(participant.userUI)
            return
        }
        RxUtil.unsubscribe(userDisposable)
        userDisposable = dataManager.searchUserById(profileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewState.goToUserProfile(it) }, { viewState.onError(resources.getString(R.string.err_error)) })
    }

    fun changeWallpapers() {
        viewState.onChangeWallpapers(chat.id, chat.wallpaper)
    }

    /**
     * A member added on the add-member screen joins the list at once.
     */
    fun addParticipant(participant: ParticipantUI) {
        if (participants.any { it.userUI.id == participant.userUI.id }) return
        participants.add(participant)
        viewState.updateItems(prepareItems())
        // The count is the server's: the changed chat it sends may come before or after this
        getChatInfo()
    }

    fun exitAndDeleteChat() {
        viewState.onProgress(true, null)
        RxUtil.unsubscribe(exitDisposable)
        exitDisposable = dataManager.deleteChat(chat.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.onProgress(false, null)
                    viewState.exitFromChat()
                }, {
                    viewState.onProgress(false, null)
                    viewState.onError(resources.getString(R.string.err_error))
                })
    }

    /**
     * Pages through the members until a page brings no one new or all members are listed; the
     * first page replaces the list, the later ones are added to it.
     */
    private fun loadParticipants(skip: Int) {
        RxUtil.unsubscribe(participantsDisposable)
        participantsDisposable = dataManager.getAndUpdateChatParticipants(chat.id, skip)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ page ->
                    if (skip == 0) participants.clear()
                    val fresh = page.filter { p -> participants.none { it.userUI.id == p.userUI.id } }
                    participants.addAll(fresh)
                    if (skip == 0) {
                        viewState.updateItems(prepareItems())
                    } else if (fresh.isNotEmpty()) {
                        viewState.addItems(fresh.map { participantItem(it) }.toMutableList())
                    }
                    if (fresh.isNotEmpty() && participants.size < chat.members) {
                        loadParticipants(participants.size)
                    } else {
                        viewState.showProgressUpdatePacricipants(false)
                    }
                }, {
                    viewState.showProgressUpdatePacricipants(false)
                    viewState.onError(resources.getString(R.string.err_error))
                })
    }

    private fun getChatInfo() {
        RxUtil.unsubscribe(chatInfoDisposable)
        chatInfoDisposable = dataManager.getAndUpdateChatInfo(chat.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onChat(it) }, {})
    }

    private fun subscribeOnNewFullChat() {
        RxUtil.unsubscribe(newFullChatDisposable)
        newFullChatDisposable = dataManager.subscribeOnNewFullChat()
                .filter { it.id == chat.id }
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onChat(it) }, {})
    }

    private fun onChat(newChat: ChatUI) {
        chat = newChat
        showGroupInfo()
        viewState.updateItems(prepareItems())
    }

    private fun showGroupInfo() {
        viewState.setGroupInfo(chat.avatarUrl, chat.name ?: "", chat.type, chat.members)
        viewState.setAdminMode(isAdmin)
    }

    private fun canDelete(participant: ParticipantUI?) =
            isAdmin && participant != null && participant.type == ParticipantType.USER &&
                    participant.userUI.id != globalSetting.profileId

    /**
     * The rows come first, in a fixed order (muteChat updates row 0), then the members.
     */
    private fun prepareItems(): MutableList<BaseChatAdapterItem<String>> {
        val items = mutableListOf(notificationItem())
        items.add(BaseChatAdapterItem(
                SettingUI(TYPE_SHARED_MEDIA, resources.getString(R.string.text_shared_media), true, false, ""),
                resources.getInteger(R.integer.group_info_shared_media), null))
        // wallpapers and correspondence_wallpapers are parallel: the stored tag at index i shows
        // the label at index i.
        val wallpapers = resources.getStringArray(R.array.wallpapers)
        val index = resources.getStringArray(R.array.correspondence_wallpapers).indexOf(chat.wallpaper)
        items.add(BaseChatAdapterItem(
                SettingUI(TYPE_CHANGE_WALLPAPERS, resources.getString(R.string.text_change_wallpapers), true, false,
                        if (index != -1) wallpapers[index] else ""),
                resources.getInteger(R.integer.group_info_change_wallpapers), null))
        items.add(BaseChatAdapterItem(
                SettingUI(TYPE_ADD_MEMBER, resources.getString(R.string.text_add_members), true, false, ""),
                resources.getInteger(R.integer.group_info_add_member), null))
        participants.mapTo(items) { participantItem(it) }
        return items
    }

    private fun notificationItem() =
            BaseChatAdapterItem<String>(
                    SettingUI(TYPE_NOTIFICATION, resources.getString(R.string.text_notifications), true, !chat.mute, ""),
                    resources.getInteger(R.integer.group_info_notification), null)

    /**
     * An admin's row carries the admin star; a member an admin may remove carries the delete
     * button. The adapter shows either only on a deletable user.
     */
    private fun participantItem(participant: ParticipantUI): BaseChatAdapterItem<String> {
        val user = participant.userUI
        user.deletable = participant.type == ParticipantType.ADMIN || canDelete(participant)
        user.online = Utils.isOnline(user.lastSeen, dataManager.getServerTime())
        return BaseChatAdapterItem(participant, resources.getInteger(R.integer.group_info_profile), user.id)
    }
}
