package com.nortetra.api.data.remote.services

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.local.db.DbHelper
import com.nortetra.api.data.local.tasks.BaseTask
import com.nortetra.api.data.remote.http.HttpHelper
import com.nortetra.api.data.remote.http.models.ChatSettings
import com.nortetra.api.data.remote.http.models.DeleteMessages
import com.nortetra.api.data.remote.http.models.EditProduct
import com.nortetra.api.data.remote.http.models.PushToken
import com.nortetra.api.data.remote.rabbitmq.RabbitRequestService
import com.nortetra.api.data.remote.rabbitmq.models.Message

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.atomic.AtomicBoolean

import retrofit2.HttpException

/**
 * Sends again what was kept for want of a connection (BaseTask, see DbHelper.saveNewTask): the
 * messages and receipts over the broker, the rest over REST, oldest first, each removed once sent.
 * A task that fails for want of a connection stops the run and it and the later ones stay for the
 * next; one the server refuses (4xx) or that can't be read is dropped.
 */
class TasksService(val context: Context,
                   val gson: Gson,
                   val chatsAndMessagesService: ChatsAndMessagesService,
                   val httpHelper: HttpHelper,
                   val dbHelper: DbHelper,
                   val globalSetting: GlobalSetting,
                   val rabbitRequestService: RabbitRequestService) {

    private val running = AtomicBoolean(false)

    /**
     * One run at a time (a second call while one runs completes at once), and only for a signed-in
     * user.
     */
    fun runTasks(): Completable =
            Completable.defer {
                if (globalSetting.profileId == null || !running.compareAndSet(false, true)) {
                    return@defer Completable.complete()
                }
                dbHelper.getTasks()
                        .flatMapCompletable { tasks -> Completable.concat(tasks.map { runTask(it) }) }
                        .doFinally { running.set(false) }
            }

    private fun runTask(task: BaseTask): Completable =
            Completable.defer { replay(task) }
                    .onErrorResumeNext { e -> if (isRefused(e)) Completable.complete() else Completable.error(e) }
                    .andThen(dbHelper.deleteTask(task.id))

    private fun replay(task: BaseTask): Completable =
            when (task.type) {
                BaseTask.TYPE_SENT_MESSAGE -> {
                    val message = gson.fromJson(task.content, Message::class.java)
                    Completable.fromAction { rabbitRequestService.sendMessage(message) }.subscribeOn(Schedulers.io())
                }
                BaseTask.TYPE_SENT_STATUS_MESSAGE -> {
                    val message = gson.fromJson(task.content, Message::class.java)
                    Completable.fromAction { rabbitRequestService.sendStatus(message) }.subscribeOn(Schedulers.io())
                }
                BaseTask.TYPE_UPDATE_PUSH_TOKEN ->
                    httpHelper.updatePushToken(gson.fromJson(task.content, PushToken::class.java)).ignoreElement()
                BaseTask.TYPE_DELETE_MESSAGES -> {
                    val delete = gson.fromJson(task.content, DeleteMessages::class.java)
                    httpHelper.deleteMessages(delete.chatId, delete.localIds, delete.deleteForAll).ignoreElement()
                }
                BaseTask.TYPE_DELETE_CHAT ->
                    httpHelper.deleteChat(gson.fromJson(task.content, String::class.java)).ignoreElement()
                BaseTask.TYPE_SETTINGS_CHAT ->
                    httpHelper.changeChatSettings(gson.fromJson(task.content, ChatSettings::class.java)).ignoreElement()
                BaseTask.TYPE_EDIT_MY_PRODUCT_STATE ->
                    httpHelper.editMyProductState(gson.fromJson(task.content, EditProduct::class.java)).ignoreElement()
                else -> Completable.complete()
            }

    private fun isRefused(e: Throwable) =
            (e is HttpException && e.code() in 400..499 && e.code() != 401) || e is JsonParseException
}
