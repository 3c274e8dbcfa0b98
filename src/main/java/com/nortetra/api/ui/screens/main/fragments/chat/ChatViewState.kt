/*
 * Records each ChatView call the presenter makes and forwards it to the views attached right now,
 * so that a view attached later can be brought up to date. Each override wraps its arguments in a
 * command object and hands it to the shared command queue through beforeApply. It then calls the
 * same method on each attached view and finally calls afterApply. The strategy given to each
 * command's constructor decides what the queue keeps. AddToEndSingleStrategy keeps only the newest
 * command of its kind, while OneExecutionStateStrategy keeps a command only until it has run on a
 * view.
 */
package com.nortetra.api.ui.screens.main.fragments.chat

import android.support.v7.util.DiffUtil
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.nortetra.api.data.remote.http.models.ChatType
import com.nortetra.api.data.ui.models.BaseChatAdapterItem
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.MediaMessagePackUI
import com.nortetra.api.data.ui.models.MessageUI
import com.nortetra.api.data.ui.models.UserUI
import com.nortetra.api.ui.screens.main.fragments.sendmessage.SendMessageFragment
import java.util.concurrent.CopyOnWriteArrayList

/**
 * mViews and mViewCommands come from MvpViewState: the first holds the attached views, and the
 * second holds the queue that is replayed into a view when it attaches. Every override below uses
 * the same order of steps, and replay depends on that order, so a new method should copy it
 * exactly.
 */
class `ChatView$$State`  : MvpViewState<ChatView>(), ChatView {
    override fun setAdapterList(messageList: CopyOnWriteArrayList<BaseChatAdapterItem<Long>>) {
        val command_setAdapterList = SetAdapterListCommand(messageList)
        // The command is queued before the view check, so a call made while no view is attached is
        // not lost. Here AddToEndSingleStrategy drops any earlier setAdapterList command, so only
        // the latest list reaches a view that attaches later.
        mViewCommands.beforeApply(command_setAdapterList)

        // With no view attached, the method returns before afterApply. For one-execution commands
        // this matters: they stay queued and run once on the next attach instead of being thrown
        // away.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            // The list passed on is the same instance stored in the command, so a replay delivers
            // that list with any changes made to it after this call.
            view.setAdapterList(messageList)
        }

