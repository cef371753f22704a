/*
 * Shows publication hub items in a list layout, reusing another adapter's settings. Publication
 * entries are bound to list item views with an 80dp cover cell built from their first issue. Every
 * other entry falls back to the base adapter's binding.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.ViewGroup
import app.cover.cell.RoundedCoverCell
import app.library.cells.CopyBitmapCell
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationListItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import display.DisplayUtils

internal class PublicationListAdapter(adapter: BasePublicationsAdapter) :
    BasePublicationsAdapter(
        adapter.baseUrl,
        adapter.pageSize,
        false,
        adapter.subscription,
        adapter.mode,
        adapter.openBookHelper,
        adapter.booksRepository,
    ) {
    /**
     * Only Publication items take the first branch. The cast there assumes the holder's view is a
     * PublicationListItemView, the type createThumbnailView returns.
     */
    override fun onBindViewHolder(holder: BaseHubAdapter.ViewHolder, i: Int) {
        val item = this.getItemAt(i)
        if (item is HubItemView.Publication) {
            (holder.itemView as PublicationListItemView).bind(
                createCell(
                    item.firstItem().newspaper
                )
            )
        } else {
            super.onBindViewHolder(holder, i)
        }
    }

    override fun createCell(newspaper: Issue): RoundedCoverCell {
        // Cover width and height in pixels: at density 2.0 this is 160f, giving 160 px on both
        // sides. toInt truncates any fraction.
        val factor = 80f * DisplayUtils.density
        return CopyBitmapCell(
            newspaper, subscription, baseUrl,
            factor.toInt(), factor.toInt(), false, false
        )
    }

    override fun createThumbnailView(parent: ViewGroup): ThumbnailView {
        return PublicationListItemView(parent.context, null)
    }
}
