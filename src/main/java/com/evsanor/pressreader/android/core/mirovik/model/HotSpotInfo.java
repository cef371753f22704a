/*
 * Parcelable record of a hotspot: its coordinates, name, address, image and page URLs, and an
 * update timestamp that defaults to 0. writeToParcel and CREATOR must keep the same field order,
 * because a Parcel is read back by position.
 */
package com.evsanor.pressreader.android.core.mirovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class HotSpotInfo implements Parcelable {

    public double latitude;
    public double longitude;
    public String name;
    public String address;
    public String imageUrl;
    public String url;
    public long updatedAt = 0;

    public static final Creator<HotSpotInfo> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
            // Reads the fields in exactly the order writeToParcel writes them; any of the strings
            // may come back null.
            HotSpotInfo hotspot = new HotSpotInfo();
            hotspot.latitude = in.readDouble();
            hotspot.longitude = in.readDouble();
            hotspot.name = in.readString();
            hotspot.address = in.readString();
            hotspot.imageUrl = in.readString();
            hotspot.url = in.readString();
            hotspot.updatedAt = in.readLong();
            return hotspot;
        }

        @Override
        public final Object[] newArray(int size) {
            return new HotSpotInfo[size];
        }
    };

    /**
     * Equality compares only latitude, longitude and name. Double.compare counts NaN as equal to
     * NaN and 0.0 as different from -0.0.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HotSpotInfo that = (HotSpotInfo) o;
        if (Double.compare(that.latitude, latitude) != 0) return false;
        if (Double.compare(that.longitude, longitude) != 0) return false;
        if (!Objects.equals(name, that.name)) return false;
        return true;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeString(name);
        parcel.writeString(address);
        parcel.writeString(imageUrl);
        parcel.writeString(url);
        parcel.writeLong(updatedAt);
    }
}
