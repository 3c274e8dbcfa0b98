/*
 * Parses broker messages by AMQP type and hands the resulting models to UI listeners on the main
 * thread. RabbitService delivers each message's properties and text to onMessage. onMessage picks
 * a model class from the type property, parses the text with Gson and posts a callback to
 * whichever listener field is set when the callback runs. Unknown types are only logged. Parse and
 * validation errors are caught and logged, so the message is dropped.
 */
package com.nortetra.api.data.remote.rabbitmq

import android.os.Handler
import android.os.Looper
import android.support.annotation.MainThread
import android.util.Log

import com.nortetra.api.data.remote.http.models.Chat
import com.nortetra.api.data.remote.rabbitmq.models.Achievement
import com.nortetra.api.data.remote.rabbitmq.models.ChatUserEvent
import com.nortetra.api.data.remote.rabbitmq.models.ErrorMessage
import com.nortetra.api.data.remote.rabbitmq.models.MessagesDelete
import com.nortetra.api.data.remote.rabbitmq.models.ReceiveMessage
import com.nortetra.api.data.remote.rabbitmq.models.Transaction
import com.nortetra.api.data.remote.rabbitmq.models.UserEvent
import com.google.gson.Gson
import com.rabbitmq.client.AMQP

class RabbitReceiveService(private val service: RabbitService,
                           private val gson: Gson)
    : RabbitService.OnRabbitMsgListener {

    /**
     * Receives chat messages, status updates, send errors, chat user events, chat updates and
     * deletions, each posted through mainHandler.
     */
    interface OnNewMessage {
        @MainThread
        fun onNewErrorMessage(errorMessage: ErrorMessage)
        @MainThread
        fun onNewMessage(message: ReceiveMessage)
        @MainThread
        fun onNewChatUserEvent(event: ChatUserEvent)
        @MainThread
        fun onUpdatedChat(chat: Chat)
        @MainThread
        fun onDeleteMessages(message: MessagesDelete)
    }

    /**
     * Called both for system.user.event payloads and for online events built from chat user
     * events.
     */
    interface OnUserOnline {
        @MainThread
        fun onUserEvent(event: UserEvent)
    }

    /**
     * Receives wallet transactions and achievements.
     */
    interface OnChangedStatistics {
        @MainThread
        fun onNewTransaction(transaction: Transaction)
        @MainThread
        fun onNewAchievement(achievement: Achievement)

    }

    /**
     * Matched exactly against AMQP BasicProperties.type; a type that differs even in case falls
     * through to the unsupported branch.
     */
    companion object {
        const val TYPE_MESSAGE_STATUS = "chat.message.status"
        const val TYPE_MESSAGE = "chat.message"
        const val TYPE_MESSAGE_ERROR = "chat.messages.send.error"
        const val TYPE_CHAT_USER_EVENT = "system.chat_user.event"
        const val TYPE_CHAT_EVENT = "chat.update"
        const val TYPE_USER_EVENT = "system.user.event"
        const val TYPE_WALLET_TRANSACTION = "wallet.transaction"
        const val TYPE_ACHIEVEMENT = "achievement"
        const val TYPE_CHAT_MESSAGE_DELETE = "chat.message.delete"
    }

    /**
     * Bound to the main looper, so posted callbacks run on the main thread whatever thread calls
     * onMessage.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Each listener is read inside the posted runnable, not when the message arrives. A listener
     * cleared before the runnable runs gets nothing, and a null listener means the event is
     * silently dropped.
     */
    var onNewMessage: OnNewMessage? = null
    var onUserOnline: OnUserOnline? = null
    var onChangeStatistics: OnChangedStatistics? = null

    /**
     * Property initializers and init run in declaration order, so mainHandler and the listener
     * fields already exist when messages can start arriving.
     */
    init {
        service.subscribeOnRabbitMsgListeners(this)
    }

    /**
     * Null properties give a null type, which reaches the unsupported branch.
     */
    override fun onMessage(properties: AMQP.BasicProperties?, text: String) {
        val type: String? = properties?.type
        try {
            when (type) {
                TYPE_MESSAGE -> {
                    Log.e("mym", "Receive content: $text")
                    val message = gson.fromJson(text, ReceiveMessage::class.java)
                    // A chat message must carry content; otherwise the thrown exception is caught
                    // below and the message is dropped.
                    if (message.content == null) {
                        throw NullPointerException("Message $message has no content")
                    }
                    mainHandler.post {
                        onNewMessage?.onNewMessage(message)
                    }
                }
                TYPE_MESSAGE_STATUS -> {
                    Log.e("mym", "Receive status content: $text")
                    val message = gson.fromJson(text, ReceiveMessage::class.java)
                    // Status updates reuse ReceiveMessage but must have null content, and they go
                    // to the same onNewMessage callback as real messages.
                    if (message.content != null) {
                        throw IllegalArgumentException("Message status $message has content")
                    }
                    mainHandler.post {
                        onNewMessage?.onNewMessage(message)
                    }
                }
                TYPE_MESSAGE_ERROR -> {
                    Log.e("mym", "Receive message error: $text")
                    val message = gson.fromJson(text, ErrorMessage::class.java)
                    mainHandler.post {
                        onNewMessage?.onNewErrorMessage(message)
                    }
                }
                TYPE_CHAT_USER_EVENT -> {
                    val message = gson.fromJson(text, ChatUserEvent::class.java)
                    Log.e("mym", " TYPE_CHAT_USER_EVENT " + text)
                    // One runnable calls both listeners in order, so the chat event is delivered
                    // before the online event built from its userId.
                    mainHandler.post {
                        onNewMessage?.onNewChatUserEvent(message)
                        // A chat user event also means the user is online
                        onUserOnline?.onUserEvent(UserEvent(message.userId, UserEvent.EVENT_ONLINE))
                    }
                }
                TYPE_CHAT_EVENT -> {
                    val chat = gson.fromJson(text, Chat::class.java)
                    Log.e("mym", " TYPE_CHAT_EVENT " + chat.toString())
                    mainHandler.post {
                        onNewMessage?.onUpdatedChat(chat)
                    }
                }
                TYPE_USER_EVENT -> {
                    val userStatus = gson.fromJson(text, UserEvent::class.java)
                    Log.e("mym", " TYPE_USER_EVENT " + userStatus.toString())
                    mainHandler.post {
                        onUserOnline?.onUserEvent(userStatus)
                    }
                }
                TYPE_WALLET_TRANSACTION -> {
                    val message = gson.fromJson(text, Transaction::class.java)
                    Log.e("mym", " TYPE_WALLET_TRANSACTION " + text)
                    mainHandler.post {
                        onChangeStatistics?.onNewTransaction(message)
                    }
                }
                TYPE_ACHIEVEMENT -> {
                    val achievement = gson.fromJson(text, Achievement::class.java)
                    Log.e("mym", " TYPE_ACHIEVEMENT " + text)
                    mainHandler.post {
                        onChangeStatistics?.onNewAchievement(achievement)
                    }
                }
                TYPE_CHAT_MESSAGE_DELETE -> {
                    // Deletions go through OnNewMessage rather than a separate listener.
                    val message = gson.fromJson(text, MessagesDelete::class.java)
                    mainHandler.post {
                        onNewMessage?.onDeleteMessages(message)
                    }
                }
                else -> {
                    // Unsupported types are logged and otherwise ignored.
                    Log.e("mym", " Type " + type + " is unsuported")
                }
            }
        } catch (e: Exception) {
            // Only catches errors thrown while parsing and validating on the calling thread;
            // exceptions inside the posted listener callbacks happen later on the main thread and
            // are not caught here.
            Log.e("mym", "Error: bad content: " + e.message)
        }
    }

}
