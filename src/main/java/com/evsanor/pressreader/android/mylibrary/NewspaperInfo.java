/*
 * Describes a newspaper issue by title, date, subtitle, issue count, country code and period
 * category, and carries it through a Parcel. create sets only title and date, while parse takes
 * both from a content id through Issue's helpers; either leaves the other fields at their
 * defaults. equals and hashCode use all six fields, so instances work as hash keys. writeToParcel
 * and the Parcel constructor share a field order and use -1 to stand for a null date or category.
 */
package com.evsanor.pressreader.android.mylibrary;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.Objects;

import app.article5.Issue;

import app.ui4.IssuePeriod;

public class NewspaperInfo implements Parcelable {

    public String title;
    public Date date;
    public String subtitle;
    public int issueCount;
    public String countryCode;
    public IssuePeriod category;

    public NewspaperInfo() {
    }

    public static NewspaperInfo create(String title, Date date) {
        NewspaperInfo info = new NewspaperInfo();
        info.title = title;
        info.date = date;
        return info;
    }

    public static NewspaperInfo parse(String cid) {
        NewspaperInfo info = new NewspaperInfo();
        // Only title and date come from the id; subtitle, count, country and category stay null or
        // 0.
        info.title = Issue.extractTitle(cid);
        info.date = Issue.extractDate(cid);
        return info;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        NewspaperInfo that = (NewspaperInfo) o;

        if (issueCount != that.issueCount) {
            return false;
        }

        if (!Objects.equals(title, that.title)) {
            return false;
        }

        if (!Objects.equals(date, that.date)) {
            return false;
        }

        if (!Objects.equals(subtitle, that.subtitle)) {
            return false;
        }

        if (!Objects.equals(countryCode, that.countryCode)) {
            return false;
        }

        // Enum values are compared by identity.
        return category == that.category;
    }

    @Override
    public int hashCode() {
        // Combines each field's hash with multiplier 31, treating null as 0, in the same fields
        // that equals checks.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (date != null ? date.hashCode() : 0);
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        result = 31 * result + issueCount;
        result = 31 * result + (countryCode != null ? countryCode.hashCode() : 0);
        result = 31 * result + (category != null ? category.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // A null date is written as -1, so a real Date of exactly -1 ms also comes back as null.
        dest.writeLong(this.date != null ? this.date.getTime() : -1L);
        dest.writeString(this.subtitle);
        dest.writeInt(this.issueCount);
        dest.writeString(this.countryCode);
        // A null category is written as ordinal -1.
        dest.writeInt(category != null ? category.ordinal() : -1);
    }

    public NewspaperInfo(Parcel in) {
        this.title = in.readString();
        long tmpDate = in.readLong();
        // Turns the -1 marker back into a null date.
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.subtitle = in.readString();
        this.issueCount = in.readInt();
        this.countryCode = in.readString();
        // Reads the ordinal written last, or -1 for a null category, and turns it back into an
        // IssuePeriod through fromOrdinal.
        category = IssuePeriod.Companion.fromOrdinal(in.readInt());
    }

    public static final Parcelable.Creator<NewspaperInfo> CREATOR = new Parcelable.Creator<NewspaperInfo>() {
        @Override
        public NewspaperInfo createFromParcel(Parcel source) {
            return new NewspaperInfo(source);
        }

        @Override
        public NewspaperInfo[] newArray(int size) {
            return new NewspaperInfo[size];
        }
    };
}
