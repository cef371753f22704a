/*
 * Models a purchasable bundle or subscription as a mutable bag of fields that a caller fills in.
 * From its string fields it derives values such as price (from sku), the issue period and issues
 * per year (from period), and whether it is active on a date (from fromOffset and period). It
 * round-trips only part of its state through a Parcel: writeToParcel and CREATOR.createFromParcel
 * must keep the same field order. serviceId, category, extra, items, isHidden, isAllAccess and
 * iapProduct are not parceled, and period is rebuilt from periodCount and periodUnit.
 */
package com.evsanor.pressreader.android.core.catalog.bundles

import android.os.Parcel
import android.os.Parcelable
import app.catalog.BaseEntry
import app.ui4.IssuePeriod
import com.evsanor.pressreader.android.iap.IapProduct
import util.DateFormats
import java.util.Calendar
import java.util.Date

class Bundle : BaseEntry(), Parcelable {

    var bundleId = 0L
    var serviceId = 0L
    var code = "0"
    var key: String? = null
    var type: PrepaidType =
        PrepaidType.Undefined
    var fromOffset: String? = null
    var period: String? = null
    var periodCount: Int? = null
    var label: String? = null
    var periodUnit: String? = null
    var isSubscribed = false
    var isPrepaid = false
    var isAutoRenew = false
    var isTrial = false
    var startDate: Date? = null
    var category: ProductCategory? = null
    var sortIndex = 0
    var imageUrl: String? = null
    var coverUrl: String? = null
    var shareUrl: String? = null
    var sku: String? = null
    var extra: String? = null
    // -1 means the price has not been parsed yet
    private var cachedPrice: Float? = -1f
    var isPaid: Boolean? = null
    var isLocked = false
    var issueCount = 0
    var iapProduct: IapProduct? = null
    /**
     * Kotlin lazy evaluates this once, on the first read of productId. Setting iapProduct after
     * that read does not change productId.
     */
    private val lazyProductId: Lazy<String?> = lazy { iapProduct?.sku }
    val productId: String?
        get() = lazyProductId.value

    val isPrepaidIssueDateList: Boolean
        get() = type == PrepaidType.PrepaidIssueDateList

    var items = ArrayList<Any>()
    var tags = ArrayList<String>()
    var bundleInfos = ArrayList<NewspaperBundleInfo>()
    var isHidden: Boolean = false

    var isAllAccess: Boolean = false

    enum class PrepaidType {
        Undefined,
        PrepaidIssueDates,
        PrepaidIssues,
        PrepaidIssueDateList
    }

    /**
     * Adds offset units to the current time, so offset -3 with unit "d" gives three days before
     * now. Because apply is inline, the else branch returns null from offsetDate itself for any
     * unit other than y, m, d or h.
     */
    private fun offsetDate(offset: Int, unit: String): Date? {

        return Calendar.getInstance().apply {
            val dateUnit = when (unit) {
                "y" -> Calendar.YEAR
                "m" -> Calendar.MONTH
                "d" -> Calendar.DAY_OF_YEAR
                "h" -> Calendar.HOUR
                else -> return null
            }

            time = Date()
            add(dateUnit, offset)
        }.time
    }

    /**
     * Drops the "all" wildcard entry but keeps the order and any duplicate catalog ids.
     */
    val cidList : List<String> get() = bundleInfos.filter { it.catalogId != "all"}.map{it.catalogId}
    /**
     * An "all" entry matches any id, even when no ids are passed. Without it, an empty argument
     * list gives false.
     */
    fun matchesCid(vararg cid: String): Boolean {
        return if (bundleInfos.any { it.catalogId == "all" }) {
            true
        } else {
            bundleInfos.any { it.catalogId in cid }
        }
    }

    /**
     * A null date counts as active. Both bounds are measured from now, not from startDate. A
     * fromOffset of "-7d" makes it inactive for dates earlier than seven days ago, and a period of
     * "1m" makes it inactive for dates later than one month from now. A string the regex does not
     * match, or a unit offsetDate rejects, skips that bound. A bare "12" splits into 1 and unit
     * "2", so it is skipped.
     */
    fun isActiveOn(date: Date?): Boolean {
        if (date == null) return true
        val rgx = Regex("(-?\\d+)(\\w+)")

        fromOffset?.also {

            val scraps = rgx.find(it)
            if (scraps != null) {

                val fromDate = offsetDate(
                    scraps.groupValues[1].toInt(),
                    scraps.groupValues[2]
                )
                if (fromDate != null && fromDate.after(date)) return false
            }
        }

        period?.also {
            val scraps = rgx.find(it)
            if (scraps != null) {
                val toDate = offsetDate(
                    scraps.groupValues[1].toInt(),
                    scraps.groupValues[2]
                )
                if (toDate != null && toDate.before(date)) return false
            }
        }

        return true
    }

    /**
     * Parses sku at most once while the cache holds -1. An exception caches 0, so it is not
     * retried. A null result also reads as 0.
     */
    val price: Float
        get() {

            try {
                if (cachedPrice == -1.0f)
                    cachedPrice = DateFormats.parsePrice(sku)
            } catch (e: Exception) {
                cachedPrice = 0.0f
            }

            return cachedPrice ?: 0.0f
        }

