package com.evsanor.pressreader.android.core.layout.expunges

import android.sax.StartElementListener
import app.ui4.Holder
import org.xml.sax.Attributes

// kind 0 stores the page number into a holder, any other kind collects bundle ids into a list
internal class AttributeListener(
    @JvmField val target: Any,
    @JvmField val kind:Int)
    : StartElementListener {

    override fun start(attributes: Attributes) {
        when (kind) {
            0 -> {

                // Kind 0 requires a Holder<Int?> target; a missing or non-numeric PageNumber
                // throws NumberFormatException from Integer.valueOf.
                target as Holder<Int?>
                target.value = Integer.valueOf(attributes.getValue("PageNumber"))

            }
            else -> {
                target as MutableList<String>
                // A missing attribute leaves the list unchanged; "a,,b" adds an empty string
                // between the two ids.
                attributes.getValue("bundleIds")
                        ?.split(",")
                        ?.let { target.addAll(it) }
            }
        }
    }
}
