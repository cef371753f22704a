/*
 * RelativeLayout that inflates its layout into itself when constructed and exposes two TextViews
 * as fields for callers to fill.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.evsanor.gazette.android.R

class OrderMiroVikLogo(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    @JvmField
    val broughtToYouBy: TextView
    @JvmField
    val sponsorName: TextView

    init {
        // With this as root, the inflated views attach here and view is this layout, so the
        // lookups below find them.
        val view = LayoutInflater.from(context).inflate(R.layout.order_hot_zone_logo, this)

        broughtToYouBy = view.findViewById(R.id.brought_to_you_by)
        sponsorName = view.findViewById(R.id.sponsor_name)
    }
}
