/*
 * Holds a hotspot as an id plus a circle given by latitude, longitude and radius, and lets Android
 * pass it between components through a Parcel. writeToParcel and the nested creator's
 * createFromParcel must keep the same field order, and equals and hashCode both cover all four
 * fields.
 */
package com.evsanor.pressreader.android.core.mirovik.model

import android.os.Parcel
import android.os.Parcelable

class HotspotLocation(
    @JvmField val id: String,
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
    @JvmField val radius: Long
) : Parcelable {

    override fun toString(): String {
        return "HotspotLocation(id=$id, lat=$latitude, lng=$longitude, radius=$radius)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HotspotLocation) {
            return false
        }
        if (id != other.id) return false
        // Unlike ==, Double.compareTo treats NaN as equal to itself, which matches
        // Double.hashCode, so equal objects hash alike.
        if (latitude.compareTo(other.latitude) != 0) return false
        if (longitude.compareTo(other.longitude) != 0) return false
        return radius == other.radius
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + radius.hashCode()
        return result
    }

    /**
     * The order string, double, double, long is the contract with createFromParcel, and changing
     * one side alone misreads every later field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeDouble(latitude)
        out.writeDouble(longitude)
        out.writeLong(radius)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HotspotLocation> = HotspotLocationCreator()
    }

    class HotspotLocationCreator : Parcelable.Creator<HotspotLocation> {

        override fun createFromParcel(parcel: Parcel): HotspotLocation {
            return HotspotLocation(
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<HotspotLocation?> {
            return arrayOfNulls(size)
        }
    }
}
