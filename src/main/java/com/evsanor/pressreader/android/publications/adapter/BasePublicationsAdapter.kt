/*
 * Every row, whatever its view type, is created as a ThumbnailView by createThumbnailView.
 * onBindViewHolder binds it to a RoundedCoverCell built by createCell, with the shared
 * CompositeDisposable, the base URL, the pageSize width and height, and the filter mode.
 * Subclasses can swap the view or the cell by overriding those two methods. onViewRecycled unbinds
 * the thumbnail before the holder is reused.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import app.books.BookRepository
import app.cover.cell.RoundedCoverCell
import app.library.actions.OpenBookHelper
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.disposables.CompositeDisposable

/** Publication covers of a hub row or grid: each publication is a ThumbnailView bound to a cover cell of pageSize. */
open class BasePublicationsAdapter(
    val baseUrl: String,
    val pageSize: Point,
    val withHeader: Boolean,
    val subscription: CompositeDisposable,
    val mode: NewspaperFilter.FilterMode,
    val openBookHelper: OpenBookHelper?,
    val booksRepository: BookRepository?,
) : BaseHubAdapter() {
    var haveIssues = false
    var linkedService = false

    open fun createCell(newspaper: Issue): RoundedCoverCell =
        RoundedCoverCell(newspaper, subscription, baseUrl, pageSize.x, pageSize.y, mode = mode)

    open fun createThumbnailView(parent: ViewGroup): ThumbnailView = ThumbnailView(parent.context, null)

    override fun createViewForType(parent: ViewGroup, viewType: Int): View = createThumbnailView(parent)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Rows of other types are not bound here, so a subclass that adds types must bind them
        // itself. For the two cover types, firstItem must be a HubItem.Newspaper for the cast to
        // hold.
        val item = getItemAt(position)
        // A featured title binds as a cover like a catalog one.
        if (item is HubItemView.Publication || item is HubItemView.FeaturedContentNewspaper) {
            (holder.itemView as ThumbnailView).bind(createCell((item.firstItem() as HubItem.Newspaper).newspaper))
        }
    }

    override fun onViewRecycled(holder: ViewHolder) {
        (holder.itemView as? ThumbnailView)?.unbind()
    }
}
