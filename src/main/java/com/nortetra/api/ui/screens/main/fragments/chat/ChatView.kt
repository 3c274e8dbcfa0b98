package com.nortetra.api.ui.screens.main.fragments.chat

import android.support.v7.util.DiffUtil
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.remote.http.models.ChatType
import com.nortetra.api.data.ui.models.BaseChatAdapterItem
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.MediaMessagePackUI
import com.nortetra.api.data.ui.models.MessageUI
import com.nortetra.api.data.ui.models.UserUI
import com.nortetra.api.ui.screens.main.fragments.sendmessage.SendMessageFragment
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Every method without its own annotation takes the interface-level AddToEndSingleStrategy. The
 * state keeps only the latest call of such a method and replays it to each view that attaches, so
 * these methods must set a complete state, not apply a change to it. Methods marked
 * OneExecutionStateStrategy are one-shot events such as navigation, scrolling and progress ticks.
 * Each is applied once, either to the views attached at the time or to the first view that
 * attaches, and then removed. Moving a method between the two groups also means changing the
 * strategy class in its command in ChatView$$State, because those commands name their strategy
 * directly and never read these annotations. The default values on dispatchUpdate and
 * scrollToPosition are declared only here, since overrides cannot restate them.
 */
@StateStrategyType(value = AddToEndSingleStrategy::class)
interface ChatView : MvpView {
    // загрузить список сообщений
    fun setAdapterList(messageList: CopyOnWriteArrayList<BaseChatAdapterItem<Long>>)

    // загрузить список сообщений
    fun setMessages(messages: List<BaseChatAdapterItem<Long>>)

    // добавить фрагмент для отправки сообщений
    @StateStrategyType(value = OneExecutionStateStrategy::class)
	fun addSendMessageFragment(show: Boolean, sendMessageFragment: SendMessageFragment)

    // покинуть чат
    @StateStrategyType(value = OneExecutionStateStrategy::class)
	fun leaveFromChat()

    // открыть профиль пользователя
    @StateStrategyType(value = OneExecutionStateStrategy::class)
	fun showUserProfile(user: UserUI)

    // переслать сообщение
    fun forwardMessage(forward: Boolean, message: MessageUI?)

    // открыть информацию о чате
    @StateStrategyType(value = OneExecutionStateStrategy::class)
	fun showChatInfo(chat: ChatUI)

    // установить текстовое поле состояния чата
    fun setChatInfo(info: String)

    // установить обои для сообщений
    fun setChatWallpaper(resourceId: Int)

    // установить аватар в чате
    fun setChatAvatar(avatarUrl: String?, chatType: ChatType)

    // установить имя в чате
    fun setChatName(name: String)

    // обновить список загруженных сообщений
    fun updateMessages(refreshing: Boolean)

    // обновить прогресс закачки файла
    @StateStrategyType(value = OneExecutionStateStrategy::class)
	fun updateDownload(pos: Int)

    // обновить прогресс отправки файла
    @StateStrategyType(value = OneExecutionStateStrategy::class)
	fun updateUpload(pos: Int)

    // обновить прогресс воспроизведения файла
    @StateStrategyType(value = OneExecutionStateStrategy::class)
	fun updatePlayProgress(pos: Int)

    // просмотреть медиа
    fun showMediaViewer(show: Boolean, message: MessageUI?, transitionName: String)

    // удалить элемент по позиции
    @StateStrategyType(value = OneExecutionStateStrategy::class)
	fun deleteItem(pos: Int)

    // показать отсутствующую активность чата
    fun showNoActivityView(show: Boolean)

    // показать загрузку сообщений
    fun showProgressLoadMessages(show: Boolean)

    // показать сообщение о подозрительной учетной записи
    fun showReportSpam(show: Boolean, addContacts: Boolean)

    // показать нижнее управление сообщением
    @StateStrategyType(value = OneExecutionStateStrategy::class)
	fun showBottomMessageControl(show: Boolean, messageId: String, settingSet: Set<Int>)

    // прокрутить список в конец
    @StateStrategyType(value = OneExecutionStateStrategy::class)
	fun scrollToEnd()

    // применить результат DiffUtil к списку и прокрутить к позиции
    @StateStrategyType(value = OneExecutionStateStrategy::class)
	fun dispatchUpdate(diff: DiffUtil.DiffResult, scrollToPos: Int, offset: Int=0)

    // прокрутить список к позиции
    @StateStrategyType(value = OneExecutionStateStrategy::class)
	fun scrollToPosition(
        position: Int,
        offset: Int = 0,
        toTop: Boolean = false,
        highLightItem: Boolean = false
    )

    // просмотреть сообщение
    fun showMessageViewer(show: Boolean, message: MessageUI?, startPos: Int)

    // спрятать напарника
    fun hideOpponent(hide: Boolean)

    // загрузить пачку медиа-сообщений
    @StateStrategyType(value = OneExecutionStateStrategy::class)
	fun getMediaMessages(pack: MediaMessagePackUI)

    // обновить события в чате
    @StateStrategyType(value = OneExecutionStateStrategy::class)
	fun updateChatUserEvents(show: Boolean, text: String)

    // показать информацию
    @StateStrategyType(value = OneExecutionStateStrategy::class)
	fun onInfo(text: String)
}
