package com.nortetra.api.data.local.db

import com.nortetra.api.data.local.db.models.ChatDb
import com.nortetra.api.data.local.db.models.ContactsDb
import com.nortetra.api.data.local.db.models.MessageDb
import com.nortetra.api.data.local.db.models.UserDb
import com.nortetra.api.data.local.db.utils.RealmModelMapper
import com.nortetra.api.data.remote.http.models.ChatType
import com.nortetra.api.data.remote.http.models.User
import com.nortetra.api.data.remote.rabbitmq.models.Message
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import io.realm.Realm
import io.realm.RealmList
import java.util.Date

/**
 * The Realm writes of what the server sends: messages (with their authors, replies and forwards)
 * and the counters of their chats. They run inside a transaction of DbHelper.
 */
object DbTransactions {

    /**
     * A message as the server sent it, made by RabbitMapper.mapReceiveMessageModel. A forward has
     * chatId "": the forwarded original is stored without a chat.
     */
    data class ReceiveMessageModel(
            val id: String?,
            val localId: Long,
            val authorId: String,
            val text: String?,
            val chatId: String,
            val isDelete: Boolean,
            val createdAt: Date?,
            val updatedAt: Date?,
            val status: Int,
            val type: MessageType?,
            val author: User?,
            val replyMessage: ReceiveMessageModel?,
            val forwardMessage: ReceiveMessageModel?
    )

    /**
     * Inserts or updates the messages by id and counts them into their chats; saved holds the
     * managed messages afterwards, in the given order. myId is the current user's profile id: their
     * own messages count as read.
     */
    class SaveMessages(private val messages: List<ReceiveMessageModel>,
                       private val myId: String?) : Realm.Transaction {
        val saved = ArrayList<MessageDb>()

        override fun execute(realm: Realm) {
            val chats = LinkedHashSet<ChatDb>()
            messages.forEach {
                // A chat first heard of through a message: what came before it counts as read.
                val chatDb = realm.where(ChatDb::class.java).equalTo("id", it.chatId).findFirst()
                        ?: chat(realm, it.chatId).apply { lastReadLocalId = Math.max(0L, it.localId - 1) }
                val messageDb = saveMessage(realm, it, chatDb, false)
                countMessage(chatDb, messageDb, myId)
                chats.add(chatDb)
                saved.add(messageDb)
            }
            chats.forEach { recountDeletedUnread(realm, it) }
        }
    }

    /**
     * Writes one message. A reply or forward (nested) that is stored already is linked as it is,
     * so that a forward never takes the original out of its chat.
     */
    private fun saveMessage(realm: Realm, model: ReceiveMessageModel, chatDb: ChatDb?, nested: Boolean): MessageDb {
        val id = model.id ?: "${model.chatId}_${model.localId}"
        val existing = realm.where(MessageDb::class.java).equalTo("id", id).findFirst()
        if (nested && existing != null) {
            return existing
        }
        val messageDb = existing ?: realm.copyToRealmOrUpdate(MessageDb().apply { this.id = id })
        if (model.localId >= 0) {
            messageDb.localId = model.localId
        }
        messageDb.content = model.text ?: messageDb.content ?: ""
        model.type?.let { messageDb.type = it.value }
        if (existing == null && model.type == null) {
            messageDb.type = MessageType.UNSUPPORTED.value
        }
        // A status only moves forward (sent, delivered, read), and a deletion is never undone.
        messageDb.status = Math.max(messageDb.status, model.status)
        messageDb.isDelete = messageDb.isDelete || model.isDelete
        messageDb.createTime = model.createdAt ?: messageDb.createTime ?: Date()
        messageDb.editTime = model.updatedAt ?: messageDb.editTime
        if (!nested) {
            // The server has the message, so an earlier send error is over.
            messageDb.codeError = 0
        }
        messageDb.chatDb = chatDb
        messageDb.author = user(realm, model.authorId, model.author)
        messageDb.replyMessageDb = model.replyMessage?.let { saveMessage(realm, it, chatDb, true) }
        messageDb.forwardMessageDb = model.forwardMessage?.let { saveMessage(realm, it, null, true) }
        return messageDb
    }

    /**
     * The stored chat, or an empty one (type ERROR) that the chat's details fill in later.
     */
    fun chat(realm: Realm, chatId: String): ChatDb =
            realm.where(ChatDb::class.java).equalTo("id", chatId).findFirst()
                    ?: realm.copyToRealmOrUpdate(ChatDb(chatId, ChatType.ERROR.value, RealmList(), null))

    /**
     * The stored user updated from the server's copy (keeping the phone-book name and the contact
     * flag), or a user with only an id when neither is known.
     */
    fun user(realm: Realm, userId: String, user: User?): UserDb {
        val existing = realm.where(UserDb::class.java).equalTo("id", userId).findFirst()
        if (user == null) {
            return existing ?: realm.copyToRealmOrUpdate(UserDb(id = userId))
        }
        val localName = realm.where(ContactsDb::class.java).equalTo("phone", user.phone).findFirst()?.name
                ?: existing?.localName
        val userDb = RealmModelMapper.mapUser(user, localName)
        userDb.isInContactList = existing?.isInContactList ?: false
        return realm.copyToRealmOrUpdate(userDb)
    }

    /**
     * A numbered message raises the chat's last local id; the user's own messages and messages
     * already read move the read mark up to them.
     */
    fun countMessage(chatDb: ChatDb, messageDb: MessageDb, myId: String?) {
        val localId = messageDb.localId
        if (localId < 0) {
            return
        }
        if (localId > chatDb.maxLocalId) {
            chatDb.maxLocalId = localId
        }
        if (localId > chatDb.lastReadLocalId
                && (messageDb.author?.id == myId || messageDb.status >= Message.getSTATUS_READ())) {
            chatDb.lastReadLocalId = localId
        }
        val createTime = messageDb.createTime
        if (createTime != null && (chatDb.updateAt == null || createTime.after(chatDb.updateAt))) {
            chatDb.updateAt = createTime
        }
    }

    /**
     * Deleted messages after the read mark are not waiting to be read: the unread count leaves them
     * out (see DbHelper.unreadCount).
     */
    fun recountDeletedUnread(realm: Realm, chatDb: ChatDb) {
        chatDb.deletedUnreadMessageCount = realm.where(MessageDb::class.java)
                .equalTo("chatDb.id", chatDb.id)
                .equalTo("isDelete", true)
                .greaterThan("localId", chatDb.lastReadLocalId)
                .count().toInt()
    }
}
