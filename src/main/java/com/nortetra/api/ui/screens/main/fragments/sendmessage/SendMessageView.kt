package com.nortetra.api.ui.screens.main.fragments.sendmessage

import android.app.Fragment
import android.net.Uri
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.ui.models.DraftUI
import com.nortetra.api.data.ui.models.MessageUI
import com.nortetra.api.data.ui.models.ProductUI
import com.nortetra.api.data.ui.models.WordUI
import java.util.HashMap

/**
 * Команды для экрана отправки сообщений
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface SendMessageView : MvpView {
    /**
     * Нашли слово
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onFoundWord(word: WordUI)

    /**
     * Изменить состояние кнопок меню
     */
    fun changeMenuButtonsState(buttonStates: HashMap<Int, SendMessagePresenter.MenuButtonStateUI>)

    /**
     * Изменить состояние войс рекординга
     */
    fun changeVoiceRecordMode(voiceRecord: Boolean)

    /**
     * Старт записи войс рекординга
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun startVoiceRecord(start: Boolean)

    /**
     * Запросить камеру для фото или видео
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun requestCamera(isPhoto: Boolean, uri: Uri)

    /**
     * Завершить запись голосового сообщения
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun endVoiceRecord()

    /**
     * Время записи голосового сообщения
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onRecordTime(time: Long)

    /**
     * Показать лейаут клавиатуры
     */
    fun showKeyboardLayout(show: Boolean)

    /**
     * Показать клавиатуры
     */
    fun showKeyboard(show: Boolean)

    /**
     * Иницилизировать размер клавиатуры
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun initKeyboardHeight(height: Int)

    /**
     * Показать сообщение, на которое отвечаем
     */
    fun showReplyMessage(show: Boolean, replyIndent: Boolean, messageUI: MessageUI?)

    /**
     * Показать редактируемое сообщение
     */
    fun showEditMessage(show: Boolean, messageUI: MessageUI?)

    /**
     * Обработать вид фейкового макета
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun handleFakeLayout(show: Boolean)

    /**
     * Проверить, пуст ли текст
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun checkTextIsEmpty()

    /**
     * Обновить счетчик вложений
     */
    fun updateAttachMediaCount(count: Int)

    /**
     * Добавить фрагмента вложений
     */
    fun onAddAttachmentFragment(attachmentFragment: Fragment?, type: Int)

    /**
     * Перейти в магазин стикеров
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun goToTheStickerShop(productUI: ProductUI)

    /**
     * Показать черновик
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onDraft(draft: DraftUI)

    /**
     * Очистить поле для ввода текста
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun clearEditTextField()

    /**
     * Показать ошибку
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onError(msg: String)

    /**
     * Показать диалог прогресса с сообщением
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showProgressDialog(show: Boolean, msg: String)

    /**
     * Установить отступ для ответа
     */
    fun setReplyIndent(replyIndent: Boolean)
}
