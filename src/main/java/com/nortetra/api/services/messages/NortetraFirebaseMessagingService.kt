package com.nortetra.api.services.messages

import android.app.Application

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson

import com.nortetra.api.App
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.NotificationCenter
import com.nortetra.api.data.SoundHelper
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.remote.rabbitmq.models.ReceiveMessage
import com.nortetra.api.data.remote.services.ChatsAndMessagesService
import com.nortetra.api.data.ui.models.MessageUI
import com.nortetra.api.data.ui.utils.UIModelMapper

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

/**
 * A chat message pushed to the device: its data holds the message as the broker sends it (JSON
 * under [KEY_MESSAGE]). The message is stored with its chat, then, unless it is one's own, its chat
 * is muted or open, or notifications are off, the new-message notification is shown. With receive
 * sounds on, the sound is the message's own melody when it has one, else the default one; with
 * them off, there is none.
 */
class NortetraFirebaseMessagingService : FirebaseMessagingService() {

    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var globalSetting: GlobalSetting
    @Inject
    lateinit var gson: Gson
    @Inject
    lateinit var soundHelper: SoundHelper
    @Inject
    lateinit var chatsAndMessagesService: ChatsAndMessagesService
    @Inject
    lateinit var app: Application

    override fun onCreate() {
        super.onCreate()
        App.applicationComponent!!.inject(this)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val json = remoteMessage.data[KEY_MESSAGE] ?: return
        if (globalSetting.profileId == null) {
            return
        }
        val message = gson.fromJson(json, ReceiveMessage::class.java)
        // A status (no content) has nothing to show
        if (message.content == null) {
            return
        }
        val mine = message.authorId == globalSetting.profileId
        chatsAndMessagesService.saveReceivedMessage(message)
                .andThen(dataManager.getFullChat(message.chatId).firstElement())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ chat ->
                    if (globalSetting.enableNotification && !mine && !chat.mute && NotificationCenter.currentOpenChat != chat.id) {
                        NotificationCenter.showNewMessageNotification(app, chat, playDefaultMelody(message))
                    }
                }, {})
    }

    private fun playDefaultMelody(message: ReceiveMessage): Boolean {
        if (!globalSetting.enableReceiveMessageSound) {
            return false
        }
        // A message without its author or with content of a type unknown here has no melody of its own
        val sound = try {
            (UIModelMapper.mapNotificationMessage(message).message as? MessageUI.MessageContent<*>)?.settings?.sound ?: 0
        } catch (e: Exception) {
            0
        }
        return !soundHelper.listenToReceiveMessageSound(sound)
    }

    companion object {
        const val KEY_MESSAGE = "message"
    }
}
