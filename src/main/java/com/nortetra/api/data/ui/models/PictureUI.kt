/*
 * Picture record that can be passed as a Parcelable or a Serializable, whose parcel writer and
 * reader keep one field order: id, sale flag, then product id.
 */
package com.nortetra.api.data.ui.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class PictureUI(
    val id: Int,
    val sale: Boolean,
    val productId: Int
) : Parcelable, Serializable {

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(id)
        // The Boolean goes as one byte, 1 or 0, and reading treats any nonzero byte as true.
        writeByte(if (sale) 1 else 0)
        writeInt(productId)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PictureUI> {
        override fun createFromParcel(parcel: Parcel) = PictureUI(parcel)
        override fun newArray(size: Int): Array<PictureUI?> = arrayOfNulls(size)
    }

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt()
    )
}
