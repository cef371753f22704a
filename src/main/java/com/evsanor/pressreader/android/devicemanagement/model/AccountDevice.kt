/*
 * Holds one device record of an account and lets Android pass it between components as a Parcel.
 * writeToParcel writes three strings and then two longs, and CREATOR reads them back in that same
 * order, so both sides must change together.
 */
package com.evsanor.pressreader.android.devicemanagement.model

import android.os.Parcel
import android.os.Parcelable

data class AccountDevice(
    val activationNumber: String,
    val clientNumber: String,
    val clientName: String,
    val lastActiveAt: Long,
    val createdAt: Long,
) : Parcelable
{
    companion object CREATOR : Parcelable.Creator<AccountDevice> {
        override fun createFromParcel(parcel: Parcel): AccountDevice {
            return AccountDevice(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
            )
        }

        override fun newArray(size: Int): Array<AccountDevice?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activationNumber)
        parcel.writeString(clientNumber)
        parcel.writeString(clientName)
        parcel.writeLong(lastActiveAt)
        parcel.writeLong(createdAt)
    }

    override fun describeContents(): Int {
        return 0
    }
}
