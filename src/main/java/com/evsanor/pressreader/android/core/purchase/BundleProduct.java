/*
 * Holds a purchasable bundle's id, name, trial, renewal and active flags, display price and
 * billing period, and carries it between Android components through a Parcel. writeToParcel and
 * the Parcel constructor must read and write fields in the same order. The period is flattened to
 * a duration int plus a one-letter unit code, and PurchasePeriod turns that code back into a unit.
 */
package com.evsanor.pressreader.android.core.purchase;

import android.os.Parcel;
import android.os.Parcelable;

import util.DateFormats;

public class BundleProduct implements Parcelable {
    public int productId;
    public String name;
    public boolean hasTrial;
    public boolean autoRenew;
    public boolean isActive;
    public String priceText;
    public PurchasePeriod period;

    public double getPriceAmount() {
        // Strips every character that is not a digit or a dot before parsing, so "$4.99" becomes
        // "4.99", while a comma decimal such as "4,99" becomes "499"; 0.0 is passed to
        // DateFormats.parseDouble as its second argument.
        return DateFormats.parseDouble(priceText.replaceAll("[^\\d.]+",""), 0.0);
    }

    public BundleProduct() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(productId);
        dest.writeString(name);
        dest.writeInt(hasTrial ? 1 : 0);
        dest.writeInt(autoRenew ? 1 : 0);
        dest.writeInt(isActive ? 1 : 0);
        dest.writeString(priceText);
        // Needs a non-null period; only Days is written as "d", and every other unit as "m".
        dest.writeInt(period.duration);
        dest.writeString(period.unit == PurchasePeriod.PeriodUnit.Days ? "d" : "m");
    }

    public BundleProduct(int productId, String name, boolean hasTrial, boolean autoRenew, boolean isActive, String priceText, PurchasePeriod period) {
        this.productId = productId;
        this.name = name;
        this.hasTrial = hasTrial;
        this.autoRenew = autoRenew;
        this.isActive = isActive;
        this.priceText = priceText;
        this.period = period;
    }

    public BundleProduct(Parcel source) {
        productId = source.readInt();
        name = source.readString();
        hasTrial = source.readInt() == 1;
        autoRenew = source.readInt() == 1;
        isActive = source.readInt() == 1;
        priceText = source.readString();
        // Reads the duration before the unit string, matching the write order.
        period = new PurchasePeriod(source.readInt(), source.readString());
    }

    public static final Creator<BundleProduct> CREATOR = new Creator() {
        @Override
        public BundleProduct createFromParcel(Parcel source) {
            return new BundleProduct(source);
        }

        @Override
        public BundleProduct[] newArray(int size) {
            return new BundleProduct[size];
        }
    };

    public static final class PurchasePeriod {
        public int duration;
        public PeriodUnit unit;

        public PurchasePeriod(int duration, String unit) {
            this.duration = duration;
            // Any string other than "d", including null, maps to Months.
            this.unit = "d".equals(unit) ? PeriodUnit.Days : PeriodUnit.Months;
        }

        public enum PeriodUnit {
            Days, Months
        }
    }
}
