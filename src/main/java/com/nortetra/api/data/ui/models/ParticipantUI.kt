/*
 * Participant record that can be passed as a Parcelable or a Serializable. writeToParcel and the
 * parcel constructor must keep one field order: id, user, type as int, then chat id.
 */
package com.nortetra.api.data.ui.models

import android.os.Parcel
import android.os.Parcelable
import com.nortetra.api.data.remote.http.models.ParticipantType
import java.io.Serializable

data class ParticipantUI (
    val id: String,
    val userUI: UserUI,
    val type: ParticipantType,
    val chatId: String
) : Parcelable, Serializable {

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(id)
        writeParcelable(userUI, flags)
        // The type travels as its int value and is rebuilt with ParticipantType.fromValue on read.
        writeInt(type.value)
        writeString(chatId)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ParticipantUI> {
        override fun createFromParcel(parcel: Parcel) = ParticipantUI(parcel)
        override fun newArray(size: Int): Array<ParticipantUI?> = arrayOfNulls(size)
    }

    /**
     * The non-null assertions throw if the parcel yields a null string or user.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readParcelable<UserUI>(UserUI::class.java.classLoader)!!,
        ParticipantType.fromValue(parcel.readInt()),
        parcel.readString()!!
    )
}
