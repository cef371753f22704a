/*
 * Inflates the onboarding header layout into itself and lets a caller give the header and its
 * description the same left and right margins.
 */
package com.evsanor.pressreader.android.oem.onboarding.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.evsanor.gazette.android.R

internal class PublicationsHeaderView(context: Context,
                                      attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.oem_onboarding_header, this)
    }

    /**
     * Writes into the children's existing layout params without requesting layout, so the margins
     * take effect on the next layout pass; both children must have margin-capable params or the
     * cast throws.
     */
    fun setTextHorizontalMargin(margin: Int) {
        val header: View = findViewById(R.id.oem_onboarding_header)
        var lp = header.layoutParams as ViewGroup.MarginLayoutParams
        lp.leftMargin = margin
        lp.rightMargin = margin

        val description: View = findViewById(R.id.oem_onboarding_header_description)
        lp = description.layoutParams as ViewGroup.MarginLayoutParams
        lp.leftMargin = margin
        lp.rightMargin = margin
    }


}
