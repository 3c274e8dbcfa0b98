/*
 * Records every call made on SendMessageView and forwards it to the views attached at that moment,
 * so a presenter can drive the screen even while no view is bound. Each override wraps its
 * arguments in a matching inner command and passes it to mViewCommands.beforeApply, which lets
 * that command's strategy update the stored queue. It then calls the same method on every attached
 * view and finishes with afterApply. Each command uses the same strategy that SendMessageView
 * annotates for that method: AddToEndSingleStrategy for state that lasts until it is replaced, and
 * OneExecutionStateStrategy for one-off events.
 */
package com.nortetra.api.ui.screens.main.fragments.sendmessage

import android.app.Fragment
import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.nortetra.api.data.ui.models.DraftUI
import com.nortetra.api.data.ui.models.MessageUI
import com.nortetra.api.data.ui.models.ProductUI
import com.nortetra.api.data.ui.models.WordUI
import java.util.HashMap

/**
 * Сохраняет команды для SendMessageView и передаёт их подключённым видам
 */
class `SendMessageView$$State` : MvpViewState<SendMessageView>(), SendMessageView {
    /**
     * Every override below follows this order. beforeApply comes first, so the command is queued
     * even when no view is attached. With AddToEndSingleStrategy, calling showKeyboardLayout(true)
     * and then showKeyboardLayout(false) while detached leaves only the false command, so a view
     * that attaches afterwards receives just showKeyboardLayout(false).
     */
    override fun showKeyboardLayout(show: Boolean) {
        val command = ShowKeyboardLayoutCommand(show)
        this.mViewCommands.beforeApply(command)
        val views = this.mViews
        // With no view attached, there is nobody to call now, so the method returns before
        // afterApply and the queued command waits for the next attach.
        if (views == null || views.isEmpty()) {
            return
        }

        var iterator: Iterator<SendMessageView?> = this.mViews.iterator()

        while (iterator.hasNext()) {
            val view = iterator.next()
            // Each attached view receives exactly the arguments the command was built from, so
            // live views and views restored later from the queue see the same values.
            view!!.showKeyboardLayout(show)
        }

        // afterApply lets the strategy clean up once the attached views have handled the command.
        // OneExecutionStateStrategy uses this step to drop the command so it is not delivered
        // again.
        this.mViewCommands.afterApply(command)
    }

