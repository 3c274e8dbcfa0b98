/*
 * Carries one chat's list-row state and passes it between Android components as a Parcel; the
 * class is also marked Serializable. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so a field added to one must go at the same position in the other.
 * The last message is never written, so a chat read back from a parcel has lastMessageUI set to
 * null.
 */
package com.nortetra.api.data.ui.models

import android.os.Parcel
import android.os.Parcelable
import com.nortetra.api.data.remote.http.models.ChatType
import com.nortetra.api.data.remote.http.models.ParticipantType
import java.io.Serializable

data class ChatUI(
    val id: String,
    var type: ChatType,
    val participants: List<ParticipantUI>,
    var pin: Boolean,
    var mute: Boolean,
    var lastMessageUI: MessageUI?,
    var newMessageCount: Long,
    var members: Int,
    val firstLocalId: Long,
    var name: String?,
    var avatarUrl: String?,
    var active: Boolean,
    var delete: Boolean,
    var minLocalId: Long,
    val role: ParticipantType,
    val banned: Boolean,
    val spam: Boolean,
    val wallpaper: String?,
) : Parcelable, Serializable {
    /**
     * Declared in the body, so menuOpen and checked are left out of the data class equals,
     * hashCode, toString and copy.
     */
    var menuOpen = false

    var checked = false

    constructor(parcel: Parcel) : this(
        id = parcel.readString()!!,
        type = ChatType.fromValue(parcel.readInt())!!,
        participants = parcel.readArrayList(ParticipantUI::class.java.classLoader) as List<ParticipantUI>,
        pin = parcel.readByte() != 0.toByte(),
        mute = parcel.readByte() != 0.toByte(),
        lastMessageUI = null,
        newMessageCount = parcel.readLong(),
        members = parcel.readInt(),
        firstLocalId = parcel.readLong(),
        name = parcel.readString(),
        avatarUrl = parcel.readString(),
        active = parcel.readByte() != 0.toByte(),
        delete = parcel.readByte() != 0.toByte(),
        minLocalId = parcel.readLong(),
        role = ParticipantType.fromValue(parcel.readInt()),
        banned = parcel.readByte() != 0.toByte(),
        spam = parcel.readByte() != 0.toByte(),
        wallpaper = parcel.readString()
    ) {
        // The two body flags are read last, after every constructor argument, which matches the
        // final two writes.
        menuOpen = parcel.readByte() != 0.toByte()
        checked = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(type.value)
        // Participants are written as a generic list and read back with ParticipantUI's class
        // loader.
        parcel.writeList(participants)
        parcel.writeByte(if (pin) 1 else 0)
        parcel.writeByte(if (mute) 1 else 0)
        // newMessageCount comes straight after mute, since lastMessageUI has no slot in the
        // parcel.
        parcel.writeLong(newMessageCount)
        parcel.writeInt(members)
        parcel.writeLong(firstLocalId)
        parcel.writeString(name)
        parcel.writeString(avatarUrl)
        parcel.writeByte(if (active) 1 else 0)
        parcel.writeByte(if (delete) 1 else 0)
        parcel.writeLong(minLocalId)
        parcel.writeInt(role.value)
        parcel.writeByte(if (banned) 1 else 0)
        parcel.writeByte(if (spam) 1 else 0)
        // Same order as the parcel constructor reads: wallpaper before the UI flags
        parcel.writeString(wallpaper)
        parcel.writeByte(if (menuOpen) 1 else 0)
        parcel.writeByte(if (checked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatUI> {
        override fun createFromParcel(parcel: Parcel): ChatUI {
            return ChatUI(parcel)
        }

        override fun newArray(size: Int): Array<ChatUI?> {
            return arrayOfNulls(size)
        }
    }
}