    /**
     * Goes through periodType, so period "12m" gives Yearly and then 12. Weekly, BiWeekly and any
     * unmatched period fall back to periodCount, or 1 when that is null.
     */
    val issuesPerYear: Int
        get() = when (periodType) {
            IssuePeriod.BiYearly -> 24
            IssuePeriod.Yearly -> 12
            IssuePeriod.HalfYearly -> 6
            IssuePeriod.Quarterly -> 3
            IssuePeriod.Monthly -> 1
            else -> periodCount ?: 1
        }

    val periodType: IssuePeriod
        get() {

            // Only exact strings match. Any other text, including null or "2m", maps to Months.
            return when (period) {
                "7d" -> IssuePeriod.Weekly
                "14d" -> IssuePeriod.BiWeekly
                "1m" -> IssuePeriod.Monthly
                "3m" -> IssuePeriod.Quarterly
                "6m" -> IssuePeriod.HalfYearly
                "12m" -> IssuePeriod.Yearly
                "24m" -> IssuePeriod.BiYearly

                else -> IssuePeriod.Months
            }
        }


    /**
     * True if either the isAllAccess flag or an "all" wildcard entry is present.
     */
    val isAllBundle: Boolean
        get() = isAllAccess || bundleInfos.any { it.catalogId == "all" }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the wire format that createFromParcel reads back. A null periodCount
     * is written as 0 and a null startDate as -1. The type is written as an ordinal, so the reader
     * indexes PrepaidType.values() with it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(bundleId)
        dest.writeString(code)
        dest.writeString(label)
        dest.writeInt(type.ordinal)
        dest.writeString(key)
        dest.writeString(fromOffset)
        dest.writeInt(periodCount ?: 0)
        dest.writeString(periodUnit)
        dest.writeByte((if (isSubscribed) 1 else 0).toByte())
        dest.writeByte((if (isPrepaid) 1 else 0).toByte())
        dest.writeByte((if (isAutoRenew) 1 else 0).toByte())
        dest.writeByte((if (isTrial) 1 else 0).toByte())
        dest.writeInt(sortIndex)
        dest.writeString(imageUrl)
        dest.writeString(coverUrl)
        dest.writeValue(isPaid)
        dest.writeByte((if (isLocked) 1 else 0).toByte())
        dest.writeInt(issueCount)
        dest.writeLong(startDate?.time ?: -1)
        dest.writeString(sku)
        dest.writeString(shareUrl)
        dest.writeStringList(tags)
        dest.writeTypedList(bundleInfos)
    }

    fun shareUrlOrEmpty(): String {
        return shareUrl ?: ""
    }

    /**
     * value is a numeric code for each category, and Undefined uses -1.
     */
    enum class ProductCategory(val value: Int) {
        All(0), Newspaper(1), Magazine(2), Undefined(-1);

        companion object {}
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Bundle> {
            override fun createFromParcel(parcel: Parcel): Bundle {
                val bundle = Bundle()
                bundle.bundleId = parcel.readLong()
                bundle.code = parcel.readString() ?: "0"
                bundle.label = parcel.readString()
                bundle.type = PrepaidType.values()[parcel.readInt()]
                bundle.key = parcel.readString()
                bundle.fromOffset = parcel.readString()
                // After unparceling, periodCount is never null, because a null was written as 0.
                bundle.periodCount = parcel.readInt()
                bundle.periodUnit = parcel.readString()
                // period itself is not parceled. For example, count 1 and unit "m" give "1m",
                // which periodType then maps to Monthly.
                bundle.period = "${bundle.periodCount}${bundle.periodUnit}"
                bundle.isSubscribed = parcel.readByte().toInt() != 0
                bundle.isPrepaid = parcel.readByte().toInt() != 0
                bundle.isAutoRenew = parcel.readByte().toInt() != 0
                bundle.isTrial = parcel.readByte().toInt() != 0
                bundle.sortIndex = parcel.readInt()
                bundle.imageUrl = parcel.readString()
                bundle.coverUrl = parcel.readString()
                // writeValue stored the boxed Boolean or null, so a null isPaid comes back as
                // null.
                bundle.isPaid = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
                bundle.isLocked = parcel.readByte().toInt() != 0
                bundle.issueCount = parcel.readInt()
                // The -1 sentinel written for a missing startDate turns back into null.
                parcel.readLong().apply {
                    bundle.startDate = if (this == -1L) null else Date(this)
                }
                bundle.sku = parcel.readString()
                bundle.shareUrl = parcel.readString()
                // These lists are filled in place. This relies on the fresh Bundle having empty
                // tags and bundleInfos.
                parcel.readStringList(bundle.tags)
                parcel.readTypedList(bundle.bundleInfos, NewspaperBundleInfo.CREATOR)

                return bundle
            }

            override fun newArray(size: Int): Array<Bundle?> = arrayOfNulls(size)
        }
    }
}
