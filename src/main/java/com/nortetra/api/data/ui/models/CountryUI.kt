/*
 * Holds one country's name, phone code and country code plus an optional flag, and passes between
 * Android components as a Parcel that is written and read in the same field order.
 */
package com.nortetra.api.data.ui.models

import android.os.Parcel
import android.os.Parcelable

data class CountryUI(
    val id: String,
    val name: String,
    val phoneCode: String,
    val countryCode: String,
    var countryFlag: String? = null
) : Parcelable {
    /**
     * The first four strings are asserted non-null on read; only countryFlag, written last, may
     * come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(phoneCode)
        parcel.writeString(countryCode)
        parcel.writeString(countryFlag)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CountryUI> {
        override fun createFromParcel(parcel: Parcel): CountryUI {
            return CountryUI(parcel)
        }

        override fun newArray(size: Int): Array<CountryUI?> {
            return arrayOfNulls(size)
        }
    }
}
