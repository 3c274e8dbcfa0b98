/*
 * Settings row model that Android can pass between components by flattening it into a Parcel and
 * rebuilding it through CREATOR.
 */
package com.nortetra.api.data.ui.models

import android.os.Parcel
import android.os.Parcelable

data class SettingUI constructor(
        val type: Int,
        val name: String,
        val checkable: Boolean,
        var checked: Boolean,
        var value: String
) : Parcelable {

    /**
     * Not in the primary constructor, so equals, copy and the parcel all skip it; unparcelled
     * copies get -1.
     */
    var iconId: Int = -1


    /**
     * Must read in the same order writeToParcel writes; each boolean is one byte, and nonzero
     * means true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(name)
        parcel.writeByte(if (checkable) 1 else 0)
        parcel.writeByte(if (checked) 1 else 0)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SettingUI> {
        override fun createFromParcel(parcel: Parcel): SettingUI {
            return SettingUI(parcel)
        }

        override fun newArray(size: Int): Array<SettingUI?> {
            return arrayOfNulls(size)
        }
    }

}
