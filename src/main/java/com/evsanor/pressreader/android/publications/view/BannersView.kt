/*
 * Horizontal RecyclerView for promotional banners. The constructor sets its layout manager,
 * padding and item spacing from dimension resources. No adapter is set here, and the view itself
 * never calls the listener.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.gazette.android.R
import app.decoration.SpacingDecoration

class BannersView : RecyclerView {
    var listener: BannerListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        with(resources) {
            val horPadding = getDimensionPixelOffset(R.dimen.publications_edge_padding)
            val spacing = getDimensionPixelOffset(R.dimen.publications_promo_banner_cell_spacing)
            val topPadding = getDimensionPixelOffset(R.dimen.publications_promo_banner_top_spacing)
            // The same top spacing value pads both top and bottom, so the banner row sits centred
            // between equal gaps.
            setPadding(horPadding, topPadding, horPadding, topPadding)
            // With clipping off, items scroll through the padded edges instead of being cut at the
            // padding line.
            clipToPadding = false
            addItemDecoration(SpacingDecoration(spacing))
        }
    }

    interface BannerListener {
        fun onBannersDismissed()

        /**
         * @param action Name of the banner action.
         * @param target Target of the banner action.
         */
        fun onBannerAction(action: String, target: String)
    }
}