        // For AddToEndSingleStrategy, afterApply leaves the command in place, so it is replayed
        // again on every later attach.
        mViewCommands.afterApply(command_setAdapterList)
    }

    /**
     * Queued as its own kind, apart from setAdapterList, so the queue keeps the newest of each; on
     * attach they run in the order in which they were last queued.
     */
    override fun setMessages(messages: List<BaseChatAdapterItem<Long>>) {
        val command_setMessages = SetMessagesCommand(messages)
        mViewCommands.beforeApply(command_setMessages)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setMessages(messages)
        }

        mViewCommands.afterApply(command_setMessages)
    }

    /**
     * One-execution: afterApply below removes the command once the attached views have run it, so
     * the fragment is added once and not again when the view is recreated; with no view attached
     * it waits in the queue for the next attach.
     */
    override fun addSendMessageFragment(show: Boolean, sendMessageFragment: SendMessageFragment) {
        val command_addSendMessageFragment = AddSendMessageFragmentCommand(show, sendMessageFragment)
        mViewCommands.beforeApply(command_addSendMessageFragment)

        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.addSendMessageFragment(show = show, sendMessageFragment = sendMessageFragment)
        }

        mViewCommands.afterApply(command_addSendMessageFragment)
    }

    /**
     * Leaving the chat is one-execution, so a recreated view does not leave again because of
     * replay; a call made while detached is delivered on the next attach.
     */
    override fun leaveFromChat() {
        val command_leaveFromChat = LeaveFromChatCommand()
        mViewCommands.beforeApply(command_leaveFromChat)

        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.leaveFromChat()
        }

        mViewCommands.afterApply(command_leaveFromChat)
    }

    /**
     * Opening a profile, like opening the chat info below, is one-execution: it happens once
     * instead of every time the screen is rebuilt.
     */
    override fun showUserProfile(user: UserUI) {
        val command_showUserProfile = ShowUserProfileCommand(user)
        mViewCommands.beforeApply(command_showUserProfile)

        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.showUserProfile(user)
        }

        mViewCommands.afterApply(command_showUserProfile)
    }

    /**
     * ChatView declares no strategy on this method, so it takes the interface-wide
     * AddToEndSingleStrategy and the last forward state persists. Example: forwardMessage(true, m)
     * followed by forwardMessage(false, null) leaves only the second command, so a newly attached
     * view ends in the not-forwarding state.
     */
    override fun forwardMessage(forward: Boolean, message: MessageUI?) {
        val command_forwardMessage = ForwardMessageCommand(forward, message)
        mViewCommands.beforeApply(command_forwardMessage)

        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.forwardMessage(forward, message)
        }

        mViewCommands.afterApply(command_forwardMessage)
    }

    override fun showChatInfo(chat: ChatUI) {
        val command_showChatInfo = ShowChatInfoCommand(chat)
        mViewCommands.beforeApply(command_showChatInfo)

        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.showChatInfo(chat)
        }

        mViewCommands.afterApply(command_showChatInfo)
    }

    /**
     * The header fields (info text, wallpaper, avatar and name) are each queued as a separate
     * kind, so a newly attached view receives the latest value of every field rather than the
     * whole history.
     */
    override fun setChatInfo(info: String) {
        val command_setChatInfo = SetChatInfoCommand(info)
        mViewCommands.beforeApply(command_setChatInfo)

        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.setChatInfo(info)
        }

        mViewCommands.afterApply(command_setChatInfo)
    }

    override fun setChatWallpaper(resourceId: Int) {
        val command_setChatWallpaper = SetChatWallpaperCommand(resourceId)
        mViewCommands.beforeApply(command_setChatWallpaper)

        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.setChatWallpaper(resourceId)
        }

        mViewCommands.afterApply(command_setChatWallpaper)
    }

    /**
     * avatarUrl may be null; it is stored and replayed as null, and the view decides how to handle
     * it.
     */
    override fun setChatAvatar(avatarUrl: String?, chatType: ChatType) {
        val command_setChatAvatar = SetChatAvatarCommand(avatarUrl, chatType)
        mViewCommands.beforeApply(command_setChatAvatar)

        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.setChatAvatar(avatarUrl, chatType)
        }

        mViewCommands.afterApply(command_setChatAvatar)
    }

    override fun setChatName(name: String) {
        val command_setChatName = SetChatNameCommand(name)
        mViewCommands.beforeApply(command_setChatName)

        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.setChatName(name)
        }

        mViewCommands.afterApply(command_setChatName)
    }

    /**
     * Only the latest refreshing flag is kept: after updateMessages(true) and then
     * updateMessages(false), a newly attached view sees only false.
     */
    override fun updateMessages(refreshing: Boolean) {
        val command_updateMessages = UpdateMessagesCommand(refreshing)
        mViewCommands.beforeApply(command_updateMessages)

        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.updateMessages(refreshing)
        }

        mViewCommands.afterApply(command_updateMessages)
    }

    /**
     * Progress updates are one-execution: while no view is attached each call is queued
     * separately, and on attach all of them replay in call order and are then dropped. Example:
     * updateDownload(4), updateDownload(4), updateDownload(7) with no view gives three commands,
     * replayed as 4, 4, 7.
     */
    override fun updateDownload(pos: Int) {
        val command_updateDownload = UpdateDownloadCommand(pos)
        mViewCommands.beforeApply(command_updateDownload)

        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.updateDownload(pos)
        }

        mViewCommands.afterApply(command_updateDownload)
    }

    /**
     * Handled the same way as updateDownload, one-execution and replayed in order, but forwarded
     * to the upload progress.
     */
    override fun updateUpload(pos: Int) {
        val command_updateUpload = UpdateUploadCommand(pos)
        mViewCommands.beforeApply(command_updateUpload)

        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.updateUpload(pos)
        }

        mViewCommands.afterApply(command_updateUpload)
    }

    /**
     * Handled the same way for playback progress; pos is passed through unchanged.
     */
    override fun updatePlayProgress(pos: Int) {
        val command_updatePlayProgress = UpdatePlayProgressCommand(pos)
        mViewCommands.beforeApply(command_updatePlayProgress)

        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.updatePlayProgress(pos)
        }

        mViewCommands.afterApply(command_updatePlayProgress)
    }

    /**
     * Kept with AddToEndSingleStrategy, so if the last call was show = true, the media viewer is
     * shown again with the same message and transitionName whenever a view attaches; a later call
     * with show = false replaces it.
     */
    override fun showMediaViewer(show: Boolean, message: MessageUI?, transitionName: String) {
        val command_showMediaViewer = ShowMediaViewerCommand(show, message, transitionName)
        mViewCommands.beforeApply(command_showMediaViewer)

        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.showMediaViewer(show, message, transitionName)
        }

        mViewCommands.afterApply(command_showMediaViewer)
    }

    /**
     * One-execution: the removal at pos runs once on each attached view. If queued while detached,
     * it replays in order with the other queued commands, so pos is applied to whatever state the
     * view reached at that point in the replay.
     */
    override fun deleteItem(pos: Int) {
        val command_deleteItem = DeleteItemCommand(pos)
        mViewCommands.beforeApply(command_deleteItem)

        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.deleteItem(pos)
        }

        mViewCommands.afterApply(command_deleteItem)
    }

    /**
     * This flag and the next two keep only their latest value, so a recreated view shows or hides
     * the no-activity view, the loading progress and the spam notice as last requested.
     */
    override fun showNoActivityView(show: Boolean) {
        val command_showNoActivityView = ShowNoActivityViewCommand(show)
        mViewCommands.beforeApply(command_showNoActivityView)

        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.showNoActivityView(show)
        }

        mViewCommands.afterApply(command_showNoActivityView)
    }

    override fun showProgressLoadMessages(show: Boolean) {
        val command_showProgressLoadMessages = ShowProgressLoadMessagesCommand(show)
        mViewCommands.beforeApply(command_showProgressLoadMessages)

        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.showProgressLoadMessages(show)
        }

        mViewCommands.afterApply(command_showProgressLoadMessages)
    }

    /**
     * Both flags travel in one command, so the replayed state always pairs show and addContacts
     * from the same call.
     */
    override fun showReportSpam(show: Boolean, addContacts: Boolean) {
        val command_showReportSpam = ShowReportSpamCommand(show, addContacts)
        mViewCommands.beforeApply(command_showReportSpam)

        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.showReportSpam(show, addContacts)
        }

        mViewCommands.afterApply(command_showReportSpam)
    }

    /**
     * One-execution: the bottom control for messageId opens once and is not reopened by replay
     * after the view is rebuilt; the command keeps a reference to settingSet until it runs.
     */
    override fun showBottomMessageControl(show: Boolean, messageId: String, settingSet: Set<Int>) {
        val command_showBottomMessageControl = ShowBottomMessageControlCommand(show, messageId, settingSet)
        mViewCommands.beforeApply(command_showBottomMessageControl)

        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.showBottomMessageControl(show, messageId, settingSet)
        }

        mViewCommands.afterApply(command_showBottomMessageControl)
    }

    /**
     * Scrolling is one-execution, so replay does not scroll a recreated view again.
     */
    override fun scrollToEnd() {
        val command_scrollToEnd = ScrollToEndCommand()
        mViewCommands.beforeApply(command_scrollToEnd)

        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.scrollToEnd()
        }

        mViewCommands.afterApply(command_scrollToEnd)
    }

    /**
     * offset has no default here: the default of 0 comes from the ChatView declaration, so a
     * caller that omits it reaches this override with 0. The DiffUtil.DiffResult stays held by the
     * queued command until a view applies it.
     */
    override fun dispatchUpdate(diff: DiffUtil.DiffResult, scrollToPos: Int, offset: Int) {
        val command_dispatchUpdate = DispatchUpdateCommand(diff, scrollToPos, offset)
        mViewCommands.beforeApply(command_dispatchUpdate)

        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.dispatchUpdate(diff, scrollToPos, offset)
        }

        mViewCommands.afterApply(command_dispatchUpdate)
    }

    /**
     * The defaults for offset, toTop and highLightItem (0, false, false) likewise come from the
     * interface; all four values are captured, so a call made while detached replays with the same
     * arguments.
     */
    override fun scrollToPosition(position: Int, offset: Int, toTop: Boolean, highLightItem: Boolean) {
        val command_scrollToPosition = ScrollToPositionCommand(position, offset, toTop, highLightItem)
        mViewCommands.beforeApply(command_scrollToPosition)

        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.scrollToPosition(position, offset, toTop, highLightItem)
        }

        mViewCommands.afterApply(command_scrollToPosition)
    }

    /**
     * Kept like showMediaViewer: the latest show flag, message and startPos are replayed, so the
     * message viewer stays open when the view is recreated until a call with show = false arrives.
     */
    override fun showMessageViewer(show: Boolean, message: MessageUI?, startPos: Int) {
        val command_showMessageViewer = ShowMessageViewerCommand(show, message, startPos)
        mViewCommands.beforeApply(command_showMessageViewer)

        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.showMessageViewer(show, message, startPos)
        }

        mViewCommands.afterApply(command_showMessageViewer)
    }

    /**
     * Only the latest hide flag is kept and replayed.
     */
    override fun hideOpponent(hide: Boolean) {
        val command_hideOpponent = HideOpponentCommand(hide)
        mViewCommands.beforeApply(command_hideOpponent)

        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.hideOpponent(hide)
        }

        mViewCommands.afterApply(command_hideOpponent)
    }

    /**
     * One-execution: each media pack is delivered once; packs sent while detached all queue up and
     * reach the next view in the order they were sent.
     */
    override fun getMediaMessages(pack: MediaMessagePackUI) {
        val command_getMediaMessages = GetMediaMessagesCommand(pack)
        mViewCommands.beforeApply(command_getMediaMessages)

        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.getMediaMessages(pack)
        }

        mViewCommands.afterApply(command_getMediaMessages)
    }

    /**
     * One-execution, so an event text already shown is not replayed after the view is recreated;
     * show and text always come from the same call.
     */
    override fun updateChatUserEvents(show: Boolean, text: String) {
        val command_updateChatUserEvents = UpdateChatUserEventsCommand(show, text)
        mViewCommands.beforeApply(command_updateChatUserEvents)

        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.updateChatUserEvents(show, text)
        }

        mViewCommands.afterApply(command_updateChatUserEvents)
    }

    /**
     * One-execution, so an info message appears once rather than on every attach.
     */
    override fun onInfo(text: String) {
        val command_onInfo = OnInfoCommand(text)
        mViewCommands.beforeApply(command_onInfo)

        if(mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews){
            view.onInfo(text)
        }

        mViewCommands.afterApply(command_onInfo)
    }

    /**
     * Each command keeps the arguments of one call and repeats that call in apply, which the queue
     * invokes on replay. The first constructor argument is the command's tag and the second is its
     * strategy, which matches the strategy on the ChatView method and decides how long the command
     * stays queued.
     */
    inner class SetAdapterListCommand(val messageList: CopyOnWriteArrayList<BaseChatAdapterItem<Long>>) : ViewCommand<ChatView>("setAdapterList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ChatView) {
            view.setAdapterList(messageList)
        }
    }

    inner class SetMessagesCommand(val messages: List<BaseChatAdapterItem<Long>>) : ViewCommand<ChatView>("setMessages", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ChatView) {
            view.setMessages(messages)
        }
    }

    /**
     * Holds the SendMessageFragment itself, which stays referenced for as long as the command is
     * queued.
     */
    inner class AddSendMessageFragmentCommand(val show: Boolean, val sendMessageFragment: SendMessageFragment) : ViewCommand<ChatView>("addSendMessageFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ChatView) {
            view.addSendMessageFragment(show = show, sendMessageFragment = sendMessageFragment)
        }
    }

    inner class LeaveFromChatCommand : ViewCommand<ChatView>("leaveFromChat", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ChatView) {
            view.leaveFromChat()
        }
    }

    inner class ShowUserProfileCommand(val user: UserUI) : ViewCommand<ChatView>("showUserProfile", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ChatView) {
            view.showUserProfile(user)
        }
    }

    /**
     * Uses AddToEndSingleStrategy to match the interface-wide default that forwardMessage
     * inherits.
     */
    inner class ForwardMessageCommand(val forward: Boolean, val message: MessageUI?) : ViewCommand<ChatView>("forwardMessage", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ChatView) {
            view.forwardMessage(forward, message)
        }
    }

    inner class ShowChatInfoCommand(val chat: ChatUI) : ViewCommand<ChatView>("showChatInfo", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ChatView) {
            view.showChatInfo(chat)
        }
    }

    inner class SetChatInfoCommand(val info: String) : ViewCommand<ChatView>("setChatInfo", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ChatView) {
            view.setChatInfo(info)
        }
    }

    inner class SetChatWallpaperCommand(val resourceId: Int) : ViewCommand<ChatView>("setChatWallpaper", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ChatView) {
            view.setChatWallpaper(resourceId)
        }
    }

    inner class SetChatAvatarCommand(val avatarUrl: String?, val chatType: ChatType) : ViewCommand<ChatView>("setChatAvatar", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ChatView) {
            view.setChatAvatar(avatarUrl, chatType)
        }
    }

    inner class SetChatNameCommand(val name: String) : ViewCommand<ChatView>("setChatName", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ChatView) {
            view.setChatName(name)
        }
    }

    inner class UpdateMessagesCommand(val refreshing: Boolean) : ViewCommand<ChatView>("updateMessages", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ChatView) {
            view.updateMessages(refreshing)
        }
    }

    inner class UpdateDownloadCommand(val pos: Int) : ViewCommand<ChatView>("updateDownload", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ChatView) {
            view.updateDownload(pos)
        }
    }

    inner class UpdateUploadCommand(val pos: Int) : ViewCommand<ChatView>("updateUpload", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ChatView) {
            view.updateUpload(pos)
        }
    }

    inner class UpdatePlayProgressCommand(val pos: Int) : ViewCommand<ChatView>("updatePlayProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ChatView) {
            view.updatePlayProgress(pos)
        }
    }

    /**
     * The strategy matches the interface default, which is why the viewer's open state is restored
     * when the view is recreated.
     */
    inner class ShowMediaViewerCommand(val show: Boolean, val message: MessageUI?, val transitionName: String) : ViewCommand<ChatView>("showMediaViewer", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ChatView) {
            view.showMediaViewer(show, message, transitionName)
        }
    }

    inner class DeleteItemCommand(val pos: Int) : ViewCommand<ChatView>("deleteItem", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ChatView) {
            view.deleteItem(pos)
        }
    }

    inner class ShowNoActivityViewCommand(val show: Boolean) : ViewCommand<ChatView>("showNoActivityView", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ChatView) {
            view.showNoActivityView(show)
        }
    }

    inner class ShowProgressLoadMessagesCommand(val show: Boolean) : ViewCommand<ChatView>("showProgressLoadMessages", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ChatView) {
            view.showProgressLoadMessages(show)
        }
    }

    inner class ShowReportSpamCommand(val show: Boolean, val addContacts: Boolean) : ViewCommand<ChatView>("showReportSpam", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ChatView) {
            view.showReportSpam(show, addContacts)
        }
    }

    inner class ShowBottomMessageControlCommand(val show: Boolean, val messageId: String, val settingSet: Set<Int>) : ViewCommand<ChatView>("showBottomMessageControl", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ChatView) {
            view.showBottomMessageControl(show, messageId, settingSet)
        }
    }

    inner class ScrollToEndCommand : ViewCommand<ChatView>("scrollToEnd", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ChatView) {
            view.scrollToEnd()
        }
    }

    /**
     * Carries the DiffUtil result together with the scroll target, so the list change and the
     * scroll are applied as one step, in that order.
     */
    inner class DispatchUpdateCommand(val diff: DiffUtil.DiffResult, val scrollToPos: Int, val offset: Int) : ViewCommand<ChatView>("dispatchUpdate", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ChatView) {
            view.dispatchUpdate(diff, scrollToPos, offset)
        }
    }

    /**
     * offset is always passed explicitly here, because defaults are filled in at the call to the
     * interface method.
     */
    inner class ScrollToPositionCommand(val position: Int, val offset: Int, val toTop: Boolean, val highLightItem: Boolean) : ViewCommand<ChatView>("scrollToPosition", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ChatView) {
            view.scrollToPosition(position, offset, toTop, highLightItem)
        }
    }

    inner class ShowMessageViewerCommand(val show: Boolean, val message: MessageUI?, val startPos: Int) : ViewCommand<ChatView>("showMessageViewer", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ChatView) {
            view.showMessageViewer(show, message, startPos)
        }
    }

    inner class HideOpponentCommand(val hide: Boolean) : ViewCommand<ChatView>("hideOpponent", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ChatView) {
            view.hideOpponent(hide)
        }
    }

    /**
     * Holds the pack until it has been applied once.
     */
    inner class GetMediaMessagesCommand(val pack: MediaMessagePackUI) : ViewCommand<ChatView>("getMediaMessages", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ChatView) {
            view.getMediaMessages(pack)
        }
    }

    inner class UpdateChatUserEventsCommand(val show: Boolean, val text: String) : ViewCommand<ChatView>("updateChatUserEvents", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ChatView) {
            view.updateChatUserEvents(show, text)
        }
    }

    /**
     * Like the other one-execution commands, it is removed from the queue after it has run on a
     * view.
     */
    inner class OnInfoCommand(val text: String) : ViewCommand<ChatView>("onInfo", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ChatView) {
            view.onInfo(text)
        }
    }

}
