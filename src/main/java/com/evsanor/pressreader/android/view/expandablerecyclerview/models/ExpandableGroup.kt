/*
 * Holds a titled list of Parcelable items and flattens it into a Parcel as the title, then the
 * item count, then each item. CREATOR reads these back in that same order to rebuild the group.
 */
package com.evsanor.pressreader.android.view.expandablerecyclerview.models

import android.os.Parcel
import android.os.Parcelable

data class ExpandableGroup<T : Parcelable>(
    val title: String,
    val items: List<T>
): Parcelable {
    val itemCount: Int
        get() {
            return items.size
        }

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        // The count goes before the items so that createFromParcel knows how many readParcelable
        // calls to make.
        out.writeInt(items.size)
        items.forEach {
            out.writeParcelable(it, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExpandableGroup<*>> {
            override fun createFromParcel(parcel: Parcel): ExpandableGroup<*> {
                // The !! throws if a null title is read back.
                val title = parcel.readString()!!
                val itemsSize = parcel.readInt()
                val items = ArrayList<Parcelable>(itemsSize)
                for (i in 0.until(itemsSize)) {
                    // Item classes resolve through ExpandableGroup's class loader, and a null item
                    // throws through !!.
                    items.add(parcel.readParcelable<Parcelable>(ExpandableGroup::class.java.classLoader)!!)
                }
                return ExpandableGroup(title, items)
            }

            override fun newArray(size: Int): Array<ExpandableGroup<*>?> {
                return arrayOfNulls(size)
            }
        }
    }
}
