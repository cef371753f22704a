/*
 * Holds a trial-eligibility answer that Gson reads from the JSON keys isEligible, promoCode and
 * notEligibleReason, and that is shown as a banner item. Being Parcelable lets Android pass it
 * between components. writeToParcel and the Parcel constructor must handle the three fields in the
 * same order.
 */
package com.evsanor.pressreader.android.banners.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.banners.BannerItem;

public class TrialEligibilityResponse implements BannerItem, Parcelable {

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to size arrays of them.
     */
    public static final Creator<TrialEligibilityResponse> CREATOR = new Creator<TrialEligibilityResponse>() {
        @Override
        public TrialEligibilityResponse createFromParcel(Parcel in) {
            return new TrialEligibilityResponse(in);
        }

        @Override
        public TrialEligibilityResponse[] newArray(int size) {
            return new TrialEligibilityResponse[size];
        }
    };

    @SerializedName("isEligible")
    public boolean eligible;

    @SerializedName("promoCode")
    public String promoCode;

    @SerializedName("notEligibleReason")
    public int reason;

    public TrialEligibilityResponse() {
    }

    /**
     * Equality and the hash use only eligible, so two responses that differ only in promo code or
     * reason count as equal; the two methods must stay in step.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TrialEligibilityResponse)) return false;

        TrialEligibilityResponse that = (TrialEligibilityResponse) o;

        return eligible == that.eligible;
    }

    @Override
    public int hashCode() {
        int result = (eligible ? 1 : 0);

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as one byte, 1 or 0, and is read back as true for any nonzero
        // byte.
        dest.writeByte(this.eligible ? (byte) 1 : (byte) 0);
        dest.writeString(this.promoCode);
        dest.writeInt(this.reason);
    }

    public TrialEligibilityResponse(Parcel in) {
        this.eligible = in.readByte() != 0;
        this.promoCode = in.readString();
        this.reason = in.readInt();
    }
}
