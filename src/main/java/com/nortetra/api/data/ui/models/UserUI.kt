/*
 * User model that can cross Android process or component boundaries as a Parcel and also be
 * Java-serialized. The Parcel constructor reads values in exactly the order writeToParcel writes
 * them. It reads the eight constructor fields first, then the four flags declared in the class
 * body. Any change to one side must be mirrored on the other.
 */
package com.nortetra.api.data.ui.models

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable
import java.util.Date

data class UserUI(
    var id: String,
    var name: String?,
    var localName: String?,
    var thought: String?,
    var phone: String,
    var avatarUrl: String?,
    var lastSeen: Date?,
    var inPhoneBook: Boolean
) : Parcelable, Serializable {
    /**
     * These flags sit outside the primary constructor, so the data class equals, hashCode, copy
     * and toString ignore them; copy() resets them to false.
     */
    var online: Boolean = false
    var checked: Boolean = false
    var inContacts: Boolean = false
    var deletable = false

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        // -1 marks a missing lastSeen, see writeToParcel
        parcel.readLong().let { if (it == -1L) null else Date(it) },
        parcel.readByte() != 0.toByte()
    ) {
        // Order must match the last four writeByte calls in writeToParcel.
        online = parcel.readByte() != 0.toByte()
        checked = parcel.readByte() != 0.toByte()
        inContacts = parcel.readByte() != 0.toByte()
        deletable = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(localName)
        parcel.writeString(thought)
        parcel.writeString(phone)
        parcel.writeString(avatarUrl)
        // Null is encoded as -1, which the constructor turns back into null.
        lastSeen?.let { parcel.writeLong(it.time) } ?: parcel.writeLong(-1)
        parcel.writeByte(if (inPhoneBook) 1 else 0)
        parcel.writeByte(if (online) 1 else 0)
        parcel.writeByte(if (checked) 1 else 0)
        parcel.writeByte(if (inContacts) 1 else 0)
        parcel.writeByte(if (deletable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through the static CREATOR field, so this companion must keep that
     * name.
     */
    companion object CREATOR : Parcelable.Creator<UserUI> {
        override fun createFromParcel(parcel: Parcel): UserUI {
            return UserUI(parcel)
        }

        override fun newArray(size: Int): Array<UserUI?> {
            return arrayOfNulls(size)
        }
    }
}
