/*
 * Shows a bundle's publications as a section whose recycler fills its parent's height, with item
 * width and height from resources and a fixed 12 dp spacing. The section builds its list through a
 * private adapter that hides each thumbnail's control panel and gives publication items a no-op
 * click listener, so the list shows titles without opening them.
 */
package com.evsanor.pressreader.android.oem.paymentoptions.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.ViewGroup
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.adapter.ItemAdapter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import app.bookmarks.NoOpClickListener
import app.hub.PublicationsAdapter
import display.DisplayUtils
import subscriptions.SubscriptionBag

internal class BundlePaymentOptionsPublicationsView(context: Context,
                                                    attrs: AttributeSet?) : PublicationsSectionView(context, attrs) {

    init {
        // Changes the height on the recycler's existing layout params, and replaces only the
        // horizontal padding, keeping the top and bottom padding from the layout.
        itemsRecycler.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        val padding = context.resources.getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_padding)
        itemsRecycler.setPadding(padding, itemsRecycler.paddingTop, padding, itemsRecycler.paddingBottom)
    }

    override fun getItemHeight(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_publication_height)
    }

    override fun getItemSpacing(): Int {
        // 12 dp in pixels, truncated toward zero; at density 2.625 this gives 31 px.
        return (12 * DisplayUtils.density).toInt()
    }

    override fun getItemWidth(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_publication_width)
    }

    override fun createRequest(baseUrl: String, pageSize: Point, mode: NewspaperFilter.FilterMode): PublicationsAdapter {
        // The base section calls this to get its adapter, so every list in this view uses the
        // bundle adapter below.
        return BundlePublicationsAdapter(baseUrl, pageSize, mode, subscription)
    }

    private class BundlePublicationsAdapter(baseRequest: String, pageSize: Point, mode: NewspaperFilter.FilterMode, subscription: SubscriptionBag)
        : PublicationsAdapter(baseRequest, pageSize, true, subscription, mode) {

        override fun createThumbnailView(parent: ViewGroup): ThumbnailView {
            return super.createThumbnailView(parent).apply {
                setShowControlPanel(false)
            }
        }

        override fun onBindViewHolder(holder: ItemAdapter.ItemViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)

            // Only publication items get the no-op listener; other item kinds keep whatever
            // listener the base binding set.
            if (getItem(position) is HubItemView.Publication) {
                holder.itemView.setOnClickListener(NoOpClickListener)
            }
        }
    }
}