    /**
     * Keyboard visibility is stored state: only the most recent show value stays queued, so a
     * reattached view restores whichever visibility was requested last.
     */
    override fun showKeyboard(show: Boolean) {
        val command = ShowKeyboardCommand(show)
        this.mViewCommands.beforeApply(command)
        val views = this.mViews
        if (views == null || views.isEmpty()) {
            return
        }

        var iterator: Iterator<SendMessageView?> = this.mViews.iterator()

        while (iterator.hasNext()) {
            val view = iterator.next()
            view!!.showKeyboard(show)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * The height is a one-off event. If no view is attached, the early return leaves the command
     * queued, so the first view to attach receives it before the strategy removes it.
     */
    override fun initKeyboardHeight(height: Int) {
        val command = InitKeyboardHeightCommand(height)
        this.mViewCommands.beforeApply(command)
        val views = this.mViews
        if (views == null || views.isEmpty()) {
            return
        }

        var iterator: Iterator<SendMessageView?> = this.mViews.iterator()

        while (iterator.hasNext()) {
            val view = iterator.next()
            view!!.initKeyboardHeight(height)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Only the latest reply state is kept. A null messageUI is stored and forwarded unchanged, and
     * each view decides what it means together with show.
     */
    override fun showReplyMessage(show: Boolean, replyIndent: Boolean, messageUI: MessageUI?) {
        val command = ShowReplyMessageCommand(show, replyIndent, messageUI)
        this.mViewCommands.beforeApply(command)
        val views = this.mViews
        if (views == null || views.isEmpty()) {
            return
        }

        var iterator: Iterator<SendMessageView?> = this.mViews.iterator()

        while (iterator.hasNext()) {
            val view = iterator.next()
            view!!.showReplyMessage(show, replyIndent, messageUI)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Edit mode is stored state like the reply preview, so a view that attaches later still
     * receives the last showEditMessage call with its possibly null messageUI.
     */
    override fun showEditMessage(show: Boolean, messageUI: MessageUI?) {
        val command = ShowEditMessageCommand(show, messageUI)
        this.mViewCommands.beforeApply(command)
        val views = this.mViews
        if (views == null || views.isEmpty()) {
            return
        }

        var iterator: Iterator<SendMessageView?> = this.mViews.iterator()

        while (iterator.hasNext()) {
            val view = iterator.next()
            view!!.showEditMessage(show, messageUI)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * One-shot command: it reaches the views attached now, or the first view that attaches if none
     * are attached now, and is not kept as screen state.
     */
    override fun handleFakeLayout(show: Boolean) {
        val command = HandleFakeLayoutCommand(show)
        this.mViewCommands.beforeApply(command)
        val views = this.mViews
        if (views == null || views.isEmpty()) {
            return
        }

        var iterator: Iterator<SendMessageView?> = this.mViews.iterator()

        while (iterator.hasNext()) {
            val view = iterator.next()
            view!!.handleFakeLayout(show)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * This command carries no data. Because one-execution commands are appended without removing
     * earlier ones, three calls made while detached stay queued as three commands, and each is
     * delivered once.
     */
    override fun checkTextIsEmpty() {
        val command = CheckTextIsEmptyCommand()
        this.mViewCommands.beforeApply(command)
        val views = this.mViews
        if (views == null || views.isEmpty()) {
            return
        }

        var iterator: Iterator<SendMessageView?> = this.mViews.iterator()

        while (iterator.hasNext()) {
            val view = iterator.next()
            view!!.checkTextIsEmpty()
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Only the last count survives in the queue. Counts 1, 2 and 3 sent while detached are
     * replayed as a single updateAttachMediaCount(3).
     */
    override fun updateAttachMediaCount(count: Int) {
        val command = UpdateAttachMediaCountCommand(count)
        this.mViewCommands.beforeApply(command)
        val views = this.mViews
        if (views == null || views.isEmpty()) {
            return
        }

        var iterator: Iterator<SendMessageView?> = this.mViews.iterator()

        while (iterator.hasNext()) {
            val view = iterator.next()
            view!!.updateAttachMediaCount(count)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * The queued command holds the Fragment reference, which may be null, and the type until
     * another onAddAttachmentFragment call replaces it, because the strategy keeps one command of
     * this class.
     */
    override fun onAddAttachmentFragment(attachmentFragment: Fragment?, type: Int) {
        val command = OnAddAttachmentFragmentCommand(attachmentFragment, type)
        this.mViewCommands.beforeApply(command)
        val views = this.mViews
        if (views == null || views.isEmpty()) {
            return
        }

        var iterator: Iterator<SendMessageView?> = this.mViews.iterator()

        while (iterator.hasNext()) {
            val view = iterator.next()
            view!!.onAddAttachmentFragment(attachmentFragment, type)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Navigation to the shop is one-shot, so reattaching the view does not open the shop a second
     * time once the command has been applied.
     */
    override fun goToTheStickerShop(productUI: ProductUI) {
        val command = GoToTheStickerShopCommand(productUI)
        this.mViewCommands.beforeApply(command)
        val views = this.mViews
        if (views == null || views.isEmpty()) {
            return
        }

        var iterator: Iterator<SendMessageView?> = this.mViews.iterator()

        while (iterator.hasNext()) {
            val view = iterator.next()
            view!!.goToTheStickerShop(productUI)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * The draft is delivered once. A view that attaches after the command has been applied does
     * not receive the draft again from this queue.
     */
    override fun onDraft(draft: DraftUI) {
        val command = OnDraftCommand(draft)
        this.mViewCommands.beforeApply(command)
        val views = this.mViews
        if (views == null || views.isEmpty()) {
            return
        }

        var iterator: Iterator<SendMessageView?> = this.mViews.iterator()

        while (iterator.hasNext()) {
            val view = iterator.next()
            view!!.onDraft(draft)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Clearing the input field is an event rather than state, so the command is removed after it
     * has been applied.
     */
    override fun clearEditTextField() {
        val command = ClearEditTextFieldCommand()
        this.mViewCommands.beforeApply(command)
        val views = this.mViews
        if (views == null || views.isEmpty()) {
            return
        }

        var iterator: Iterator<SendMessageView?> = this.mViews.iterator()

        while (iterator.hasNext()) {
            val view = iterator.next()
            view!!.clearEditTextField()
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * If an error arrives while no view is attached, the early return keeps it queued, so it is
     * shown once when a view attaches and then dropped.
     */
    override fun onError(msg: String) {
        val command = OnErrorCommand(msg)
        this.mViewCommands.beforeApply(command)
        val views = this.mViews
        // Skipping afterApply here keeps this one-execution command queued; reaching afterApply is
        // what removes it.
        if (views == null || views.isEmpty()) {
            return
        }

        var iterator: Iterator<SendMessageView?> = this.mViews.iterator()

        while (iterator.hasNext()) {
            val view = iterator.next()
            view!!.onError(msg)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Showing and hiding both use the one-execution strategy, so showProgressDialog(true, msg)
     * followed by showProgressDialog(false, msg) while detached are both replayed in that order.
     */
    override fun showProgressDialog(show: Boolean, msg: String) {
        val command = ShowProgressDialogCommand(show, msg)
        this.mViewCommands.beforeApply(command)
        val views = this.mViews
        if (views == null || views.isEmpty()) {
            return
        }

        var iterator: Iterator<SendMessageView?> = this.mViews.iterator()

        while (iterator.hasNext()) {
            val view = iterator.next()
            view!!.showProgressDialog(show, msg)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * This is a command class of its own, separate from ShowReplyMessageCommand, which also
     * carries a replyIndent value. Each class keeps its own latest command, and the two are
     * replayed in the order they were last queued.
     */
    override fun setReplyIndent(replyIndent: Boolean) {
        val command = SetReplyIndentCommand(replyIndent)
        this.mViewCommands.beforeApply(command)
        val views = this.mViews
        if (views == null || views.isEmpty()) {
            return
        }

        var iterator: Iterator<SendMessageView?> = this.mViews.iterator()

        while (iterator.hasNext()) {
            val view = iterator.next()
            view!!.setReplyIndent(replyIndent)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Each found word is a separate event. Several words reported while detached all stay queued
     * and are each delivered once.
     */
    override fun onFoundWord(word: WordUI) {
        val command = OnFoundWordCommand(word)
        this.mViewCommands.beforeApply(command)
        val views = this.mViews
        if (views == null || views.isEmpty()) {
            return
        }

        var iterator: Iterator<SendMessageView?> = this.mViews.iterator()

        while (iterator.hasNext()) {
            val view = iterator.next()
            view!!.onFoundWord(word)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * The command stores the same map object it is given, so any later change the caller makes to
     * that map shows up when the command is replayed.
     */
    override fun changeMenuButtonsState(buttonStates: HashMap<Int, SendMessagePresenter.MenuButtonStateUI>) {
        val command = ChangeMenuButtonsStateCommand(buttonStates)
        this.mViewCommands.beforeApply(command)
        val views = this.mViews
        if (views == null || views.isEmpty()) {
            return
        }

        var iterator: Iterator<SendMessageView?> = this.mViews.iterator()

        while (iterator.hasNext()) {
            val view = iterator.next()
            view!!.changeMenuButtonsState(buttonStates)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * The voice-record mode is stored state, so a reattached view comes back in the last mode that
     * was set.
     */
    override fun changeVoiceRecordMode(voiceRecord: Boolean) {
        val command = ChangeVoiceRecordModeCommand(voiceRecord)
        this.mViewCommands.beforeApply(command)
        val views = this.mViews
        if (views == null || views.isEmpty()) {
            return
        }

        var iterator: Iterator<SendMessageView?> = this.mViews.iterator()

        while (iterator.hasNext()) {
            val view = iterator.next()
            view!!.changeVoiceRecordMode(voiceRecord)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Starting and stopping recording go through the one-execution strategy, so these calls are
     * not restored as state when a view reattaches.
     */
    override fun startVoiceRecord(start: Boolean) {
        val command = StartVoiceRecordCommand(start)
        this.mViewCommands.beforeApply(command)
        val views = this.mViews
        if (views == null || views.isEmpty()) {
            return
        }

        var iterator: Iterator<SendMessageView?> = this.mViews.iterator()

        while (iterator.hasNext()) {
            val view = iterator.next()
            view!!.startVoiceRecord(start)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * The camera request carries the target Uri with the photo or video flag, and it is delivered
     * once so reattaching does not reopen the camera.
     */
    override fun requestCamera(isPhoto: Boolean, uri: Uri) {
        val command = RequestCameraCommand(isPhoto, uri)
        this.mViewCommands.beforeApply(command)
        val views = this.mViews
        if (views == null || views.isEmpty()) {
            return
        }

        var iterator: Iterator<SendMessageView?> = this.mViews.iterator()

        while (iterator.hasNext()) {
            val view = iterator.next()
            view!!.requestCamera(isPhoto, uri)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Ending a recording is a one-shot event with no arguments, removed from the queue after it
     * has been applied.
     */
    override fun endVoiceRecord() {
        val command = EndVoiceRecordCommand()
        this.mViewCommands.beforeApply(command)
        val views = this.mViews
        if (views == null || views.isEmpty()) {
            return
        }

        var iterator: Iterator<SendMessageView?> = this.mViews.iterator()

        while (iterator.hasNext()) {
            val view = iterator.next()
            view!!.endVoiceRecord()
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Every elapsed-time update is its own one-execution command. Updates sent while detached all
     * stay queued and are replayed one by one when a view attaches.
     */
    override fun onRecordTime(time: Long) {
        val command = OnRecordTimeCommand(time)
        this.mViewCommands.beforeApply(command)
        val views = this.mViews
        if (views == null || views.isEmpty()) {
            return
        }

        var iterator: Iterator<SendMessageView?> = this.mViews.iterator()

        while (iterator.hasNext()) {
            val view = iterator.next()
            view!!.onRecordTime(time)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * The first constructor argument names the view method. The strategy class decides how this
     * command is placed in the queue and whether it stays there after it has been applied.
     */
    inner class SetReplyIndentCommand
    (
            val replyIndent: Boolean,
    )
        : ViewCommand<SendMessageView?>("setReplyIndent", AddToEndSingleStrategy::class.java) {

        // apply is what a queued command uses to reach a view attached later: it repeats the
        // original call with the stored arguments.
        override fun apply(view: SendMessageView?) {

            view!!.setReplyIndent(this.replyIndent)

        }
    }

    /**
     * One-execution command holding both the visibility flag and the text, so a replayed show or
     * hide keeps its message.
     */
    inner class ShowProgressDialogCommand
    (
            val show: Boolean,
            val msg: String,
    )
        : ViewCommand<SendMessageView?>("showProgressDialog", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SendMessageView?) {

            view!!.showProgressDialog(this.show, this.msg)

        }
    }

    inner class OnErrorCommand
    (
            val msg: String,
    )
        : ViewCommand<SendMessageView?>("onError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SendMessageView?) {

            view!!.onError(this.msg)

        }
    }

    inner class ClearEditTextFieldCommand
        : ViewCommand<SendMessageView?>("clearEditTextField", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SendMessageView?) {

            view!!.clearEditTextField()

        }
    }

    inner class OnDraftCommand
    (
            val draft: DraftUI,
    )
        : ViewCommand<SendMessageView?>("onDraft", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SendMessageView?) {

            view!!.onDraft(this.draft)

        }
    }

    inner class GoToTheStickerShopCommand
    (
            val productUI: ProductUI,
    )
        : ViewCommand<SendMessageView?>("goToTheStickerShop", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SendMessageView?) {

            view!!.goToTheStickerShop(this.productUI)

        }
    }

    /**
     * type is passed together with the fragment exactly as it was received, and its meaning is
     * left to the view.
     */
    inner class OnAddAttachmentFragmentCommand
    (
            val attachmentFragment: Fragment?, val type: Int
    )
        : ViewCommand<SendMessageView?>("onAddAttachmentFragment", AddToEndSingleStrategy::class.java) {

        override fun apply(view: SendMessageView?) {

            view!!.onAddAttachmentFragment(this.attachmentFragment, this.type)

        }
    }

    /**
     * Holds a single count; the newest command of this class replaces any older one in the queue.
     */
    inner class UpdateAttachMediaCountCommand
    (
            val count: Int,
    )
        : ViewCommand<SendMessageView?>("updateAttachMediaCount", AddToEndSingleStrategy::class.java) {

        override fun apply(view: SendMessageView?) {

            view!!.updateAttachMediaCount(this.count)

        }
    }

    inner class CheckTextIsEmptyCommand
        : ViewCommand<SendMessageView?>("checkTextIsEmpty", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SendMessageView?) {

            view!!.checkTextIsEmpty()

        }
    }

    inner class HandleFakeLayoutCommand
    (
            val show: Boolean,
    )
        : ViewCommand<SendMessageView?>("handleFakeLayout", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SendMessageView?) {

            view!!.handleFakeLayout(this.show)

        }
    }

    inner class ShowEditMessageCommand
    (
            val show: Boolean, val messageUI: MessageUI?,
    )
        : ViewCommand<SendMessageView?>("showEditMessage", AddToEndSingleStrategy::class.java) {

        override fun apply(view: SendMessageView?) {

            view!!.showEditMessage(this.show, this.messageUI)

        }
    }

    /**
     * Keeps all three reply arguments together, so a replay cannot mix the show flag of one call
     * with the message of another.
     */
    inner class ShowReplyMessageCommand
    (
            val show: Boolean,
            val replyIndent: Boolean,
            val messageUI: MessageUI?,
    )
        : ViewCommand<SendMessageView?>("showReplyMessage", AddToEndSingleStrategy::class.java) {

        override fun apply(view: SendMessageView?) {

            view!!.showReplyMessage(this.show, this.replyIndent, this.messageUI)

        }
    }

    inner class InitKeyboardHeightCommand
    (
            val height: Int,
    )
        : ViewCommand<SendMessageView?>("initKeyboardHeight", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SendMessageView?) {

            view!!.initKeyboardHeight(this.height)

        }
    }

    inner class ShowKeyboardCommand
    (
            val show: Boolean,
    )
        : ViewCommand<SendMessageView?>("showKeyboard", AddToEndSingleStrategy::class.java) {

        override fun apply(view: SendMessageView?) {

            view!!.showKeyboard(this.show)

        }
    }

    inner class ShowKeyboardLayoutCommand
    (
            val show: Boolean,
    )
        : ViewCommand<SendMessageView?>("showKeyboardLayout", AddToEndSingleStrategy::class.java) {

        override fun apply(view: SendMessageView?) {

            view!!.showKeyboardLayout(this.show)

        }
    }

    /**
     * Holds the time value as a Long. Because its strategy is one-execution, several of these
     * commands can be queued at once.
     */
    inner class OnRecordTimeCommand
    (
            val time: Long,
    )
        : ViewCommand<SendMessageView?>("onRecordTime", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SendMessageView?) {

            view!!.onRecordTime(this.time)

        }
    }

    inner class EndVoiceRecordCommand
        : ViewCommand<SendMessageView?>("endVoiceRecord", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SendMessageView?) {

            view!!.endVoiceRecord()

        }
    }

    /**
     * The Uri is stored with the command, so the view receives the same destination whether the
     * call is live or replayed.
     */
    inner class RequestCameraCommand
    (
            val isPhoto: Boolean,
            val uri: Uri,
    )
        : ViewCommand<SendMessageView?>("requestCamera", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SendMessageView?) {

            view!!.requestCamera(this.isPhoto, this.uri)

        }
    }

    inner class StartVoiceRecordCommand
    (
            val start: Boolean,
    )
        : ViewCommand<SendMessageView?>("startVoiceRecord", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SendMessageView?) {

            view!!.startVoiceRecord(this.start)

        }
    }

    inner class ChangeVoiceRecordModeCommand
    (
            val voiceRecord: Boolean,
    )
        : ViewCommand<SendMessageView?>("changeVoiceRecordMode", AddToEndSingleStrategy::class.java) {

        override fun apply(view: SendMessageView?) {

            view!!.changeVoiceRecordMode(this.voiceRecord)

        }
    }

    /**
     * The map is kept under AddToEndSingleStrategy, so the newest map replaces the previous one as
     * the state restored to a view.
     */
    inner class ChangeMenuButtonsStateCommand
    (
            val buttonStates: HashMap<Int, SendMessagePresenter.MenuButtonStateUI>,
    )
        : ViewCommand<SendMessageView?>("changeMenuButtonsState", AddToEndSingleStrategy::class.java) {

        override fun apply(view: SendMessageView?) {

            view!!.changeMenuButtonsState(this.buttonStates)

        }
    }

    /**
     * The command stores the WordUI object it was given and passes it to the view once on apply.
     */
    inner class OnFoundWordCommand
    (
            val word: WordUI,
    )
        : ViewCommand<SendMessageView?>("onFoundWord", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SendMessageView?) {

            view!!.onFoundWord(this.word)

        }
    }

}
