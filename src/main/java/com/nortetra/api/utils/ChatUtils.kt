package com.nortetra.api.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import com.nortetra.api.R
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.remote.rabbitmq.models.ChatUserEvent
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.nortetra.api.data.ui.models.MessageUI
import java.io.File
import java.io.FileOutputStream

/**
 * The texts that stand in for a message where its content is not shown (chat list, reply line,
 * system rows), and whether a message is the user's own.
 */
class ChatUtils(val context: Context, val globalSetting: GlobalSetting) {

    /**
     * A message is mine when its author is the signed-in profile; with nobody signed in, none is.
     */
    fun isMyMessage(message: MessageUI?): Boolean {
        val profileId = globalSetting.profileId ?: return false
        return message?.author?.id == profileId
    }

    companion object {

        /**
         * The label of a media message; null for a type that is not media.
         */
        fun getMediaMessage(context: Context, type: MessageType): String? {
            return when (type) {
                MessageType.IMAGE -> context.getString(R.string.text_media_image)
                MessageType.VIDEO -> context.getString(R.string.text_media_video)
                MessageType.VOICE -> context.getString(R.string.text_media_voice)
                else -> null
            }
        }

        /**
         * The line shown for a system message. The author did it; the profile in the event is the
         * member it was done to, and the chat carries the new name.
         */
        fun getSystemMessage(context: Context, message: MessageUI): CharSequence {
            val systemEvent = if (message.type == MessageType.SYSTEM) {
                (message.message as? MessageUI.MessageContent<*>)?.content as? MessageUI.SystemEvent
            } else {
                null
            }
            systemEvent ?: return context.getText(R.string.text_unsupported_content)

            val author = message.author.localName ?: message.author.name ?: message.author.phone
            val profile = systemEvent.profile?.let { it.name ?: it.phone }
            val chatName = systemEvent.chat?.title ?: ""
            return when (systemEvent.event) {
                MessageUI.SYSTEM_CREATE_CHAT ->
                    context.getString(R.string.text_system_create_chat, author, chatName)
                MessageUI.SYSTEM_ADD_PARTICIPANT ->
                    context.getString(R.string.text_system_add_participant, author, profile ?: "")
                MessageUI.SYSTEM_DELETE_PARTICIPANT ->
                    context.getString(R.string.text_system_delete_participant, author, profile ?: "")
                // Whoever left may be named in the event or be the author.
                MessageUI.SYSTEM_EXIT_PARTICIPANT ->
                    context.getString(R.string.text_system_exit_participant, profile ?: author)
                MessageUI.SYSTEM_EDIT_CHAT_NAME ->
                    context.getString(R.string.text_system_edit_chat_name, author, chatName)
                MessageUI.SYSTEM_EDIT_CHAT_AVATAR ->
                    context.getString(R.string.text_system_edit_chat_avatar, author)
                else -> context.getText(R.string.text_unsupported_content)
            }
        }

        /**
         * The line that replaces the last message while someone in the chat types, records or
         * sends a file. The newest event decides what is shown, naming everyone doing the same.
         */
        fun getUserChatEvent(context: Context, events: MutableList<ChatUserEvent>): CharSequence {
            val latest = events.lastOrNull {
                it.event == ChatUserEvent.EVENT_TYPING
                        || it.event == ChatUserEvent.EVENT_VOICE_RECORD
                        || it.event == ChatUserEvent.EVENT_SEND_FILE
            } ?: return ""
            val names = events.filter { it.event == latest.event }
                    .distinctBy { it.userId }
                    .map { it.name }
            val single = names.size == 1
            val textId = when (latest.event) {
                ChatUserEvent.EVENT_TYPING ->
                    if (single) R.string.text_event_typing else R.string.text_events_typing
                ChatUserEvent.EVENT_VOICE_RECORD ->
                    if (single) R.string.text_event_voice_record else R.string.text_events_voice_record
                else ->
                    if (single) R.string.text_event_send_file else R.string.text_events_send_file
            }
            return context.getString(textId, names.joinToString(", "))
        }

        /**
         * A file path for a shared content: URI. Providers that give no path (most newer ones)
         * get their content copied into the app's cache, and that copy's path is returned; null
         * when the content cannot be read.
         */
        fun getAbsPathFromURI(context: Context, uri: Uri): String? {
            if (uri.scheme == ContentResolver.SCHEME_FILE) {
                return uri.path
            }
            val resolver = context.contentResolver
            try {
                resolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                    val index = it.getColumnIndex(MediaStore.MediaColumns.DATA)
                    if (index != -1 && it.moveToFirst()) {
                        val path = it.getString(index)
                        if (path != null && File(path).canRead()) {
                            return path
                        }
                    }
                }
            } catch (e: Exception) {
                // the provider has no such column; the content is copied below
            }

            return try {
                var name: String? = null
                resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                    if (it.moveToFirst()) {
                        name = it.getString(0)
                    }
                }
                val dir = File(context.cacheDir, "shared")
                dir.mkdirs()
                val file = File(dir, System.currentTimeMillis().toString() + "_" +
                        File(name ?: uri.lastPathSegment ?: "media").name)
                val input = resolver.openInputStream(uri) ?: return null
                input.use { source ->
                    FileOutputStream(file).use { source.copyTo(it) }
                }
                file.absolutePath
            } catch (e: Exception) {
                null
            }
        }
    }
}
