/*
 * Inflates the issues_remaining layout into itself and keeps its four parts as public views for
 * the owner to fill and colour; the card sets no text of its own.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.evsanor.gazette.android.R

/** The order screen's card of remaining subscription issues: a title, subtitle and info text over a coloured background. */
class IssuesRemaining @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null) : FrameLayout(ctx, attrs) {
    val backgroundView: View
    val titleText: TextView
    val subtitleText: TextView
    val infoText: TextView

    init {
        // Inflating with this as the root attaches the layout to the frame and returns the frame,
        // so the lookups search the inflated children.
        val root = LayoutInflater.from(ctx).inflate(R.layout.issues_remaining, this)
        backgroundView = root.findViewById(R.id.issues_remaining_background)
        titleText = root.findViewById(R.id.issues_remaining_title)
        subtitleText = root.findViewById(R.id.issues_remaining_subtitle)
        infoText = root.findViewById(R.id.issues_remaining_info)
    }
}
