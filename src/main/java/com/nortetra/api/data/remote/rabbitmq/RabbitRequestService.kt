package com.nortetra.api.data.remote.rabbitmq

import android.content.Context
import com.google.gson.Gson
import com.nortetra.api.data.remote.rabbitmq.models.Message
import java.io.IOException

/**
 * Publishes what the app tells the chat server through RabbitService. The convention (the chat
 * server in stubs/ consumes it, see stubs/README.md):
 *
 * - exchange "chat.server", routing key = the kind of the request;
 * - "chat.message": a Message with content (RabbitMapper.mapFullMessage); the same random_id again
 *   is an edit or a resend;
 * - "chat.message.status": a Message without content (RabbitMapper.mapStatusMessage), status 2
 *   delivered or 3 read (read: every message of the chat up to this chat_local_id);
 * - "system.chat_user.event": {event, chat_id} (ChatUserEvent.EVENT_*), sent as an event with the
 *   same type and an expiration of [EVENT_EXPIRATION] ms, since it is stale soon after.
 *
 * RabbitService sets the user id of every publish to the device's user name, which tells the server
 * the sender. A message or status is sent only over an open connection and counts as sent once the
 * broker confirms it; otherwise it throws, so that the caller can keep it for later. All of it
 * blocks: call it off the main thread.
 */
class RabbitRequestService(private val context: Context,
                           private val rabbitService: RabbitService,
                           private val gson: Gson) {

    companion object {
        const val EXCHANGE = "chat.server"
        const val EVENT_EXPIRATION = 5000L
    }

    @Throws(IOException::class)
    fun sendMessage(message: Message) {
        publish(RabbitReceiveService.TYPE_MESSAGE, gson.toJson(message))
    }

    @Throws(IOException::class)
    fun sendStatus(message: Message) {
        publish(RabbitReceiveService.TYPE_MESSAGE_STATUS, gson.toJson(message))
    }

    /**
     * Typing, recording a voice or sending a file in a chat; the server adds who does it.
     */
    @Throws(IOException::class)
    fun sendChatUserEvent(event: Int, chatId: String) {
        checkConnected()
        try {
            rabbitService.sendEvent(EXCHANGE, RabbitReceiveService.TYPE_CHAT_USER_EVENT,
                    RabbitReceiveService.TYPE_CHAT_USER_EVENT,
                    gson.toJson(mapOf("event" to event, "chat_id" to chatId)), EVENT_EXPIRATION)
        } catch (e: RuntimeException) {
            throw IOException(e)
        }
    }

    private fun publish(routingKey: String, json: String) {
        checkConnected()
        try {
            rabbitService.sendMessage(EXCHANGE, routingKey, json)
            rabbitService.serverChannel?.waitForConfirmsOrDie(RabbitService.ACK_TIME)
                    ?: throw IOException("No channel to the broker")
        } catch (e: RuntimeException) {
            // AlreadyClosedException and the like: the channel went away under the publish
            throw IOException(e)
        } catch (e: java.util.concurrent.TimeoutException) {
            throw IOException(e)
        }
    }

    /**
     * RabbitService drops a publish silently when it has no channel, so this is checked first.
     */
    private fun checkConnected() {
        if (!RabbitService.connected) {
            throw IOException("Not connected to the broker")
        }
    }
}
