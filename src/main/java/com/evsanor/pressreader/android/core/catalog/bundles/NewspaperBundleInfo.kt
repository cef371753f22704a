/*
 * Describes one catalog entry within a bundle: a catalog id, a price, flags, and an issue date or
 * weekday filter. An instance is built either from SAX XML attributes or from a Parcel, and
 * writeToParcel writes the same fields in the order the Parcel constructor reads them. Copies are
 * made through Object.clone.
 */
package com.evsanor.pressreader.android.core.catalog.bundles

import android.os.Parcel
import android.os.Parcelable
import app.catalog.BaseEntry
import app.ui4.IssuePeriod
import util.DateFormats
import java.text.ParseException
import java.util.Date
import org.xml.sax.Attributes

class NewspaperBundleInfo : BaseEntry, Parcelable, Cloneable {

    var name: String = ""
    var catalogId: String = ""
    var price = 0f
    var applyToSections = false
    var isExclude = false
    var issueDate: Date = Date()
    var issueWeekdays: IssueWeekdays =
        IssueWeekdays.Empty
    var periodType: IssuePeriod? = null

    enum class IssueWeekdays {
        Empty, Sunday, Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, AllDays
    }

    /**
     * Reads fields in exactly the order that writeToParcel writes them.
     */
    constructor(parcel: Parcel) : super() {
        catalogId = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        price = parcel.readFloat()
        applyToSections = parcel.readByte().toInt() != 0
        isExclude = parcel.readByte().toInt() != 0
        issueDate = Date(parcel.readLong())
        issueWeekdays = IssueWeekdays.values()[parcel.readInt()]
        // periodType was written as an ordinal, or as -1 for null. Turning that number back into a
        // value is left to IssuePeriod.fromValue.
        periodType = IssuePeriod.fromValue(parcel.readInt())
    }

    /**
     * Neither name nor periodType is read from the attributes, so they stay "" and null.
     */
    constructor(attributes: Attributes) : super() {
        catalogId = attributes.getValue("cid")
        price = DateFormats.parsePrice(attributes.getValue("price"))
        applyToSections = DateFormats.parseBoolean(attributes.getValue("apply-to-sections"))
        isExclude = DateFormats.parseBoolean(attributes.getValue("is-exclude"))
        // An issue-date that cannot be parsed falls back to the current time.
        issueDate = try {
            DateFormats.DATE_ATTR_FORMAT.parse(attributes.getValue("issue-date"))
        } catch (e: ParseException) {
            Date()
        }
        // valueOf matches the constant name exactly, for example "Monday". Any other name falls
        // back to Empty.
        issueWeekdays = try {
            IssueWeekdays.valueOf(attributes.getValue("issue-weekdays"))
        } catch (e: IllegalArgumentException) {
            IssueWeekdays.Empty
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(catalogId)
        dest.writeString(name)
        dest.writeFloat(price)
        dest.writeByte((if (applyToSections) 1 else 0).toByte())
        dest.writeByte((if (isExclude) 1 else 0).toByte())
        dest.writeLong(issueDate.time)
        dest.writeInt(issueWeekdays.ordinal)
        dest.writeInt(periodType?.ordinal ?: -1)
    }

    /**
     * Object.clone is shallow, so the copy shares the same issueDate Date instance with the
     * original.
     */
    fun copy(): NewspaperBundleInfo = super.clone() as NewspaperBundleInfo

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    companion object {
        @JvmField
        val CREATOR = NewspaperBundleInfoCreator()
    }

    class NewspaperBundleInfoCreator : Parcelable.Creator<NewspaperBundleInfo> {
        override fun createFromParcel(parcel: Parcel): NewspaperBundleInfo {
            return NewspaperBundleInfo(parcel)
        }

        override fun newArray(size: Int): Array<NewspaperBundleInfo?> {
            return arrayOfNulls(size)
        }
    }

}
