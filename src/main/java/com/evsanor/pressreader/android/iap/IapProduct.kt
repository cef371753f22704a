/*
 * Holds one in-app purchase product with its pricing and subscription details, and passes it
 * between Android components as a Parcelable. The primary constructor carries every parcelled
 * field, while a secondary constructor turns a day count into a subscription start date. equals
 * and toString cover only the primary-constructor fields. writeToParcel and CREATOR must keep the
 * same field order, and skuDetails and catalogItems are dropped on a parcel round trip.
 */
package com.evsanor.pressreader.android.iap

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.android.billingclient.api.ProductDetails
import com.evsanor.pressreader.android.core.catalog.Issue
import java.util.Calendar
import java.util.Date
import logging.Logger
import util.DateFormats

data class IapProduct(var name: String? = null,
                      var sku: String? = null,
                      var internalBundleId: String? = null,
                      var isSubscription: Boolean = false,
                      var isGoogleSubscription: Boolean = false,
                      var isNonConsumable: Boolean = false,
                      var isRenewable: Boolean = false,
                      var subscriptionStartDate: Date? = null,
                      var productPrice: String? = null,
                      var priceRaw: Double = 0.0,
                      var currency: String = "",
                      var hasAllCid: Boolean = false,
                      var orderPriority: Int = 0): Parcelable {

    /**
     * Billing-library details for the product, set after construction; they are not parcelled,
     * compared or printed.
     */
    var skuDetails: ProductDetails? = null
    /**
     * Issues tied to this product; defaults to an empty list and is lost when the product is
     * parcelled.
     */
    var catalogItems: List<Issue> = listOf()

    /**
     * In this constructor, isGoogleSubscription, the price fields and orderPriority keep their
     * defaults, and bundleId becomes internalBundleId.
     */
    constructor(name: String?,
                sku: String?,
                isSubscription: Boolean,
                isNonConsumable: Boolean,
                isRenewable: Boolean,
                subscriptionStartDate: String?,
                bundleId: String?) : this(name, sku, bundleId, isSubscription, isNonConsumable = isNonConsumable, isRenewable = isRenewable) {
        // The start date is computed only for subscriptions with a non-empty day count; otherwise
        // it stays null.
        if (this.isSubscription && !TextUtils.isEmpty(subscriptionStartDate)) {
            // Value is the number of days since the subscription started
            val delta = DateFormats.parseInt(subscriptionStartDate, -1)
            // A parsed result of -1 counts as no value, so the start date stays null.
            if (delta != -1) {
                try {
                    val calendar = Calendar.getInstance()
                    // Counts back from now: a value of 30 gives a date 30 days before the current
                    // moment, keeping the current time of day.
                    calendar.add(Calendar.DAY_OF_MONTH, -delta)
                    this.subscriptionStartDate = calendar.time
                } catch (ex: Exception) {
                    Logger.d(ex)
                }
            }
        }

    }

    override fun toString(): String {
        return "IapProduct(name=$name, sku=$sku, internalBundleId=$internalBundleId, isSubscription=$isSubscription, isGoogleSubscription=$isGoogleSubscription, isNonConsumable=$isNonConsumable, isRenewable=$isRenewable, subscriptionStartDate=$subscriptionStartDate, productPrice=$productPrice, priceRaw=$priceRaw, currency=$currency, hasAllCid=$hasAllCid, orderPriority=$orderPriority)"
    }

    /**
     * Compares the primary-constructor values field by field; skuDetails and catalogItems do not
     * affect equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is IapProduct)
            return false

        if (name != other.name)
            return false

        return when {
            sku != other.sku -> false
            internalBundleId != other.internalBundleId -> false
            isSubscription != other.isSubscription -> false
            isGoogleSubscription != other.isGoogleSubscription -> false
            isNonConsumable != other.isNonConsumable -> false
            isRenewable != other.isRenewable -> false
            subscriptionStartDate != other.subscriptionStartDate -> false
            productPrice != other.productPrice -> false
            !priceRaw.equals(other.priceRaw) -> false
            currency != other.currency -> false
            !hasAllCid.equals(other.hasAllCid) -> false
            orderPriority != other.orderPriority -> false
            else -> true
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are written as 1 or 0 ints and the date as a Serializable. The order here must
     * match createFromParcel exactly, or values land in the wrong fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(name)
            writeString(sku)
            writeString(internalBundleId)
            writeInt(if (isSubscription) 1 else 0)
            writeInt(if (isGoogleSubscription) 1 else 0)
            writeInt(if (isNonConsumable) 1 else 0)
            writeInt(if (isRenewable) 1 else 0)
            writeSerializable(subscriptionStartDate)
            writeString(productPrice)
            writeDouble(priceRaw)
            writeString(currency)
            writeInt(if (hasAllCid) 1 else 0)
            writeInt(orderPriority)
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<IapProduct> {

            // Reads values back in the order they were written, treating any non-zero int as true.
            // currency is asserted non-null, which holds because writeToParcel always writes the
            // non-null currency.
            override fun createFromParcel(parcel: Parcel): IapProduct {
                return IapProduct(parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readSerializable() as Date?,
                        parcel.readString(),
                        parcel.readDouble(),
                        parcel.readString()!!,
                        parcel.readInt() != 0,
                        parcel.readInt())
            }

            // Required by Parcelable.Creator; returns an array of nulls for the framework to fill.
            override fun newArray(size: Int): Array<IapProduct?> {
                return arrayOfNulls(size)
            }
        }
    }
}
