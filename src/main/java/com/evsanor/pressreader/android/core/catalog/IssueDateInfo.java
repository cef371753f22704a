/*
 * Carries an issue's service name, date, version and expunge version across Android parcels.
 * writeToParcel and the Parcel constructor must keep the same field order (string, serializable
 * date, int, string), or reading misaligns. The Issue constructor leaves serviceName null, so such
 * instances compare equal only to others without a service name and with the same date.
 */
package com.evsanor.pressreader.android.core.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.Objects;

/**
 * Parcelable snapshot of an issue's identity; equality and hash use only service name and date,
 * not version and expunge version.
 */
public class IssueDateInfo implements Parcelable {
    /**
     * Used by Android to rebuild instances through the Parcel constructor.
     */
    public static final Creator<IssueDateInfo> CREATOR = new Creator<IssueDateInfo>() {
        @Override
        public IssueDateInfo createFromParcel(final Parcel source) {
            return new IssueDateInfo(source);
        }

        @Override
        public IssueDateInfo[] newArray(final int size) {
            return new IssueDateInfo[size];
        }
    };

    public String serviceName;
    public Date issueDate;
    public int issueVersion;
    public String expungeVersion;

    public IssueDateInfo() {
    }

    public IssueDateInfo(Date date) {
        this.issueDate = date;
    }

    /**
     * Copies date, version and expunge version; serviceName stays null.
     */
    public IssueDateInfo(Issue issue) {
        issueDate = issue.issueDate;
        issueVersion = issue.issueVersion;
        expungeVersion = issue.expungeVersion;
    }

    public IssueDateInfo(Parcel in) {
        serviceName = in.readString();
        // Date travels as a Serializable, so a null date round-trips as null.
        issueDate = (Date) in.readSerializable();
        issueVersion = in.readInt();
        expungeVersion = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        IssueDateInfo that = (IssueDateInfo) o;
        if (!Objects.equals(serviceName, that.serviceName))
            return false;
        return Objects.equals(issueDate, that.issueDate);
    }

    @Override
    public int hashCode() {
        int result = serviceName != null ? serviceName.hashCode() : 0;
        result = 31 * result + (issueDate != null ? issueDate.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceName);
        dest.writeSerializable(issueDate);
        dest.writeInt(issueVersion);
        dest.writeString(expungeVersion);
    }
}
