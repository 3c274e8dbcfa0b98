/*
 * Builds the UI form of a chat message and, while it is being constructed, parses its JSON
 * `content` into a typed payload in `message`. The payload can be a text list of `ImageWord`, an
 * image, audio or video `BaseMedia`, a `SystemEvent`, or a placeholder for forwarded messages.
 * Each payload except the placeholder is wrapped in `MessageContent` with optional sound and frame
 * settings. Any parse failure switches `type` to `MessageType.UNSUPPORTED`. The nested classes and
 * companion constants describe the payloads and the codes used in `codeError` and
 * `SystemEvent.event`.
 */
package com.nortetra.api.data.ui.models

import com.nortetra.api.data.remote.http.models.Chat
import com.nortetra.api.data.remote.http.models.ChatType
import com.nortetra.api.data.remote.http.models.ParticipantType
import com.nortetra.api.data.remote.http.models.User
import com.nortetra.api.data.remote.rabbitmq.models.Message
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import java.io.Serializable
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

data class MessageUI (
    val id: String,

    val localId: Long = -1,
    var chatId: String?,

    var content: String,

    var author: UserUI,

    var status: Int = Message.STATUS_CREATE,
    var createTime: Date,
    var editTime: Date?,

    var type: MessageType,
    var localPath: String?,

    /**
     * 0: no error
     * 1: can't download file
     * 2: can't send
     */
    var codeError: Int,

    var delete: Boolean,

    val replyMessage: MessageUI?,
    val forwardMessage: MessageUI?

): Serializable {
    var myMessage: Boolean = false

    /**
     * Runs during construction, after the constructor properties and `myMessage` are set, so
     * `type`, `content`, `localPath` and `forwardMessage` are available here.
     */
    init {
        this.parseContent()
    }

    /**
     * Assigned only by `parseContent`; when parsing fails it is never assigned, so reading it on
     * an `UNSUPPORTED` message throws `UninitializedPropertyAccessException`.
     */
    lateinit var message: Any

    /**
     * Every branch reads all of its fields before assigning `message`, so a missing required key
     * lands in the catch with `message` still unassigned.
     */
    private fun parseContent() {
        try {
            val json = JSONObject(this.content)

            val settingsJson = json.optJSONObject("settings")
            val settings = settingsJson?.run {
                MessageSettings(optInt("sound"), optInt("frame"))
            }

            // A forwarded message ignores its own content shape and gets the shared placeholder,
            // even when `type` is JSON or media.
            if (forwardMessage != null) {
                message = ForwardPlaceholder
            } else {
                when (type) {
                    MessageType.JSON -> {
                        val content = json.getJSONArray("content")
                        val list: ArrayList<ImageWord> = ArrayList()
                        for (i in 0 until content.length()) {
                            val obj = content.getJSONObject(i)
                            val text = obj.getString("text")
                            // A missing key and an explicit -1 both become null. For example,
                            // `"img_id":5` gives 5, while no `img_id` gives null.
                            val imgId = obj.optInt("img_id", -1).run {
                                if (this == -1) null else this
                            }
                            list.add(ImageWord(text, imgId))
                        }

                        message = MessageContent(list, settings)
                    }

                    MessageType.IMAGE,
                    MessageType.VOICE,
                    MessageType.VIDEO -> {
                        val contentJson = json.getJSONObject("content")
                        val id: String = contentJson.getString("id")
                        val url: String = contentJson.getString("url")
                        val name: String = contentJson.getString("name")
                        // The null fallback makes a missing thumbnail null rather than an empty
                        // string.
                        val thumbnail: String? = contentJson.optString("thumbnail", null)
                        val width: Int = contentJson.optInt("width", 0)
                        val height: Int = contentJson.optInt("height", 0)
                        val size: Long = contentJson.getLong("size")
                        val duration: Long = contentJson.optLong("duration")

                        // A size of -1 passes only when a local file path is set. `size=-1` with
                        // `localPath=null` throws and the message becomes UNSUPPORTED.
                        if (size == -1L && this.localPath == null) {
                            throw IllegalArgumentException("Error: wrong file size")
                        }

                        // Only IMAGE, VOICE and VIDEO reach this point, so the `else` arm cannot
                        // be taken from the outer `when`.
                        val baseMedia = when (this.type) {
                            MessageType.IMAGE -> BaseMedia.Image(id, url, name, thumbnail, width, height, size)
                            MessageType.VOICE -> BaseMedia.Audio(id, url, name, thumbnail, width, height, size, duration)
                            MessageType.VIDEO -> BaseMedia.Video(id, url, name, thumbnail, width, height, size, duration)
                            else -> throw JSONException("message type ${this.type} is not supported")
                        }

                        message = MessageContent(baseMedia, settings)
                    }

                    MessageType.SYSTEM -> {
                        val event = json.getInt("event")
                        // The value is discarded, but `getInt` throws when `version` is absent or
                        // not numeric, which makes the message UNSUPPORTED.
                        json.getInt("version")

                        val contentJson = json.getJSONObject("content")

                        val chatJson = contentJson.optJSONObject("chat")
                        val firerChat: Chat? = chatJson?.run {
                            // A chat described by a system event is always built as a GROUP chat
                            // with USER participants, whatever the JSON says.
                            Chat(id = getString("id"), title = getString("name"), avatar = optString("avatar")
                                , type = ChatType.GROUP, participantTypes = ParticipantType.USER)
                        }

                        val profileJson = contentJson.optJSONObject("profile")
                        val firerProfile: User? = profileJson?.run {
                            User(id = getString("id"), phone=getString("phone"), avatar=optString("avatar")
                                , name = optString("nickname"))
                        }

                        val systemEvent: SystemEvent = SystemEvent(event, firerChat, firerProfile)

                        message = MessageContent(systemEvent, settings)
                    }

                        else -> throw JSONException("message type ${this.type} is not supported")
                }
            }

        } catch (ex: Exception) {
            // Для случаев таких как:
            // MessageType неизвестен клиенту, например в случае, если это новый тип сообщения, добавленный на сервере и требующий коррекции на стороне приложения
            this.type = MessageType.UNSUPPORTED
        }
    }

    data class SystemEvent (
        val event: Int,
        val chat: Chat?,
        val profile: User?): Serializable

    data class MessageContent<T> (
        val content: T,
        val settings: MessageSettings?): Serializable

    data class MessageSettings (
        val sound: Int,
        val frame: Int): Serializable

    /**
     * `readResolve` returns the single instance after deserialization, so a deserialized
     * `MessageUI` still holds the same placeholder object.
     */
    private object ForwardPlaceholder : Serializable {
        private fun readResolve(): Any = ForwardPlaceholder
    }

    companion object {
        /**
         * These values match the non-zero `codeError` cases listed on that property.
         */
        const val ERROR_TRANSFER: Int = 1
        const val ERROR_SEND: Int = 2

        /**
         * Values compared against `SystemEvent.event`, which is the `event` integer read from a
         * SYSTEM message.
         */
        const val SYSTEM_CREATE_CHAT: Int = 1
        const val SYSTEM_ADD_PARTICIPANT: Int = 2
        const val SYSTEM_DELETE_PARTICIPANT: Int = 3
        const val SYSTEM_EXIT_PARTICIPANT: Int = 4
        const val SYSTEM_EDIT_CHAT_NAME: Int = 5
        const val SYSTEM_EDIT_CHAT_AVATAR: Int = 6
    }
}
